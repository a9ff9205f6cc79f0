/*
 * Builds a sectioned ambassador list for a sticky-header list. The init block groups the given
 * ambassadors by the first character of their names into `sections`, and each
 * `StickyHeaderAdapter` callback indexes into that list. They report counts, put the uppercased
 * letter into a `HeaderView` and fill an `AmbassadorItemView` for each entry. Tapping an item logs
 * an analytics event tagged with `appPage`, then opens that ambassador by id.
 */
package lanrevan.com.hot.adapter

import android.view.View
import android.view.ViewGroup
import lanrevan.com.hot.adapter.stickyheader.StickyHeaderAdapter
import lanrevan.com.hot.model.TopPickItem
import lanrevan.com.hot.util.AnalyticsTracker
import lanrevan.com.hot.util.Navigator
import lanrevan.com.hot.widget.AmbassadorItemView
import lanrevan.com.hot.widget.HeaderView

class AmbassadorAdapter(private val appPage: String, list: List<TopPickItem.Ambassedor>) : StickyHeaderAdapter() {
    /**
     * Each pair holds a section's character and its ambassadors in input order; the list is fixed
     * once init finishes.
     */
    private val sections: List<Pair<Char, List<TopPickItem.Ambassedor>>>

    public override fun getSectionCount(): Int {
        return sections.size
    }

    public override fun getItemCountInSection(section: Int): Int {
        return sections[section].second.size
    }

    override fun onBindSectionHeader(viewHolder: StickyHeaderHolder, section: Int) {
        val holder = viewHolder as AmbassadorHeaderHolder
        // Grouping keys on the raw character, so "ann" and "Al" form two sections that both show
        // the header "A".
        holder.headerView.set(sections[section].first.uppercaseChar().toString())
    }

    public override fun onBindItemViewHolder(viewHolder: StickyItemHolder, section: Int, position: Int) {
        val itemHolder = viewHolder as AmbassadorItemHolder
        val ambassador = sections[section].second[position]
        itemHolder.ambassadorView.set(ambassador)
        itemHolder.itemView.setOnClickListener(View.OnClickListener {
            // The click handler reads the entry again through the `section` and `position`
            // captured at bind time.
            val properties = AnalyticsTracker.ambassadorProperties(sections[section].second[position])
            AnalyticsTracker.getInstance().trackEvent("Ambassador : view", appPage, properties)
            Navigator.from(viewHolder.itemView.context).openAmbassador(sections[section].second[position].id)
        })
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, viewType: Int): StickyHeaderHolder {
        val headerView = HeaderView(parent.context)
        return AmbassadorHeaderHolder(headerView)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): StickyItemHolder {
        val ambassadorItemView = AmbassadorItemView(parent.context)
        return AmbassadorItemHolder(ambassadorItemView)
    }

    class AmbassadorHeaderHolder(view: HeaderView) : StickyHeaderHolder(view) {
        val headerView: HeaderView = view
    }

    class AmbassadorItemHolder(view: AmbassadorItemView) : StickyItemHolder(view) {
        val ambassadorView: AmbassadorItemView = view
    }

    init {
        // Groups ambassadors by the first character of their name, keeping insertion order
        val tempList = mutableMapOf<Char, MutableList<TopPickItem.Ambassedor>>()
        for (ambassador in list) {
            // An empty name makes `name[0]` throw while the adapter is being constructed.
            val title = ambassador.name[0]
            // For the input "Bo", "al", "Bea", this yields [('B', [Bo, Bea]), ('a', [al])].
            val sectionItems = tempList.getOrPut(title) { mutableListOf() }
            sectionItems.add(ambassador)
        }
        sections = tempList.toList()
    }

    fun getSectionTitles(): Array<String> {
        // These titles keep the original case, unlike the uppercased header text.
        return sections.map { it.first.toString() }.toTypedArray()
    }
}
