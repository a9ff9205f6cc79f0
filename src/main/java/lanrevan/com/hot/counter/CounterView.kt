/*
 * Shows a rounded card with a clock icon and an elapsed-time counter in one row, a thin divider,
 * and a bold caption below. The constructor builds the whole view tree through initViews, so the
 * lateinit views are set before any other call. startCountdown then drives the counter through a
 * TickCountDownTimer subclass, whose onSecond callback writes the formatted elapsed time into
 * counterTextView. onDetachedFromWindow stops that timer.
 */
package lanrevan.com.hot.counter

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import lanrevan.com.hot.util.imageloader.ImageLoader
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ExtraProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.provider.TypeFaceProvider
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.widget.TextLabelView
import java.util.concurrent.TimeUnit

class CounterView(context: Context) : FrameLayout(context) {
    private lateinit var counterTextView: TextLabelView
    private lateinit var line: View
    private lateinit var descTextView: TextLabelView

    var sec = 0

    private var timer: TickCountDownTimer? = null

    init {
        initViews()
    }
    /**
     * The outer vertical LinearLayout fills the frame and stacks three children: the horizontal
     * counter row, the 1 dp divider and the caption. The row centers the 30×35 dp clock image next
     * to the counter text.
     */
    private fun initViews() {
        setBackground(Utils.createRoundedDrawable(ColorProvider.getCounterViewBackgroundColor(), SizeProvider.dpToPx(15), false))
        containerLinearLayout = LinearLayout(context)
        containerLinearLayout.setOrientation(LinearLayout.VERTICAL)
        addView(containerLinearLayout, ParamsProvider.Frame.getDefaultParams())
        counterContainerLinearLayout = LinearLayout(context)
        counterContainerLinearLayout.setGravity(Gravity.CENTER)
        containerLinearLayout.addView(counterContainerLinearLayout, ParamsProvider.Linear.getDefaultParams())
        clockImageView = ImageView(context)
        counterContainerLinearLayout.addView(clockImageView, ParamsProvider.Linear.getParams(SizeProvider.dpToPx(30), SizeProvider.dpToPx(35)).margins(SizeProvider.dpToPx(31), SizeProvider.dpToPx(16), 0, SizeProvider.dpToPx(16)))
        ImageLoader.getInstance().loadFile(clockImageView, ExtraProvider.getClock(context))
        counterTextView = TextLabelView(context)
        counterTextView.setLetterSpacing(0.2f)
        counterTextView.setGravity(Gravity.CENTER)
        counterTextView.setTextColor(ColorProvider.getCounterViewTextColor())
        counterTextView.setTextSizePixel(SizeProvider.dpToPx(24))
        counterContainerLinearLayout.addView(counterTextView, ParamsProvider.Linear.getAvailableWidthParams().margins(SizeProvider.dpToPx(27), SizeProvider.dpToPx(22), SizeProvider.dpToPx(29), SizeProvider.dpToPx(22)))
        line = View(context)
        line.setBackgroundColor(Color.argb(84, 124, 156, 167))
        containerLinearLayout.addView(line, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeProvider.dpToPx(1)))
        descTextView = TextLabelView(context)
        descTextView.setTextSizePixel(SizeProvider.dpToPx(14))
        descTextView.setTextColor(ColorProvider.getCounterViewTextColor())
        descTextView.setGravity(Gravity.CENTER)
        descTextView.setTypeface(TypeFaceProvider.getInstance().getBold())
        descTextView.setText(StringProvider.getLiveCounterDesc())
        containerLinearLayout.addView(descTextView, ParamsProvider.Linear.getDefaultParams().margin(SizeProvider.dpToPx(12)))
    }

    /**
     * Runs for 30 minutes (1800 s) and ticks once per second. onSecond receives elapsed seconds,
     * so the text counts up from 00:00:00, and onFinish leaves the last value shown. The timer is
     * kept, so it is cancelled when the view is detached.
     */
    fun startCountdown() {
        val countDownDuration: Int = TimeUnit.MINUTES.toSeconds(30).toInt()

        // Ticks are requested every 1 second. The anonymous subclass writes to counterTextView, so
        // it may only start after initViews has run, as it has once the constructor returns.
        timer = object : TickCountDownTimer(countDownDuration, 1) {
            override fun onSecond(seconds: Int) {
                counterTextView.setText(formatTime(seconds))
            }

            override fun onFinish() { }
        }
        timer?.start()
    }

    override fun onDetachedFromWindow() {
        // Cancelling before the superclass call stops further onTick callbacks from updating a
        // view that is leaving the window.
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Splits a second count into hours, minutes and seconds and zero-pads each to two digits. For
     * example, 3725 gives 1 hour, a remainder of 125, 2 minutes and 5 seconds, so "01:02:05".
     * Hours of 100 or more print with more digits, but the 1800-second timer stays below one hour.
     */
    private fun formatTime(seconds: Int): String {
        var hours = seconds / 3600
        val remainder = seconds % 3600
        var minutes = remainder / 60
        val secs = remainder % 60

        var hoursStr = if (hours < 10) ("0$hours") else "$hours"

        var minuteStr = if (minutes < 10) ("0$minutes") else "$minutes"
        var secStr = if (secs < 10) ("0$secs") else "$secs"
        return "$hoursStr:$minuteStr:$secStr"
    }

    private lateinit var containerLinearLayout: LinearLayout
    private lateinit var counterContainerLinearLayout: LinearLayout
    private lateinit var clockImageView: ImageView


    /**
     * Turns second-based arguments into the millisecond values CountDownTimer expects, and keeps
     * totalSeconds so each tick can be converted back into elapsed time. The multiplications use
     * Long literals, so large second counts do not overflow Int.
     */
    abstract class TickCountDownTimer(private val totalSeconds: Int, interval: Int) : CountDownTimer(
        totalSeconds * 1000L, // We use milliseconds
        interval * 1000L
    ) {

        // Reports the whole seconds elapsed since the start
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates. With 1,800 s in total and 1,798,995 ms left, 1,005 ms
            // have passed and onSecond gets 1. A tick that arrives with nearly the full duration
            // left reports 0.
            val elapsedSeconds = ((totalSeconds * 1000L) - millisUntilFinished) / 1000
            onSecond(elapsedSeconds.toInt())
        }

        abstract fun onSecond(seconds: Int)
    }
}
