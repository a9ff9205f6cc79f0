/*
 * Builds one walkthrough page in code. A logo, a heading label, a bold title and a caption are
 * stacked up from the bottom-left, and a frame above them holds two rounded, tilted layers, with a
 * coloured decor shape behind the image. The child views are created and added by property
 * initialisers in declaration order, and the init block then wires them together with a
 * ConstraintSet. The tilt depends on the frame's real size, so both layers are added either at
 * once or from a one-shot layout listener. bind fills in the texts and image, while the pager
 * transformer moves the public children directly.
 */
package lanrevan.com.hot.ui.screen.walkthrough

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import com.google.android.material.imageview.ShapeableImageView
import com.lanrevan.LanrevanUtils.resources.Resource
import lanrevan.com.hot.drawable.ShapeBuilder
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ExtraProvider
import lanrevan.com.hot.provider.IconDataProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.widget.IconView
import lanrevan.com.hot.widget.TextLabelView

class WalkThroughItemView(context: Context) : ConstraintLayout(context) {
    private val tag = WalkThroughItemView::class.java.simpleName
    private val generalPadding = SizeProvider.getGeneralPadding()
    private val halfGeneralPadding = SizeProvider.getHalfGeneralPadding()
    private val itemColor = ColorProvider.getWalkThroughItemColor()
    private val titleTextSize = SizeProvider.dpToPx(14)
    private val captionMinHeight = SizeProvider.dpToPx(80)
    private val subtitleTextSize = SizeProvider.dpToPx(16)
    private val whatsNewTextSize = SizeProvider.dpToPx(12)
    private val logoSize = SizeProvider.dpToPx(25)
    private val cornerRadius: Int = SizeProvider.dpToPx(15)
    /**
     * Base input for computeAngle. The decor layer uses rotationFactor + 7, so the two layers get
     * different tilts.
     */
    private val rotationFactor = 6f

    /**
     * Anchored at the bottom of the page. minHeight reserves at least 80dp whatever the caption
     * length, so the views chained above it keep their place.
     */
    val mTextViewCaption = TextLabelView(context).apply {
        // Ids are generated because the ConstraintSet in init can only connect views by id.
        id = View.generateViewId()
        setTextSizePixel(titleTextSize)
        setTextColor(itemColor)
        setMaxFourLines()
        minHeight = captionMinHeight
        this@WalkThroughItemView.addView(this, ParamsProvider.Constraint.getDefaultParams())
    }

    val mTextViewTitle = TextLabelView(context).apply {
        id = View.generateViewId()
        setTextSizePixel(subtitleTextSize)
        setTextColor(itemColor)
        setBold(true)
        this@WalkThroughItemView.addView(this, ParamsProvider.Constraint.getDefaultParams())
    }

    val mTextViewWhatsNew = TextLabelView(context).apply {
        id = View.generateViewId()
        // Placeholder text that bind replaces with the adapter's heading.
        setText(StringProvider.getWhatsNew())
        setTextSizePixel(whatsNewTextSize)
        setTextColor(itemColor)
        setBold(true)
        this@WalkThroughItemView.addView(this, ParamsProvider.Constraint.getWrapContentParams())
    }

    val mIconViewLogo = IconView(context).apply {
        id = View.generateViewId()
        set(IconDataProvider.getLogo())
        setColor(itemColor)
        this@WalkThroughItemView.addView(this, ParamsProvider.Constraint.Params(logoSize, logoSize))
    }

    /**
     * Not added to this layout. mFrameImages adds it once its size is known, and it needs no id
     * because no constraint refers to it.
     */
    val mImageView = ShapeableImageView(context).apply {
        shapeAppearanceModel = shapeAppearanceModel.toBuilder()
            .setAllCornerSizes(cornerRadius.toFloat())
            .build()

        setBackgroundColor(itemColor)
    }

    /**
     * Declared before mFrameImages, so both layers are already initialised when the frame's
     * initialiser or listener adds them.
     */
    val mDecorView = View(context).apply {
        background = ShapeBuilder().apply {
            setCornerRadius(cornerRadius.toFloat())
            setColor(ColorProvider.getWalkThroughDecorViewColor())
        }.build()
    }

    val mFrameImages: FrameLayout = FrameLayout(context).apply {
        id = View.generateViewId()
        // The full-screen params are only a starting point; init later constrains the frame to the
        // space above the heading label.
        this@WalkThroughItemView.addView(this, ParamsProvider.Constraint.getFullScreenParams())
        // The tilted images need the frame's measured size, so wait for a layout pass if there was none yet
        if (ViewCompat.isLaidOut(this@apply) && !isLayoutRequested) {
            // A freshly built view has had no layout pass, so at construction the listener branch
            // below is the usual path.
            Log.d(
                this@WalkThroughItemView.tag,
                "mFrameImages: WIDTH= ${width}, HEIGHT= $height"
            )
            val radius = cornerRadius
            // Layers are one corner radius wider than the frame. For example, with a 45px radius a
            // 300px-wide frame gives 345px-wide layers.
            val w = width + radius
            val h = height
            // When isRtl() is true, the pivot moves to the left edge and dir flips the sign, so
            // the tilt is mirrored.
            val pivotX = if (this@WalkThroughItemView.isRtl()) 0f else w.toFloat()
            val dir = if (this@WalkThroughItemView.isRtl()) -1 else 1
            // The decor layer is added first, so the FrameLayout draws it beneath the image.
            computeOffset(
                h.toFloat(),
                w.toFloat(),
                computeAngle(h.toFloat(), w.toFloat(), rotationFactor + 7)
            ).let { rotation ->
                mDecorView.apply {
                    this.pivotX = pivotX
                    this.pivotY = 0f
                    this.rotation = rotation * dir
                }
                // The decor is pushed down by two thirds of a radius and gets an end margin of two
                // radii. With a 45px radius, that is a 30px top margin and a 90px end margin.
                addView(
                    mDecorView,
                    ParamsProvider.Frame.Params(
                        w, h
                    ).margins(0, radius - radius / 3, radius * 2, 0)
                )
            }
            computeOffset(
                h.toFloat(),
                w.toFloat(),
                computeAngle(h.toFloat(), w.toFloat(), rotationFactor)
            ).let { rotation ->
                mImageView.apply {
                    this.pivotX = pivotX
                    this.pivotY = 0f
                    this.rotation = rotation * dir
                }
                // The negative top margin moves the image up by one full radius.
                addView(
                    mImageView, ParamsProvider.Frame.Params(
                        w, h
                    ).margins(0, -cornerRadius, 0, 0)
                )
            }
        } else {
            // The listener removes itself on the first layout, so the layers are added once and
            // later size changes don't recompute the tilt.
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    Log.d(
                        this@WalkThroughItemView.tag,
                        "mFrameImages: WIDTH= ${mFrameImages.width}, HEIGHT= ${mFrameImages.height}"
                    )
                    val radius = cornerRadius
                    // This repeats the geometry of the laid-out branch, so any change to sizes,
                    // margins or angles must be made in both places.
                    val w = mFrameImages.width + radius
                    val h = mFrameImages.height
                    val pivotX = if (this@WalkThroughItemView.isRtl()) 0f else w.toFloat()
                    val dir = if (this@WalkThroughItemView.isRtl()) -1 else 1
                    val rotation = computeOffset(
                        h.toFloat(),
                        w.toFloat(),
                        computeAngle(h.toFloat(), w.toFloat(), rotationFactor + 7)
                    )
                    mDecorView.apply {
                        this.pivotX = pivotX
                        this.pivotY = 0f
                        this.rotation = rotation * dir
                    }
                    mFrameImages.addView(
                        mDecorView,
                        ParamsProvider.Frame.Params(
                            w, h
                        ).margins(0, radius - radius / 3, radius * 2, 0)
                    )
                    val rotation1 = computeOffset(
                        h.toFloat(),
                        w.toFloat(),
                        computeAngle(h.toFloat(), w.toFloat(), rotationFactor)
                    )
                    mImageView.apply {
                        this.pivotX = pivotX
                        this.pivotY = 0f
                        this.rotation = rotation1 * dir
                    }
                    mFrameImages.addView(
                        mImageView, ParamsProvider.Frame.Params(
                            w, h
                        ).margins(0, -cornerRadius, 0, 0)
                    )
                }
            })
        }
    }

    init {
        ConstraintSet().apply {
            // clone copies the params each child received at addView, so the result differs only
            // in what is changed below.
            clone(this@WalkThroughItemView)

            apply {
                // The caption's end margin is twice the padding, while the other start margins use
                // a single padding.
                connect(mTextViewCaption.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, generalPadding * 2)
                connect(mTextViewCaption.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(mTextViewCaption.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, generalPadding)
            }

            apply {
                // The chain runs upward from the caption: title above caption, heading label above
                // title, logo above heading label.
                connect(mTextViewTitle.id, ConstraintSet.BOTTOM, mTextViewCaption.id, ConstraintSet.TOP, halfGeneralPadding)
                connect(mTextViewTitle.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, generalPadding)
            }

            apply {
                connect(mTextViewWhatsNew.id, ConstraintSet.BOTTOM, mTextViewTitle.id, ConstraintSet.TOP, (generalPadding * 1.5).toInt())
                connect(mTextViewWhatsNew.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, generalPadding)
            }

            apply {
                connect(mIconViewLogo.id, ConstraintSet.BOTTOM, mTextViewWhatsNew.id, ConstraintSet.TOP, halfGeneralPadding / 2)
                connect(mIconViewLogo.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, generalPadding)
            }

            apply {
                // MATCH_CONSTRAINT with four connections stretches the frame from the top of the
                // page down to the heading label.
                constrainWidth(mFrameImages.id, ConstraintSet.MATCH_CONSTRAINT)
                constrainHeight(mFrameImages.id, ConstraintSet.MATCH_CONSTRAINT)
                connect(mFrameImages.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                connect(mFrameImages.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(mFrameImages.id, ConstraintSet.BOTTOM, mTextViewWhatsNew.id, ConstraintSet.TOP)
                connect(mFrameImages.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            }

            applyTo(this@WalkThroughItemView)
        }
    }

    private fun computeOffset(h: Float, w: Float, angle: Float): Float {
        // offset = w/2 − (h/2)·tan(angle/2), and the result is w − offset/cos(angle) − offset. For
        // example, h=600, w=345 and angle≈0.0359 give offset≈167.1 and a result of ≈10.7, which is
        // used directly as a View rotation in degrees.
        return (w / 2 - (h / 2) * Math.tan((angle / 2).toDouble()).toFloat()).let { offset ->
            w - offset / Math.cos(angle.toDouble()).toFloat() - offset
        }
    }

    // Falls back to 0.03 when the discriminant is negative
    private fun computeAngle(h1: Float, h2: Float, w: Float): Float {
        // Callers pass the frame height as h1, the layer width as h2 and the factor as w, and the
        // result is 2·atan((h2 − v)/(2(h1 + w))). For example, h1=600, h2=345, w=6 gives v≈323.2
        // and an angle ≈0.0359. The square root of a negative number is NaN, which fails v >= 0.
        return (Math.sqrt((-4 * h1 * w - 4 * w * w + h2 * h2).toDouble())
            .toFloat()).let { v ->
            if (v >= 0) 2 * Math.atan(
                ((h2 - v) / (2 * (h1 + w))).toDouble()
            ).toFloat()
            else 0.03f
        }
    }

    /**
     * Every text and the image are overwritten on each call, so a recycled view keeps nothing from
     * its previous item.
     */
    fun bind(heading: String, item: WalkThroughItem) {
        mTextViewWhatsNew.setText(heading)
        mTextViewTitle.setText(item.title)
        mTextViewCaption.setText(item.caption)
        // When the resource isn't ready, the image view is cleared, showing its item-colour
        // background.
        ExtraProvider.getResourceIfReady(item.imageRes, Resource.ResourceType.Image)
            ?.let {
                // CENTER_CROP makes the bitmap fill the rounded view and crops whatever overflows.
                mImageView.scaleType = ImageView.ScaleType.CENTER_CROP
                mImageView.setImageBitmap(it.bitmap)
            } ?: mImageView.setImageDrawable(null)
    }
}
