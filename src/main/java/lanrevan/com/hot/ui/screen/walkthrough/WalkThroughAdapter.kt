/*
 * Supplies the walkthrough pages. Each page is a new WalkThroughItemView sized to match its
 * parent. It is bound with the one shared heading and the item at its position, so the page count
 * equals the item count.
 */
package lanrevan.com.hot.ui.screen.walkthrough

import android.view.ViewGroup
import lanrevan.com.hot.adapter.BaseAdapter
import lanrevan.com.hot.provider.ParamsProvider

class WalkThroughAdapter(isUpdate: Boolean,
                         private val heading: String,
                         private val items: List<WalkThroughItem>) : BaseAdapter() {
    override fun onBindViewHolder(holder: BaseAdapter.ViewHolder, i: Int) {
        super.onBindViewHolder(holder, i)
        // The cast holds because onCreateViewHolder only ever creates WalkThroughItemView holders.
        val walkThroughItemView = holder.itemView as WalkThroughItemView
        walkThroughItemView.bind(heading, items[i])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.ViewHolder {
        return BaseAdapter.ViewHolder(WalkThroughItemView(parent.context).apply {
            layoutParams = ParamsProvider.Constraint.getMatchParentParams()
        })
    }
}
