/*
 * Shows a full-screen walkthrough whose pages come from a Build passed in the intent. setUpScreen
 * stacks a ViewPager2 above a fixed-height WalkthroughPager bar. setupPages then fills the pager
 * with localized copies of the items and forwards scroll and selection events to the bar. The
 * bar's back and next actions animate the pager, and its finish action records the proceeded
 * marker before closing. The same marker is recorded when back is allowed, and the page callback
 * is removed in onDestroy.
 */
package lanrevan.com.hot.ui.screen.walkthrough

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import lanrevan.com.hot.BaseActivity
import lanrevan.com.hot.provider.BooleanProvider
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.ui.screen.walkthrough.controls.WalkthroughPager
import lanrevan.com.hot.ui.screen.walkthrough.data.VersionStore
import lanrevan.com.hot.util.LocalizationHelper
import lanrevan.com.hot.util.PagerScroller

class WalkThroughActivity : BaseActivity() {
    private lateinit var mContainer: LinearLayout
    private lateinit var mViewPager: ViewPager2
    private lateinit var mBottomView: WalkthroughPager
    private lateinit var mViewPageAdapter: WalkThroughAdapter
    private lateinit var mList: ArrayList<WalkThroughItem>
    private lateinit var mViewPagerChangeCallback: ViewPager2.OnPageChangeCallback
    private val TAG = WalkThroughActivity::class.java.simpleName
    private val bottomViewHeight = SizeProvider.dpToPx(110)
    private val scrollDuration = SizeProvider.getWalkThroughScrollDuration()
    private var mBuild: Build? = null
    private val isRtl = LocalizationHelper.getCurrentLanguage().selected

    /**
     * Needs mViewPager, mBottomView and mList to exist already, so setUpScreen calls it only after
     * creating them.
     */
    private fun setupPages() {
        mList.clear()
        var heading = ""
        if (mBuild != null) {
            // The heading is used as a key for StringProvider, and the assertion requires that
            // lookup to return a string.
            heading = StringProvider.getString(mBuild!!.heading)!!
            // Items read from a parcel may be null, so they are skipped
            mBuild!!.items.filterNotNull().forEach {
                Log.d(TAG, "Default item: $it")
                // copy keeps every other field of the item and swaps only title and caption for
                // their localized text.
                val nzItem = it.copy(title = StringProvider.getString(it.title), caption = StringProvider.getString(it.caption))
                Log.d(TAG, "NZ Item: $nzItem")
                Log.d(TAG, "-----------------------------")
                mList.add(nzItem)
            }
        }
        // When no Build is present, the adapter gets an empty heading and an empty list.
        mViewPageAdapter = WalkThroughAdapter(isRtl, heading, mList)
        mViewPager.setAdapter(mViewPageAdapter)
        // ViewPager2 rejects limits below 1 other than its default constant, so an empty list
        // still uses 1. With 4 pages the limit is 4, which keeps every page attached.
        mViewPager.setOffscreenPageLimit(maxOf(1, mList.size))
        mViewPager.setPageTransformer(WalkThroughPageTransformer(isRtl))
        // The bar's page count matches the adapter's item count, so its indicator lines up with
        // the pages.
        mBottomView.setPageCount(mList.size)
        mViewPagerChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPx: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPx)
                mBottomView.onPageScrolled(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                mBottomView.onPageSelected(position)
            }
        }
        // Only this one callback is stored in the field, and onDestroy removes it.
        mViewPager.registerOnPageChangeCallback(mViewPagerChangeCallback)
    }

    override fun onBackPressed() {
        // When the provider returns false, the back press is ignored and the screen stays open.
        if (BooleanProvider.getWalkThroughBackEnable()) {
            VersionStore().markProceeded("3.7.2")
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The pager is missing if setUpScreen finished early. When the pager exists, setupPages
        // has run in the same call, so the callback field is set as well.
        if (::mViewPager.isInitialized) {
            mViewPager.unregisterOnPageChangeCallback(mViewPagerChangeCallback)
        }
    }

    override fun onResume() {
        super.onResume()
        // The status bar is hidden again on every resume, not only on the first launch.
        setStatusBarStyle(StatusBarStyle.HIDE)
    }

    override fun setUpScreen() {
        mBuild = intent.getParcelableExtra("data")
        Log.d(TAG, "mBuild: $mBuild")
        // With no Build, the screen closes only when validateInput() also returns true; otherwise
        // it shows an empty pager.
        if (mBuild == null && validateInput()) {
            finish()
            return
        }
        mContainer = LinearLayout(this)
        mContainer.setOrientation(LinearLayout.VERTICAL)
        mContainer.setGravity(Gravity.BOTTOM)
        mContainer.setBackgroundColor(ColorProvider.getAccentColor())
        mViewPager = ViewPager2(context)
        mViewPager.setId(View.generateViewId())
        mList = ArrayList<WalkThroughItem>()
        mContainer.addView(mViewPager, ParamsProvider.Linear.getAvailableHeightParams())
        mBottomView = WalkthroughPager(this, isRtl)
        mBottomView.setCallBack(object : WalkthroughPager.WalkthroughListener {
            override fun onBack() {
                Log.d(TAG, "onPreviousClick()")
                // Scrolls to the previous page over scrollDuration instead of jumping to it at
                // once.
                PagerScroller.animateScroll(mViewPager, mViewPager.getCurrentItem() - 1, scrollDuration)
            }

            override fun onFinish() {
                Log.d(TAG, "onLetsGoClick()")
                VersionStore().markProceeded("3.7.2")
                finish()
            }

            override fun onNext() {
                Log.d(TAG, "onNextClick()")
                PagerScroller.animateScroll(mViewPager, mViewPager.getCurrentItem() + 1, scrollDuration)
            }
        })
        // The bar has a fixed height of 110 dp, and the pager above it takes the remaining height.
        mContainer.addView(mBottomView, ParamsProvider.Linear.Params(ViewGroup.LayoutParams.MATCH_PARENT, bottomViewHeight))
        // This call must follow the creation of mBottomView, because setupPages sets the bar's
        // page count and forwards pager events to it.
        setupPages()
        setContentView(mContainer)
    }
}
