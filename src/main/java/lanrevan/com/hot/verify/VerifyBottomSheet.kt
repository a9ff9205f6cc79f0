/*
 * Builds a bottom sheet in code and runs it. Factory.create packs a height and a list of
 * VerifyItem into the arguments, onCreate unpacks them, and onCreateView lays out a handle, the
 * profile picture, a title, a description and one VerifyView row per item. Each row's click
 * listener starts the phone or email change screen for a result on this fragment. onActivityResult
 * then marks the matching rows through the verifyViews map and checks whether any row is still
 * unverified. The map is keyed by VerifyItem, so it depends on that class's value-based equals and
 * hashCode.
 */
package lanrevan.com.hot.verify

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.ahotlife.android.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import lanrevan.com.hot.AspectImageView
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ConfigProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.drawable.ShapeBuilder
import lanrevan.com.hot.ui.screen.changeemail.ChangeEmailActivity
import lanrevan.com.hot.ui.screen.changephone.ChangePhoneNumberActivity
import lanrevan.com.hot.util.AuthManager
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.util.imageloader.ImageLoader
import lanrevan.com.hot.widget.TextLabelView

/**
 * Bottom sheet listing one row per VerifyItem. Tapping a row opens the matching change screen, and
 * each accepted result marks the rows of that type as verified. dismiss() is called once every row is
 * verified.
 */
class VerifyBottomSheet : BottomSheetDialogFragment() {
    private val logTag = VerifyBottomSheet::class.java.simpleName

    /**
     * Fixed pixel height for the sheet's root view. 0, the value when no argument is given, leaves
     * the root's layout params untouched.
     */
    private var dialogHeight = 0
    /**
     * Assigned in onCreate on every path, and empty when the fragment has no arguments, so it is
     * set before onCreateView and onActivityResult read it.
     */
    private lateinit var items: ArrayList<VerifyItem>

    private lateinit var containerView: LinearLayout
    private lateinit var profilePictureView: AspectImageView
    private lateinit var titleTextView: TextLabelView
    private lateinit var descriptionTextView: TextLabelView
    /**
     * Links each item to the row built for it. It is filled in onCreateView and looked up in
     * onActivityResult to switch rows to verified.
     */
    private lateinit var verifyViews: HashMap<VerifyItem, VerifyView>

    /**
     * These pixel sizes are converted from dp once, when the fragment object is constructed.
     * containerPadding also serves as the corner radius of the sheet background.
     */
    private val containerPadding = SizeProvider.dpToPx(16)
    private val handleWidth = SizeProvider.dpToPx(40)
    private val handleHeight = SizeProvider.dpToPx(5)
    private val handleTopMargin = SizeProvider.dpToPx(10)
    private val profileSize = SizeProvider.dpToPx(150)
    private val profileMargin = SizeProvider.dpToPx(20)
    private val titleTextSize = SizeProvider.getVerifyTitleTextSize()
    private val horizontalMargin = SizeProvider.dpToPx(15)
    private val itemHeight = SizeProvider.dpToPx(70)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The keys "height" and "items" must match the ones Factory.create writes.
        val arguments = getArguments()
        if (arguments != null) {
            dialogHeight = arguments.getInt("height", 0)
            items = arguments.getParcelableArrayList<VerifyItem>("items") as ArrayList<VerifyItem>
        } else {
            items = ArrayList<VerifyItem>()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(ShowListener(dialog))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The text colour follows dark mode as it is when the view is created. The !! asserts that
        // the provider returns a colour.
        val textColor = if (Utils.isDarkMode(requireContext())) {
            ColorProvider.getIntroTextDarkColor()!!
        } else {
            ColorProvider.getBlackColor()!!
        }

        // Container
        containerView = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            background = ShapeBuilder().apply {
                cornerRadii(containerPadding, containerPadding, 0, 0)
                fillColor(
                    if (Utils.isDarkMode(requireContext())) {
                        ColorProvider.getSearchDialogBackgroundDarkColor()!!
                    } else {
                        ColorProvider.getSearchDialogBackgroundLightColor()!!
                    }
                )
            }.build()
        }

        // Handle
        val handleView = View(requireContext()).apply {
            background = ShapeBuilder().apply {
                rounded()
                fillColor(
                    if (Utils.isDarkMode(requireContext())) {
                        ColorProvider.getSearchDialogHandlerDarkColor()
                    } else {
                        ColorProvider.getSearchDialogHandlerLightColor()
                    }
                )
            }.build()
        }

        // Picture
        profilePictureView = AspectImageView(
            requireContext(),
            AspectImageView.SizeMode.WIDTH_BASED,
            1.0F
        )
        // The profile may be null, and a missing profile or a missing image both fall back to the
        // configured default picture.
        val me = AuthManager.getInstance().getProfile()

        if (me?.image == null) {
            ImageLoader.getInstance().loadUrl(profilePictureView, ConfigProvider.getDefaultProfilePic())
        } else {
            ImageLoader.getInstance().loadUrl(profilePictureView, me.image)
        }

        titleTextView = TextLabelView(requireContext()).apply {
            setTextColor(textColor)
            setTextSizePixel(titleTextSize)
            setBold(true)
            setGravity(Gravity.CENTER)
            text = StringProvider.getVerifyTitle()
        }

        descriptionTextView = TextLabelView(requireContext()).apply {
            setTextColor(textColor)
            setTextSizePixel(titleTextSize)
            setGravity(Gravity.CENTER)
            text = StringProvider.getVerifyDescription()
        }

        // Add views
        containerView.addView(
            handleView,
            ParamsProvider.Linear.getParams(handleWidth, handleHeight).margins(0, handleTopMargin, 0, 0)
        )

        // The picture is a profileSize square with profileMargin above and below it, and the title
        // adds another profileMargin on top.
        containerView.addView(
            profilePictureView,
            ParamsProvider.Linear.getParams(profileSize, profileSize).margins(0, profileMargin, 0, profileMargin)
        )

        containerView.addView(
            titleTextView,
            ParamsProvider.Linear.getWrapContentParams().margins(horizontalMargin, profileMargin, horizontalMargin, 0)
        )

        // The description gets three times the horizontal margin below it, which separates it from
        // the first row.
        containerView.addView(
            descriptionTextView,
            ParamsProvider.Linear.getWrapContentParams().margins(horizontalMargin, horizontalMargin, horizontalMargin, horizontalMargin * 3)
        )

        // The map is rebuilt each time the view is created, so it always refers to the rows of the
        // current view.
        verifyViews = HashMap<VerifyItem, VerifyView>()
        for (item in items) {
            val context = requireContext()
            val verifyView = VerifyView(context)

            val title = item.title
            // A null value shows the provider's none text. The subtitle is getCurrentValue(), then
            // a colon and a space, then the value.
            val value = item.value ?: StringProvider.getNone()
            verifyView.bind(item.icon, title, StringProvider.getCurrentValue() + ": " + value, ItemClickListener(item, this))

            containerView.addView(verifyView, ParamsProvider.Linear.Params(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight).margins(horizontalMargin, 0, horizontalMargin, 0))
            verifyViews.put(item, verifyView)
        }

        // A height of 0 means none was requested, so the root keeps whatever params the dialog
        // gives it.
        if (dialogHeight != 0) {
            Log.d(logTag, "dialog height: " + dialogHeight)
            containerView.layoutParams = ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.MATCH_PARENT, dialogHeight)
        }

        return containerView
    }

    /**
     * Receives the results of the activities that ItemClickListener starts through this fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Phone rows use request code 1000 and count as verified only with result code 1001; any
        // other result leaves them unchanged.
        if (requestCode == 1000 && resultCode == 1001) {
            Log.d(logTag, "Phone Number Changed and Verified!")
            for (item in items) {
                if (item.type is VerifyType.PhoneType) {
                    verifyViews[item]?.markVerified()
                }
            }
        }

        // Email rows work the same way with codes 3000 and 3001. Every row of the matching type is
        // marked, not only the row that was tapped.
        if (requestCode == 3000 && resultCode == 3001) {
            Log.d(logTag, "Email Changed!")
            for (item in items) {
                if (item.type is VerifyType.EmailType) {
                    verifyViews[item]?.markVerified()
                }
            }
        }

        // This check runs after every result, including unrelated ones. With an empty item list
        // the loop never clears the flag, so any result dismisses the sheet. The !! assumes that
        // every item has a row in verifyViews.
        var allVerified = true
        for (item in items) {
            if (!verifyViews[item]?.isVerified!!) {
                allVerified = false
            }
        }

        if (allVerified) {
            dismiss()
        }
    }

    /**
     * Switches the sheet to STATE_EXPANDED as soon as it is shown, so the full content appears
     * instead of the collapsed peek height. design_bottom_sheet is the material library's
     * container view inside the dialog.
     */
    class ShowListener(private val dialog: Dialog) : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
            val behaviour = BottomSheetBehavior.from(bottomSheet!!)
            behaviour.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    /**
     * Keeps a reference to the sheet so that startActivityForResult is called on the fragment,
     * which sends the result to the sheet's onActivityResult.
     */
    class ItemClickListener(private val item: VerifyItem, private val sheet: VerifyBottomSheet) : VerifyView.VerifyListener {
        override fun onVerify() {
            val type = item.type
            // These request codes must match the ones tested in onActivityResult.
            if (type is VerifyType.PhoneType) {
                val intent = Intent(sheet.requireContext(), ChangePhoneNumberActivity::class.java)
                sheet.startActivityForResult(intent, 1000)
            } else if (type is VerifyType.EmailType) {
                val intent = Intent(sheet.requireContext(), ChangeEmailActivity::class.java)
                sheet.startActivityForResult(intent, 3000)
            }
        }
    }

    companion object Factory {
        @JvmStatic
        fun create(height: Int, items: ArrayList<VerifyItem>): VerifyBottomSheet {
            val fragment = VerifyBottomSheet()

            val arguments = Bundle()
            arguments.putInt("height", height)
            arguments.putParcelableArrayList("items", items)

            fragment.setArguments(arguments)

            return fragment
        }
    }
}
