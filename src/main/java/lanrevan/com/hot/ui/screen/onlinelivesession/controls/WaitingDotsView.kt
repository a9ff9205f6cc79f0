/*
 * Animates the waiting text while it is shown, adding one to three trailing dots, one step per
 * second. It stops and hides itself when restoreText is called.
 */
package lanrevan.com.hot.ui.screen.onlinelivesession.controls

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.widget.TextLabelView

internal class WaitingDotsView(context: Context) : TextLabelView(context) {
    private var handler: Handler? = null
    private val baseText = StringProvider.getWaitingForCoach()
    private var dotsRunnable: Runnable? = null
    private var tick = 0
    private val delayMillis: Long = 1000

    init {
        setTextColor(Color.WHITE)
        setText(baseText)
    }

    /**
     * Drops the handler and runnable so the next show creates new ones; tick is not reset, so a
     * restarted cycle continues from the earlier count.
     */
    override fun restoreText() {
        handler?.removeCallbacksAndMessages(null);
        dotsRunnable = null;
        handler = null;
        text = baseText
        visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun saveAndShowPlaceholder() {
        visibility = View.VISIBLE
        if (handler == null)
            handler = Handler(Looper.getMainLooper())
        if (dotsRunnable == null)
            dotsRunnable = Runnable {
                // Ticks 1 to 3 each append " ." to the current text and tick 4 restores the base
                // text, so one cycle takes four seconds; the call below then reposts the runnable.
                if (++tick <= 3)
                    text = "$text ."
                else {
                    tick = 0
                    text = baseText
                }
                saveAndShowPlaceholder()
            }
        handler!!.postDelayed(dotsRunnable!!, delayMillis)
    }
}
