/*
 * Returns a new list holding, in their original order, the items whose type matches none of the
 * given strings; passing no strings copies every item.
 */
package lanrevan.com.hot.util

import lanrevan.com.hot.model.TopPickItem

object TopPickFilter {

    fun withoutTypes(list: List<TopPickItem>, vararg entitiesToRemove: String): List<TopPickItem> {
        val filtered = ArrayList<TopPickItem>()
        for (item in list) {
            var keep = true
            for (entity in entitiesToRemove) {
                // The first match excludes the item, so the remaining strings are not checked.
                if (entity == item.type) {
                    keep = false
                    break
                }
            }
            if (keep) {
                filtered.add(item)
            }
        }
        return filtered
    }
}
