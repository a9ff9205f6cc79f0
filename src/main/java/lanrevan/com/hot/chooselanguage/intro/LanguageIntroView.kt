/*
 * Builds the language-selection intro screen from four layers: a muted, looping background video;
 * a full-screen pager of intro pages over it; a page indicator; and a bottom chooser bar. Page
 * text is read from a JSON file through Gson and resolved through StringProvider. It is reloaded
 * whenever a language is picked in the search dialog. A main-looper Handler advances the pager at
 * a fixed interval and wraps back to the first page. Tapping continue calls release(), which stops
 * auto-scroll and drops the indicator. It then stores a preference flag and notifies the Callback.
 */
package lanrevan.com.hot.chooselanguage.intro

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager2.widget.ViewPager2
import com.yqritc.scalablevideoview.ScalableType
import com.yqritc.scalablevideoview.ScalableVideoView
import com.google.gson.JsonSyntaxException
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ExtraProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.ui.language.chooser.LanguageChooserView
import lanrevan.com.hot.chooselanguage.intro.view.Intro
import lanrevan.com.hot.chooselanguage.intro.view.IntroAdapter
import lanrevan.com.hot.chooselanguage.intro.view.IntroData
import lanrevan.com.hot.chooselanguage.intro.view.IntroPageTransformer
import lanrevan.com.hot.ui.language.search.LanguageSearchDialog
import lanrevan.com.hot.ui.search.PageIndicatorView
import lanrevan.com.hot.util.AppPreferences
import lanrevan.com.hot.util.FileTextReader
import lanrevan.com.hot.util.JsonHelper
import lanrevan.com.hot.util.LocalizationHelper
import lanrevan.com.hot.util.PagerScroller
import lanrevan.com.hot.util.Utils

/**
 * The view can only be built from code, since it takes a height and a callback. The height sizes
 * the language dialog, and the callback fires once continue is tapped.
 */
@SuppressLint("ViewConstructor")
class LanguageIntroView(
    context: Context,
    height: Int,
    callback: Callback
) : ConstraintLayout(context) {

    /**
     * Called after release() has stopped auto-scroll and the preference flag has been written.
     */
    interface Callback {
        fun onFinished()
    }

    /**
     * Background video; the constraints below lay it out from the top of the parent down to the
     * top of the bottom bar.
     */
    private val introView = ScalableVideoView(context)
    private lateinit var mBottomView: LanguageChooserView

    /**
     * Fixed 40dp height for the indicator; its width comes from the constraints in init.
     */
    private val indicatorHeight = SizeProvider.dpToPx(40)
    /**
     * Delay in milliseconds between two auto-scroll steps, passed to postDelayed.
     */
    private val autoScrollEachDuration = SizeProvider.getIntroAutoScrollEachDuration()
    /**
     * Length of each animated page change, passed to PagerScroller.animateScroll.
     */
    private val autoScrollDuration = SizeProvider.getIntroAutoScrollDuration()

    /**
     * Both are created lazily by scheduleAutoScroll and set back to null by release().
     */
    private var autoScrollRunnable: Runnable? = null
    private var autoScrollHandler: Handler? = null

    private val pager: ViewPager2
    /**
     * A new dialog is built on every onLanguageSelect. The selection lambda dismisses whichever
     * dialog was assigned most recently.
     */
    private lateinit var mLanguagesDialog: LanguageSearchDialog

    /**
     * The same list instance is handed to IntroAdapter. loadIntroPages refills it in place instead
     * of replacing it.
     */
    private val intros = arrayListOf<Intro>()
    private val adapter: IntroAdapter

    private var indicator: PageIndicatorView? = null

    init {

        introView.id = View.generateViewId()
        setupVideo()

        addView(introView, ParamsProvider.Constraint.getFullScreenParams())

        // Children are added in this order: video, bottom bar, pager, indicator. Later children
        // draw on top, so the pager's background color tints the video beneath it.
        mBottomView = LanguageChooserView(
            context,
            object : LanguageChooserView.Callback {
                override fun onContinue() {

                    // Auto-scroll is stopped before the owner is notified, so no pending step runs
                    // against a view that is being discarded.
                    release()
                    AppPreferences.getInstance().putString("language_set_db_key", "done")
                    callback.onFinished()
                }

                override fun onLanguageSelect() {
                    // The dialog gets two thirds of the height passed in; for example, 1800 px
                    // gives 1200 px.
                    mLanguagesDialog = LanguageSearchDialog(
                        context,
                        height * 2 / 3,
                        LocalizationHelper.getCurrentLanguage().selected
                    ) { language ->

                        LocalizationHelper.setCurrentLanguage(language)
                        // The bar text is refreshed, and the pages are reloaded so their titles
                        // and captions are resolved again after the language change.
                        mBottomView.setCurrentLanguage(language.name)
                        mBottomView.updateTexts()
                        loadIntroPages()
                        mLanguagesDialog.dismiss()
                    }

                    mLanguagesDialog.setItems(LocalizationHelper.getLanguages())
                    mLanguagesDialog.show()
                }
            }
        )

        mBottomView.id = View.generateViewId()
        addView(mBottomView, ParamsProvider.Constraint.getDefaultParams())

        pager = ViewPager2(context)
        pager.id = View.generateViewId()
        pager.setBackgroundColor(
            if (Utils.isDarkMode(context))
                ColorProvider.getChooseLanguageVideoOverlayDarkColor()
            else
                ColorProvider.getChooseLanguageVideoOverlayLightColor()
        )

        // The adapter reads intros live, so each loadIntroPages call must end with a notify, which
        // it does.
        adapter = IntroAdapter(intros)
        pager.adapter = adapter
        pager.setPageTransformer(IntroPageTransformer())

        addView(pager, ParamsProvider.Constraint.getFullScreenParams())

        // The pages are filled before the first scroll is posted. The first step runs after
        // autoScrollEachDuration.
        loadIntroPages()
        scheduleAutoScroll()


        val builder = PageIndicatorView.Builder(context).let {

            it.setDotCount(2)
            it.setDotSpacing(0.01f)
            it.setDotRadius(5f)
            it.setActiveScale(1f)
            it.setActiveSpacing(.01f)
            it.setDotStroke(3f)
            it.setSelectedRadius(2f)
            it.setStrokeWidth(0f)
            it.setInactiveColor(ColorProvider.getTransparent())
            it.setActiveColor(ColorProvider.getAccentColor())
            it.setAlphaRatio(0.5f)
           it
        }

        indicator = builder.build()
        indicator!!.id = View.generateViewId()

        // A width of 0 here is resolved by the MATCH_CONSTRAINT set below; the height stays at the
        // fixed indicatorHeight.
        addView(indicator, ParamsProvider.Constraint.Params(0, indicatorHeight))

        // Cloning copies the current children's layout params; the connect calls below then add
        // constraints on top of them.
        val set = ConstraintSet()
        set.clone(this)

        set.connect(introView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(introView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        // The video ends at the top of the bottom bar, so the bar never covers it.
        set.connect(introView.id, ConstraintSet.BOTTOM, mBottomView.id, ConstraintSet.TOP)
        set.connect(introView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)

        set.connect(mBottomView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        // The bar is pinned to the bottom and both sides with no top constraint, so its height is
        // its own measured height.
        set.connect(mBottomView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.connect(mBottomView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)

        // MATCH_CONSTRAINT makes the pager fill exactly the area between its connections, which is
        // the same area the video occupies.
        set.constrainWidth(pager.id, ConstraintSet.MATCH_CONSTRAINT)
        set.constrainHeight(pager.id, ConstraintSet.MATCH_CONSTRAINT)
        set.connect(pager.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(pager.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(pager.id, ConstraintSet.BOTTOM, mBottomView.id, ConstraintSet.TOP)
        set.connect(pager.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)

        set.constrainWidth(indicator!!.id, ConstraintSet.MATCH_CONSTRAINT)
        set.connect(indicator!!.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        // The indicator sits just above the bottom bar and overlaps the lower edge of the pager.
        set.connect(indicator!!.id, ConstraintSet.BOTTOM, mBottomView.id, ConstraintSet.TOP)
        set.connect(indicator!!.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)

        set.applyTo(this)
    }

    /**
     * Any exception while setting up the video, such as a bad file, is only printed. The screen
     * then shows no video, and everything else still works.
     */
    private fun setupVideo() = try {

        introView.setDataSource(
            context,
            Uri.fromFile(ExtraProvider.getSelectLanguageVideo(context))
        )

        introView.setScalableType(ScalableType.CENTER_CROP)

        introView.setLooping(true)
        // Playback starts only once async preparation finishes, and the player's volume is set to
        // zero on both channels.
        introView.prepareAsync(
            MediaPlayer.OnPreparedListener { mp ->

                introView.start()
                mp.setVolume(0f, 0f)
            }
        )
    } catch (ignore: Exception) {

        ignore.printStackTrace()
    }

    /**
     * The runnable is built once and reused; each run scrolls one page and then posts itself
     * again.
     */
    private fun scheduleAutoScroll() {

        // Moves to the next page, wrapping around to the first one, and reschedules itself
        if (autoScrollRunnable == null)
            autoScrollRunnable = Runnable {

                // For example, with 3 pages, index 1 moves to 2, and index 2 is not below 2, so it
                // goes back to 0. With no pages, the target is also 0.
                val index = pager.currentItem
                if (index < adapter.itemCount - 1)
                    PagerScroller.animateScroll(pager, index + 1, autoScrollDuration)
                else
                    PagerScroller.animateScroll(pager, 0, autoScrollDuration)

                scheduleAutoScroll()
            }

        if (autoScrollHandler == null)
            autoScrollHandler = Handler(Looper.getMainLooper())

        // Each call posts one delayed run. After release() has cleared the fields, a later call
        // would rebuild both fields.
        autoScrollHandler?.postDelayed(autoScrollRunnable!!, autoScrollEachDuration)
    }

    /**
     * Parses the intro pages file and replaces the adapter's contents. Malformed JSON gives null
     * data, which leaves the list empty.
     */
    private fun loadIntroPages() {

        val file = ExtraProvider.getIntroPages(context)
        val json = FileTextReader.readText(file)
        val converter = JsonHelper.getInstance()

        val data = try {

            // The TypeToken subclass supplies the reflected IntroData type that fromJson needs.
            val type = IntroDataTypeToken().type
            converter.fromJson<IntroData?>(json, type)
        } catch (e: JsonSyntaxException) {

            null
        }

        // The list is cleared first so that a reload replaces the old pages instead of appending
        // to them.
        intros.clear()
       data?.pages?.forEach { item ->

            val title = StringProvider.getString(item.title)
            val caption = StringProvider.getString(item.caption)
            // Only title and caption come from the JSON; each Intro gets the default slogan from
            // StringProvider.getSlogan().
            intros.add(Intro(title, caption))
        }

        // The whole list may have changed, so the adapter is told to rebind everything.
        adapter.notifyDataSetChanged()
    }

    /**
     * Tears down the indicator and stops auto-scroll.
     */
    fun release() {

        indicator?.release()
        indicator?.visibility = View.GONE
        indicator = null

        // Passing null removes every pending callback and message on this handler, including the
        // queued auto-scroll step.
        autoScrollHandler?.removeCallbacksAndMessages(null)
        autoScrollRunnable = null
        autoScrollHandler = null
    }
}
