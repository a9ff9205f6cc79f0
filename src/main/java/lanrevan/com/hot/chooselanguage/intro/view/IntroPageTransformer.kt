/*
 * Animates each intro page as the ViewPager2 scrolls. The logo and slogan are shifted against the
 * page offset, so they stay still on screen while the page slides. Within one page of center, the
 * title and caption shrink to no less than 85%, fade down to 50% and are nudged toward the middle.
 * Beyond one page they become fully transparent.
 */
package lanrevan.com.hot.chooselanguage.intro.view

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class IntroPageTransformer : ViewPager2.PageTransformer {

    private fun transformContent(view: IntroView, position: Float) {

        var alpha = 0f

        val pageWidth = view.width
        val pageHeight = view.height

        // logo
        view.logoView.translationX = computeTranslationX(view, position)
        view.logoView.alpha = 1f

        // slogan
        view.sloganTextView.translationX = computeTranslationX(view, position)
        view.sloganTextView.alpha = 1f

        if (position < -1) { // [-Infinity,-1)
            alpha = 0f
            applyAlpha(view, alpha)
        } else if (position <= 1) { // [-1,1]

            // Scale the texts down (between 0.85 and 1)
            val scaleFactor = (0.85f).coerceAtLeast(1 - abs(position))
            // For example, with a 1000×1000 page at scale 0.9, both margins are 50. A page left of
            // center then shifts its text by 50 − 25 = 25 px toward the middle.
            val horizontalMargin = pageWidth * (1 - scaleFactor) / 2
            val verticalMargin = pageHeight * (1 - scaleFactor) / 2
            if (position < 0) {
                applyTranslationX(view, horizontalMargin - verticalMargin / 2)
            } else {
                applyTranslationX(view, -horizontalMargin + verticalMargin / 2)
            }

            applyScaleX(view, scaleFactor)
            applyScaleY(view, scaleFactor)

            // Fade the title and caption in/out (between [0.5,1])
            alpha = 0.5f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 -0.5f)

            applyAlpha(view, alpha)

        } else { // (1,+Infinity]
            alpha = 0f
            applyAlpha(view, alpha)
        }

    }

    /**
     * This cancels the page's own scroll offset. For example, with width 1000 and position 0.3, it
     * returns −300 px, undoing the page's 300 px shift to the right.
     */
    private fun computeTranslationX(view: IntroView, position: Float): Float {

        val pageWidth = view.width
        return pageWidth * -position
    }

    private fun applyAlpha(view: IntroView, alpha: Float) {

        view.titleTextView.alpha = alpha
        view.captionTextView.alpha = alpha
    }

    private fun applyScaleX(view: IntroView, scaleFactor: Float) {

        view.titleTextView.scaleX = scaleFactor
        view.captionTextView.scaleX = scaleFactor
    }

    private fun applyScaleY(view: IntroView, scaleFactor: Float) {

        view.titleTextView.scaleY = scaleFactor
        view.captionTextView.scaleY = scaleFactor
    }

    private fun applyTranslationX(view: IntroView, translationX: Float) {

        view.titleTextView.translationX = translationX
        view.captionTextView.translationX = translationX
    }

    override fun transformPage(page: View, position: Float) {

        // The cast assumes every page is an IntroView, which holds for pages created by
        // IntroAdapter.
        val introView = page as IntroView
        transformContent(introView, position)
    }


}
