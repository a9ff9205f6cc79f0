/*
 * Recycler adapter that shows a list of languages and marks with a tick the one whose code equals
 * the selected language's code. Taps are reported through onItemClick. setItems swaps the whole
 * list and redraws every row.
 */
package lanrevan.com.hot.ui.language.search

import android.view.ViewGroup
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.util.LocalizationHelper

internal class LanguageAdapter(
    list: List<LocalizationHelper.Language>,
    private val selectedLang: LocalizationHelper.Language,
    private val alignStart: Boolean,
    private val onItemClick: (LocalizationHelper.Language) -> Unit
) : lanrevan.com.hot.adapter.BaseAdapter() {
    private var items: List<LocalizationHelper.Language> = list

    override fun onBindViewHolder(viewH: ViewHolder, position: Int) {
        super.onBindViewHolder(viewH, position)

        viewH.itemView.let {
            (it as LanguageItemView).bind(items[position], selectedLang.code == items[position].code)
            it.setOnClickListener {
                // Reports the item at the position this row was bound to.
                onItemClick.invoke(items[position])
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return LanguageItemView(parent.context, alignStart).let {
            it.layoutParams = ParamsProvider.Constraint.Params(
                ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getSearchDialogItemHeightSize())
            ViewHolder(it)
        }
    }

    fun setItems(list: List<LocalizationHelper.Language>){
        this.items = list
        notifyDataSetChanged()
    }
}
