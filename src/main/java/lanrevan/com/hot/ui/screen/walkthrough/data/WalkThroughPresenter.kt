/*
 * Decides when to open the walk-through screen. It loads the pages for version "3.7.2" unless
 * VersionStore already marks that version done, then waits for a quiet period with no touches.
 * Touches become events in a BehaviorSubject whose debounce restarts on every event, so the screen
 * opens only after the user has been idle for the configured number of seconds. The listening and
 * cleared flags keep a load that finishes after clearTouchListener from restarting listening.
 */
package lanrevan.com.hot.ui.screen.walkthrough.data

import android.content.Context
import android.util.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableMaybeObserver
import io.reactivex.subjects.BehaviorSubject
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.ui.screen.walkthrough.Build
import lanrevan.com.hot.util.Navigator
import java.util.concurrent.TimeUnit

class WalkThroughPresenter(private val className : String,private val context: Context){

    private var listening = false
    private var cleared = false
    private var dataLoaded = false
    private var touchSubject: BehaviorSubject<InteractionEvent>? = null
    private var touchDisposable: Disposable? = null
    private var walkThrough: Build? = null
    private val versionStore = VersionStore()

    enum class InteractionEvent {
        EVENT
    }

    fun clearTouchListener() {
        Log.d("WalkThroughPresenter","clearTouchListener() "+ "[in $className]")
        listening = false
        cleared = true
        touchDisposable?.dispose()
    }

    fun onTouch() {
        // Touches are forwarded only after a load has succeeded, and each forwarded event restarts
        // the debounce countdown.
        if(dataLoaded && !versionStore.isProceeded("3.7.2")){
            touchSubject?.onNext(InteractionEvent.EVENT)
            Log.d("WalkThroughPresenter","Touch Event happend in $className")
        }
    }

    fun loadWalkThroughData() {
        Log.d("WalkThroughPresenter","performDataProvider() called "+ " [in $className]")
        if(versionStore.isProceeded("3.7.2")){
            Log.d("WalkThroughPresenter","WalkThrough already proceeded for this version!")
        } else {
            Log.d("WalkThroughPresenter","Proceeding WalkThrough ...")
            cleared = false
            val disposableMaybeObserver = object : DisposableMaybeObserver<Build>() {
                override fun onSuccess(build: Build) {
                    Log.d("WalkThroughPresenter","performDataProvider -> onSuccess() "+ " [in $className]")
                    dataLoaded = true
                    walkThrough = build
                    if(!listening && !cleared){
                        startTouchListener()
                    }
                    // Emits even if listening was already active, restarting the countdown now
                    // that walkThrough is set.
                    touchSubject?.onNext(InteractionEvent.EVENT)
                }

                override fun onError(e: Throwable) {
                    Log.d("WalkThroughPresenter","performDataProvider -> onError() "+ " [in $className]")
                }

                override fun onComplete() {
                    Log.d("WalkThroughPresenter","performDataProvider -> onComplete() "+ " [in $className]")
                    // Reached when the loader finds no pages file or no matching build, or hits an
                    // exception. The version is then recorded as done so later loads skip it;
                    // onSuccess and onError leave it unrecorded.
                    versionStore.markProceeded("3.7.2")
                }
            }
            WalkThroughLoader(context,"3.7.2").loadPages().subscribeWith(disposableMaybeObserver)
        }
    }

    fun startTouchListener() {
        listening = true
        cleared = false
        if(!versionStore.isProceeded("3.7.2")){
            Log.d("WalkThroughPresenter","Setup touch listener "+ " [in $className]")
            touchSubject = BehaviorSubject.create()
            touchDisposable = touchSubject
                ?.debounce(SizeProvider.getWalkThroughInteractionDebounce(), TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe {
                    //debounce invoked
                    // nothing was clicked
                    Log.d("WalkThroughPresenter","Nothing clicked in debounce duration "+ " [in $className]")
                    val safeWalkThrough = walkThrough
                    if (safeWalkThrough != null) {
                        Log.d("WalkThroughPresenter","Disposing touch listener. "+ " [in $className]")
                        // Disposing before navigating opens the screen at most once per listener
                        // setup. If walkThrough is still null, nothing happens until another event
                        // arrives.
                        touchDisposable!!.dispose()
                        Navigator.from(context).openWalkThrough(safeWalkThrough)
                    }
                }


            // Seeds the debounce so the idle countdown starts even if the user never touches the
            // screen.
            touchSubject?.onNext(InteractionEvent.EVENT)
        }


    }

}
