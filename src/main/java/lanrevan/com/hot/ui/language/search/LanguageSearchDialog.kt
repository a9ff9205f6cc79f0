/*
 * Search dialog for languages: a vertical list fed by the adapter, filtered case-insensitively as
 * the user types in the inherited search field. setItems loads the full list. The text callback
 * handed to the base class calls filter on every change.
 */
package lanrevan.com.hot.ui.language.search

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import lanrevan.com.hot.p3.search.ClearableEditLayout
import lanrevan.com.hot.p3.search.SearchDialog
import lanrevan.com.hot.util.LocalizationHelper
import java.util.Locale

internal class LanguageSearchDialog(
    context: Context,
    dialogHeight: Int,
    alignStart: Boolean,
    onItemClick: (LocalizationHelper.Language) -> Unit
) :
    SearchDialog(context, dialogHeight, alignStart) {

    private val recyclerView = RecyclerView(context)

    /**
     * The adapter is built with this same list object, so setItems refills it in place instead of
     * replacing it.
     */
    private val items = ArrayList<LocalizationHelper.Language>()

    private val searchListener: ClearableEditLayout.TextChangedCallback = object : ClearableEditLayout.TextChangedCallback {
        override fun onTextChanged(text: String) {
            filter(text)
        }
    }
    private val adapter: LanguageAdapter = LanguageAdapter(items, LocalizationHelper.getCurrentLanguage(), alignStart, onItemClick)

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        setContent(recyclerView)
    }

    override fun createTextChangedCallback(): ClearableEditLayout.TextChangedCallback {
        return searchListener
    }

    /**
     * Keeps the items whose name contains the text, with both lowered in the default locale; e.g.
     * "eng" keeps "English". Empty text passes the full list itself rather than a copy.
     */
    fun filter(text: String){
        val filteredItems: MutableList<LocalizationHelper.Language> = ArrayList()
        for (item in items) {
            if (item.name
                    .lowercase(Locale.getDefault())
                    .contains(text.lowercase(Locale.getDefault()))
            ) {
                filteredItems.add(item)
            }
        }
        adapter.setItems(if (text.isEmpty()) items else filteredItems)
    }

    fun setItems(list: List<LocalizationHelper.Language>){
        this.items.clear()
        this.items.addAll(list)
        adapter.notifyDataSetChanged()
    }
}
