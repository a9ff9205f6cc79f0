/*
 * Keeps a JSON list of walk-through versions the user has already gone through, stored under the
 * "walk_through" preference key. Each public call re-reads and re-parses the stored string, so
 * isProceeded sees a markProceeded result at once without any cached state.
 */
package lanrevan.com.hot.ui.screen.walkthrough.data

import android.util.Log
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import lanrevan.com.hot.util.AppPreferences
import lanrevan.com.hot.util.JsonHelper

class VersionStore{
    private val tag = VersionStore::class.java.simpleName

    private class VersionModelTypeToken : TypeToken<WalkThroughVersionModel>()

    /**
     * Returns null both when nothing is stored and when the stored text fails to parse, and
     * callers treat either case as no versions recorded.
     */
    private fun readModel(): WalkThroughVersionModel?{
        val modelJson: String? = AppPreferences.getInstance().getString("walk_through")
        var model: WalkThroughVersionModel? = null
        if (modelJson != null) {
            try {
                model = JsonHelper.getGson().fromJson(modelJson, VersionModelTypeToken().type)
            } catch (ignored: JsonParseException) {
            }
        }
        Log.d(tag,"getCurrentVersionModel -> model: $model")
        return model
    }

    fun isProceeded(version:String): Boolean {
        val model = readModel()
        val isVersionAvailable = model?.versions?.contains(version) ?: false
        Log.d(tag,"isWalkThroughProceeded -> isVersionAvailable: $isVersionAvailable")
        return isVersionAvailable
    }

    fun markProceeded(version: String){
        // Appends without checking for duplicates, then rewrites the whole model back to
        // preferences.
        var model = readModel()
        val safeModel = model
        if(safeModel != null){
            safeModel.versions.add(version)
        }else{
            model = WalkThroughVersionModel(listOf(version) as MutableList<String>)
        }
        AppPreferences.getInstance().putString("walk_through", JsonHelper.getInstance().toJson(model))
        Log.d(tag,"saveWalkThroughProceeded -> model: $model")
    }


}
