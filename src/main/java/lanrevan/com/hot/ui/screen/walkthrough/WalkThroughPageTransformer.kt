/*
 * Animates walkthrough pages as ViewPager2 scrolls. The image frame, logo and heading label slide
 * one page width per unit of position, with the sign set by forward. Title and caption fade and
 * drift against the slide as the page leaves the centre.
 */
package lanrevan.com.hot.ui.screen.walkthrough

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class WalkThroughPageTransformer(forward: Boolean) : ViewPager2.PageTransformer {
    private val direction: Int

    init {
        this.direction = if (forward) 1 else -1
    }

    private fun horizontalOffset(view: View, f: Float): Float {
        val viewWidth = view.width.toFloat()
        // For example, a 1080px-wide page at position 0.5 moving forward is offset by 540px.
        return viewWidth * f * direction
    }

    private fun setTextAlpha(view: WalkThroughItemView, alpha: Float) {
        view.apply {
            mTextViewTitle.alpha = alpha
            mTextViewCaption.alpha = alpha
        }

    }

    private fun setTextTranslation(view: WalkThroughItemView, translation: Float) {
        view.apply {
            mTextViewTitle.translationX = translation
            mTextViewCaption.translationX = translation
        }
    }

    private fun applyPageEffects(view: WalkThroughItemView, position: Float) {
        view.mFrameImages.translationX = horizontalOffset(view, position)
        view.mIconViewLogo.translationX = horizontalOffset(view, position)
        view.mTextViewWhatsNew.translationX = horizontalOffset(view, position)

        val w = view.width
        val h = view.height
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            setTextAlpha(view, 0f)
        } else if (position <= 1) { // [-1,1]
            // The scale falls from 1 at the centre to a floor of 0.85 once |position| reaches
            // 0.15. Position 0.1 gives 0.9, so the text alpha is (0.05/0.15)·0.5+0.5 ≈ 0.67.
            val scaleFactor = Math.max(0.85f, 1 - Math.abs(position))
            val vertMargin = h * (1 - scaleFactor) / 2
            val horzMargin = w * (1 - scaleFactor) / 2
            // Fade the text between 0.5 and 1
            setTextAlpha(
                view,
                scaleFactor.minus(0.85f).div(1 - 0.85f).times(0.5f).plus(0.5f)
            )

            // Move it in the opposite direction of the slide movement
            setTextTranslation(
                view,
                if (position < 0) {
                    // At position −0.1 on a 1080×1920 page, horzMargin is 54 and vertMargin is 96,
                    // giving a translation of 54 − 48 = 6px.
                    horzMargin - (vertMargin / 2)
                } else {
                    -horzMargin + (vertMargin / 2)
                }
            )
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            setTextAlpha(view, 0f)
        }
    }

    override fun transformPage(page: View, position: Float) {
        // The cast requires every pager page to be a WalkThroughItemView, which WalkThroughAdapter
        // provides.
        applyPageEffects(page as WalkThroughItemView, position)
    }


}
