/*
 * Shows the account's current phone number and lets the user pick a country code, type a new
 * number and submit it, then hands off to phone verification. setUpScreen builds the whole view
 * tree, stores the widgets in lateinit fields, and calls loadProfile last. Both loadProfile and
 * requestPhoneUpdate write the server's Profile into AuthManager, and showInnerContent then
 * redraws from that shared profile. If the profile holds a pending phone, a tappable "verify now"
 * line appears. Verification runs as a child activity with request code 2000, and a 2001 result
 * closes this screen with result 1001.
 */
package lanrevan.com.hot.ui.screen.changephone

import android.content.Intent
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import lanrevan.com.hot.BaseActivity
import lanrevan.com.hot.listener.ValueCallback
import lanrevan.com.hot.model.Country
import lanrevan.com.hot.model.Model
import lanrevan.com.hot.model.Profile
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.ConfigProvider
import lanrevan.com.hot.provider.IconDataProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.util.AuthManager
import lanrevan.com.hot.util.JsonHelper
import lanrevan.com.hot.util.Navigator
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.util.Validator
import lanrevan.com.hot.api.ApiClient
import lanrevan.com.hot.api.RequestOptions
import lanrevan.com.hot.widget.ContentStateView
import lanrevan.com.hot.widget.CountryPicker
import lanrevan.com.hot.widget.DividerView
import lanrevan.com.hot.widget.InputRow
import lanrevan.com.hot.widget.PrimaryButton
import lanrevan.com.hot.widget.TextLabelView
import lanrevan.com.hot.widget.TitleBar
import lanrevan.com.hot.widget.TitleIconRow

class ChangePhoneNumberActivity : BaseActivity() {
    private lateinit var rootLayout: LinearLayout
    private lateinit var titleBar: TitleBar
    private lateinit var cardView: CardView
    private lateinit var currentPhoneView: TitleIconRow
    private lateinit var countryCodeView: TextLabelView
    private lateinit var inputPhoneView: InputRow
    private lateinit var submitButton: PrimaryButton
    private lateinit var resendView: TextLabelView
    private lateinit var cardViewInnerContainer: LinearLayout
    private lateinit var contentLinearLayout: LinearLayout
    private lateinit var contentContainer: ContentStateView

    /**
     * Log tag built from the class's simple name, used by every Log.d call here.
     */
    private val logTag = ChangePhoneNumberActivity::class.java.simpleName

    /**
     * Created in setUpScreen with one rule on the number field; the submit handler checks it
     * before any request is sent.
     */
    private lateinit var validationHelper: Validator

    /**
     * Puts the container in its loading state, fetches the current user with getMe, and then
     * redraws from the stored profile. On failure it shows a retry control whose listener calls
     * this method again, so each tap starts a fresh request.
     */
    private fun loadProfile() {
        contentContainer.showLoading()
        ApiClient.getInstance().getMe(RequestOptions.create(this), object : ApiClient.ResponseCallback {
            override fun onSuccess(response: Any) {
                // Assumes the response is a Model whose data is a Profile; any other shape throws
                // ClassCastException here.
                val model = response as Model<*>
                val profile = model.data as Profile
                // Must run before showInnerContent, which reads the profile from AuthManager
                // rather than from this local.
                AuthManager.getInstance().updateProfile(profile)
                Log.d(logTag, JsonHelper.getInstance().toJson(model.data))
                contentContainer!!.showEmpty()
                showInnerContent()
            }

            override fun onError(networkError: ApiClient.ApiError) {
                contentContainer!!.showRetry(View.OnClickListener { loadProfile() })
            }
        })
    }

    /**
     * The chosen country's code replaces the label text, and submit later reads that text as the
     * number's prefix.
     */
    private fun showCountryPicker() {
        val picker = CountryPicker(this@ChangePhoneNumberActivity.context)
        picker.showPicker(object : ValueCallback<Country> {
            override fun onValue(value: Country) {
                countryCodeView!!.setText(value.getCode())
                picker.hide()
            }
        })
    }

    /**
     * Request code 2000 is the value onActivityResult checks for before accepting the verification
     * result.
     */
    private fun startVerificationActivity(pendingPhone: String) {
        Navigator.from(this@ChangePhoneNumberActivity.context)
                .openVerifyPhone(2000, pendingPhone)
    }

    private fun requestPhoneUpdate(countryCode: String, number: String) {
        contentContainer!!.showLoading()
        // Plain concatenation with no separator: a label "+1" and input "5551234" become
        // "+15551234".
        val fullNumber = countryCode + number
        ApiClient.getInstance()
                .setPhoneNumber(fullNumber, RequestOptions.create(this@ChangePhoneNumberActivity), object : ApiClient.ResponseCallback {
                    override fun onSuccess(response: Any) {
                        Log.d(logTag, "onResponse: " + response)
                        val model = response as Model<*>
                        val profile = model.data as Profile

                        AuthManager.getInstance().updateProfile(profile)
                        contentContainer!!.showEmpty()
                        showInnerContent()
                        // Reads the profile back from AuthManager right after storing it. The
                        // verification screen opens only when the server reports a pending phone,
                        // and it gets the number typed here.
                        val authManager = AuthManager.getInstance()
                        val updatedProfile = authManager.profile
                        if (updatedProfile?.pending?.phone != null) {
                            startVerificationActivity(fullNumber)
                        }

                    }

                    // On failure the screen just leaves loading; no message is shown and the typed
                    // number stays in the field.
                    override fun onError(networkError: ApiClient.ApiError) {
                        contentContainer!!.showEmpty()
                    }
                })
    }

    /**
     * Redraws the card from AuthManager's profile. A missing number becomes an empty string, which
     * hides the current-number row with INVISIBLE, so the row keeps its layout space.
     */
    private fun showInnerContent() {
        val authManager = AuthManager.getInstance()
        val profile = authManager.profile
        val phoneNumber = profile?.phoneNumber ?: ""

        currentPhoneView!!.setTitle(phoneNumber)
        if (phoneNumber == "") {
            currentPhoneView!!.setVisibility(View.INVISIBLE)
        }

        // The pending line appears only for a non-null, non-empty pending phone. The method never
        // hides resendView, so it stays visible once shown.
        if (profile?.pending?.phone != null && profile?.pending?.phone != "") {
            Log.d(logTag, "showInnerContent -> pending phone available: " + profile?.pending?.phone)
            val title = String.format("%s\n%s", StringProvider.getYouHavePendingNumberVerification(), StringProvider.getVerifyNow())
            val cs = SpannableString(title)
            // Only the second line ("verify now") is clickable
            cs.setSpan(onVerifyAvailableClick, StringProvider.getYouHavePendingNumberVerification().length + 1, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            resendView!!.text = cs

            // Without LinkMovementMethod, the ClickableSpan would draw but never receive taps.
            resendView!!.movementMethod = LinkMovementMethod.getInstance()
            resendView!!.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Assigned in setUpScreen before loadProfile runs, so it is set by the time showInnerContent
     * attaches it.
     */
    private lateinit var onVerifyAvailableClick: ClickableSpan

    /**
     * Only the verification request's 2001 result is acted on; any other result leaves this screen
     * open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2000 is the verification request code, 2001 its "verified" result
        if (requestCode == 2000 && resultCode == 2001) {
            Log.d(logTag, "Phone Number Verified!")
            // Passes 1001 on to whichever screen opened this one, then closes.
            setResult(1001)
            finish()
        }
    }

    /**
     * Builds the whole view tree in code. loadProfile comes last because its callbacks use
     * contentContainer, currentPhoneView and resendView, which are all created here.
     */
    override fun setUpScreen() {
        // margin is 15dp converted to pixels; padding is half of the shared items padding and is
        // reused for the number input and the card's outer spacing.
        val margin = SizeProvider.dpToPx(15)
        val padding = SizeProvider.getMoreItemsPadding() / 2
        validationHelper = Validator()
        rootLayout = LinearLayout(this)
        rootLayout.orientation = LinearLayout.VERTICAL
        this.titleBar = TitleBar(this)
        titleBar.setTitleText(StringProvider.getChangePhoneString())

        val phoneIconView = TitleIconRow(this@ChangePhoneNumberActivity)
        phoneIconView.setLefticon(IconDataProvider.getPhoneIconData())
        phoneIconView.setLeftIconTintColor(ColorProvider.getAccentColor())
        phoneIconView.setTitle(StringProvider.getPhoneNumber())
        phoneIconView.setBold(true)

        currentPhoneView = TitleIconRow(this@ChangePhoneNumberActivity)
        currentPhoneView.setLefticon(IconDataProvider.getPhoneIconData())
        currentPhoneView.setLeftIconTintColor(ColorProvider.getAccentColor())


        countryCodeView = TextLabelView(this@ChangePhoneNumberActivity)
        countryCodeView
                .setBackground(Utils.createRoundedDrawable(ColorProvider.getInputBoxBorderColor(), SizeProvider.getButtonRadius(), true))
        // The code starts from the value Utils.getCountryCode derives from the context, until the
        // user picks another.
        countryCodeView.setText(Utils.getCountryCode(this@ChangePhoneNumberActivity.context))
        countryCodeView.setGravity(Gravity.CENTER)
        countryCodeView.setTextSizePixel(SizeProvider.countryTextSize())

        countryCodeView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showCountryPicker()
            }
        })



        inputPhoneView = InputRow(context, false)
        inputPhoneView.setInputType(InputType.TYPE_CLASS_PHONE)
        inputPhoneView.setIcon(IconDataProvider.getPhoneIconData())
        inputPhoneView.setPadding(padding)
        inputPhoneView.seticonTintColor(ColorProvider.getAccentColor())
        inputPhoneView.setHint(StringProvider.getChangePhoneHint())

        inputPhoneView
                .setBackground(Utils.createRoundedDrawable(ColorProvider.getInputBoxBorderColor(), SizeProvider.getButtonRadius(), true))

        // Only the number field is validated, against the configured regex; the country code label
        // has no rule.
        validationHelper.setRuleArray(*arrayOf(
                Validator.ValidationRule(inputPhoneView!!,
                        StringProvider.getChangePhoneValidationItemPhone(), ConfigProvider.getPhoneNumberRegex())))

        val countryCodeContainer = LinearLayout((this))
        countryCodeContainer.orientation = LinearLayout.HORIZONTAL
        // Weights 0.2 and 0.8 split the row between the code label and the number input.
        countryCodeContainer.layoutDirection = LinearLayout.HORIZONTAL
        countryCodeContainer.addView(countryCodeView, ParamsProvider.Linear.getAvailableWidthFullHeightParams(0.2f))
        countryCodeContainer.addView(inputPhoneView, ParamsProvider.Linear.getAvailableWidthFullHeightParams(0.8f))

        submitButton = PrimaryButton(this@ChangePhoneNumberActivity.context,
                ColorProvider.getAccentColor(), ColorProvider.getLightColor())
        submitButton.setText(StringProvider.getChangeEmailAction())
        submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The request is sent only when validation passes, using the label text and the
                // raw input as they stand.
                if (validationHelper.validate()) {
                    requestPhoneUpdate(countryCodeView!!.getText().toString(), inputPhoneView!!.getInputString())
                }
            }
        })

        resendView = TextLabelView(this)
        resendView!!.setTextSizePixel(SizeProvider.dpToPx(16))
        resendView!!.setGravity(Gravity.CENTER)
        // Hidden with GONE until showInnerContent finds a pending phone.
        resendView!!.setVisibility(View.GONE)

        // Reads the pending phone from AuthManager at tap time rather than at draw time, so it
        // uses the latest stored profile. An empty value does nothing.
        onVerifyAvailableClick = object : ClickableSpan() {
            override fun onClick(textView: View) {
                val authManager = AuthManager.getInstance()
                val profile = authManager.profile
                val pendingPhone = profile?.pending?.phone ?: ""
                Log.d(logTag, "onVerifyAvailableClick: pendingPhone: " + pendingPhone)
                if (pendingPhone != "") {
                    // Verifies the pending number the server holds, not whatever is currently
                    // typed in the input.
                    startVerificationActivity(pendingPhone)
                }
            }

            // Keeps the span's default drawing but uses the accent color and drops the link
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setColor(ColorProvider.getAccentColor())
                ds.setUnderlineText(false)
            }
        }

        // Card layout from top to bottom: heading row, divider, current number, code and number
        // row, submit button, then the pending-verification line.
        cardViewInnerContainer = LinearLayout(this@ChangePhoneNumberActivity)
        cardViewInnerContainer.orientation = LinearLayout.VERTICAL
        cardViewInnerContainer.addView(phoneIconView, ParamsProvider.Linear.getWrapContentParams().margin(margin))
        cardViewInnerContainer.addView(DividerView(this@ChangePhoneNumberActivity), ParamsProvider.Linear.getHorizontalHalfLineParams())
        cardViewInnerContainer.addView(currentPhoneView, ParamsProvider.Linear.getWrapContentParams().margin(margin))
        cardViewInnerContainer.addView(countryCodeContainer, ParamsProvider.Linear.Params(ViewGroup.LayoutParams.MATCH_PARENT,
                SizeProvider.getBaseSettingEditText()).margins(margin, 0, margin, 0))
        cardViewInnerContainer.addView(submitButton,
                ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getLargeButtonHeight())
                        .margin(margin))
        cardViewInnerContainer.addView(resendView, ParamsProvider.Linear.getDefaultParams().margin(margin))
        cardView = CardView(this@ChangePhoneNumberActivity)
        cardView.cardElevation = 5F
        cardView.setRadius(SizeProvider.getSettingsCardCornerRadius())
        cardView.addView(cardViewInnerContainer, ParamsProvider.Card.getDefaultParams())


        contentLinearLayout = LinearLayout(this)
        contentLinearLayout.orientation = LinearLayout.VERTICAL
        // The card gets padding on its sides and half that above and below.
        contentLinearLayout.addView(cardView, ParamsProvider.Linear.getDefaultParams().margins(padding, padding / 2, padding, padding / 2))

        contentContainer = ContentStateView(this)
        contentContainer.setupContent(contentLinearLayout)
        // Sets the container's empty state at once; loadProfile switches it to loading.
        contentContainer.showEmpty()

        rootLayout.addView(titleBar, ParamsProvider.Linear.getTitleBarParams())
        rootLayout.addView(DividerView(this@ChangePhoneNumberActivity.context), ParamsProvider.Linear.getHorizontalLineParams())
        rootLayout.addView(contentContainer, ParamsProvider.Linear.getAvailableHeightParams())
        setContentView(rootLayout)
        loadProfile()
    }
}
