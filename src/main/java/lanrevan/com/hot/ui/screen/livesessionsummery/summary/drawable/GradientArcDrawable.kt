/*
 * Paints a horizontal tab made of a gradient-filled rectangle over the left half, ending in a half
 * disc centred in the bounds, with a white ring inside that disc. Every size comes from the
 * current bounds on each draw, and the shader is rebuilt each time so the gradient follows bound
 * changes.
 */
package lanrevan.com.hot.ui.screen.livesessionsummery.summary.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable

class GradientArcDrawable : Drawable() {

    private val mainPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gradientColors = intArrayOf(Color.parseColor("#ff584b"), Color.parseColor("#ffb548"))
    /**
     * Null stops spread the two colours evenly along the gradient.
     */
    private val gradientStops: FloatArray? = null

    init {
        mainPaint.style = Paint.Style.FILL
        strokePaint.color = Color.WHITE
        strokePaint.style = Paint.Style.STROKE
    }

    override fun draw(canvas: Canvas) {
        // The ring is a tenth of the height thick, so 100px bounds give a 10px stroke. The
        // gradient then runs diagonally from the top-left to the disc's right edge at the bottom.
        strokePaint.strokeWidth = bounds.height() / 10f
        // Gradyan deseni oluştur
        mainPaint.shader = LinearGradient(
            0f, 0f,
            bounds.width() / 2f + bounds.height() / 2f, bounds.height().toFloat(),
            gradientColors, gradientStops,
            Shader.TileMode.CLAMP
        )

        // The extra pixel makes the rectangle overlap the half disc's flat edge.
        canvas.drawRect(
            0f, 0f,
            bounds.width() / 2f + 1f, bounds.height().toFloat(),
            mainPaint
        )

        // Dik dairenin yarısını oluştur
        canvas.drawArc(
            bounds.width() / 2f - bounds.height() / 2f, 0f,
            bounds.width() / 2f + bounds.height() / 2f, bounds.height().toFloat(),
            270f, 180f, true,
            mainPaint
        )

        // The radius is half the height minus one and a half strokes. With a height of 100 that
        // gives 35, so the 10px ring covers radii 30 to 40 and leaves 10px of gradient outside it.
        canvas.drawCircle(
            bounds.width() / 2f,
            bounds.height() / 2f,
            (bounds.height() / 2f - strokePaint.strokeWidth / 2f) - strokePaint.strokeWidth,
            strokePaint
        )
    }

    /**
     * Alpha and colour filter requests are ignored, and getOpacity always reports translucent.
     */
    override fun setAlpha(alpha: Int) {
        // Gerekirse alfa değiştirmeyi uygulayın
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Gerekirse renk filtresi uygulayın
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
