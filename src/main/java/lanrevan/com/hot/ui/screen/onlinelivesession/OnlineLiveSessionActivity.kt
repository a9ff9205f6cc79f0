package lanrevan.com.hot.ui.screen.onlinelivesession

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.opentok.android.Session

/**
 * Makes the session render video into TextureViews instead of the SDK's default views.
 */
private class SessionOptionsTextures: Session.SessionOptions() {
    override fun useTextureViews() = true
}

private class SessionOptionsTexturesAlt: Session.SessionOptions() {
    override fun useTextureViews() = true
}

/**
 * Wraps FadeOutAction so the same fade can be posted wherever a Runnable is expected.
 */
private class FadeOutRunnable(private val action: FadeOutAction): Runnable {
    override fun run() {
        action.fadeOut()
    }
}

private class FadeOutAction(private val activity: OnlineLiveSessionActivity,
                            private val view: View): () -> Unit {

    override fun invoke() {
        fadeOut()
    }

    fun fadeOut() {
        // Fades over 500 ms. Controls are flagged hidden and the view becomes GONE only once the
        // animation ends, not when it starts.
        view.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(FadeOutListener())
    }

    private inner class FadeOutListener: AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            activity.setControlsShown(false)
            view.visibility = View.GONE
        }
    }
}
