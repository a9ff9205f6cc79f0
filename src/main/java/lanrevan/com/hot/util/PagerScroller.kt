/*
 * Scrolls a ViewPager2 to a target page with an animated fake drag instead of a page jump. A
 * ValueAnimator runs from 0 to the pixel distance to the target, and each frame passes only the
 * change since the previous frame to fakeDragBy. The drag is begun when the animation starts and
 * ended when it ends.
 */
package lanrevan.com.hot.util

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewpager2.widget.ViewPager2

object PagerScroller {

    fun animateScroll(pager: ViewPager2,
                      position: Int,
                      duration: Long,
                      interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
                      pageWidth: Int = pager.getWidth()) {
        // Distance is one page width per page to travel: width 1080 from item 1 to item 3 gives
        // 0..2160, and going back gives a negative end value.
        val animator = ValueAnimator.ofInt(0, pageWidth * (position - pager.currentItem))
        // Holds the last frame's value so each update drags by the delta, not the running total.
        var previousValue = 0

        // Drives a fake drag by the change in animated pixels since the last frame.
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val currentValue = animation.animatedValue as Int
                val currentOffset = (currentValue - previousValue).toFloat()
                // Negated because in a fake drag a negative offset moves toward later pages, so a
                // positive distance scrolls forward.
                pager.fakeDragBy(-currentOffset)
                previousValue = currentValue
            }
        })

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                pager.endFakeDrag()
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {
                pager.beginFakeDrag()
            }
        })

        animator.interpolator = interpolator
        animator.duration = duration
        animator.start()
    }
}
