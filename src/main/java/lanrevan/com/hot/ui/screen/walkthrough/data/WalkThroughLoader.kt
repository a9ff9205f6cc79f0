/*
 * Resolves the walk-through pages for one app version into a Build, and fetches every page image
 * before handing the Build out. The pages JSON comes from a file supplied by ExtraProvider and is
 * parsed into a WalkThrough, and the build whose version equals versionName is picked. A missing
 * file, unparseable JSON, an absent build or a thrown exception ends the Maybe empty, while a
 * failed image fetch ends it with an error. Results are delivered on the Android main thread.
 */
package lanrevan.com.hot.ui.screen.walkthrough.data

import android.content.Context
import android.util.Log
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.lanrevan.LanrevanUtils.resources.Resource
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import lanrevan.com.hot.provider.ExtraProvider
import lanrevan.com.hot.ui.screen.walkthrough.Build
import lanrevan.com.hot.ui.screen.walkthrough.WalkThrough
import lanrevan.com.hot.util.FileTextReader
import lanrevan.com.hot.util.JsonHelper

class WalkThroughLoader(private val context: Context, private val versionName: String) {
    private val tag = WalkThroughLoader::class.java.simpleName

    fun loadPages(): Maybe<Build> {
        return Maybe.create<Build> { emitter ->
            val disposable = CompositeDisposable()
            val pagesFile = ExtraProvider.getWalkThroughPages(context)
            if (pagesFile != null) {
                try {
                    val json = FileTextReader.readText(pagesFile)
                    var walkThrough: WalkThrough? = null
                    try {
                        // A parse failure leaves walkThrough null, which falls through to the
                        // empty completion below.
                        walkThrough = JsonHelper.getGson().fromJson<WalkThrough>(json, PagesTypeToken().type)
                    } catch (ignored: JsonParseException) {
                    }

                    if (walkThrough != null) {
                        // Only the first build with a matching version is used, and a null builds
                        // list counts as no match.
                        val build = walkThrough.builds?.firstOrNull { it.version == versionName }
                        if (build != null) {
                            // every page image is requested up front; success is reported once all have finished
                            val observables = build.items.filterNotNull().map {
                                Completable.fromSingle(ExtraProvider.getOnDemandFile(it.imageRes, Resource.ResourceType.Image))
                            }
                            disposable.add(Completable.merge(observables)
                                    .subscribe({
                                        emitter.onSuccess(build)
                                    }, {
                                        emitter.onError(it)
                                    })
                            )
                        } else {
                            emitter.onComplete()
                        }
                    } else {
                        emitter.onComplete()
                    }

                } catch (e: Exception) {
                    // Synchronous failures such as reading the file are logged and reported as
                    // empty, not as an error; image fetch failures instead reach onError through
                    // the merge.
                    Log.d(tag, "exception -> " + e.message)
                    emitter.onComplete()
                }

            } else {
                emitter.onComplete()
            }
            // Tying the merge subscription to the emitter means disposing the returned Maybe also
            // disposes the pending image subscription.
            emitter.setDisposable(disposable)
        }.observeOn(AndroidSchedulers.mainThread())
    }

    private class PagesTypeToken : TypeToken<WalkThrough>()
}
