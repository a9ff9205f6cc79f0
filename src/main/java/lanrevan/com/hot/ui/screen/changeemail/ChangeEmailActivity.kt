/*
 * Builds an email-change screen entirely in code and keeps it in step with the stored profile.
 * setUpScreen creates every view, the validator and the resend span, then calls fetchProfile last.
 * A successful fetch stores the profile in AuthManager and calls bindPendingEmail, which shows the
 * current email and, when a change is pending, a notice and a tappable resend link. The button and
 * the resend link both go through sendEmailChange, which saves the returned profile, sets result
 * code 3001 and closes the activity. ContentStateView switches between loading, retry and the
 * normal content around each request.
 */
package lanrevan.com.hot.ui.screen.changeemail

import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import lanrevan.com.hot.BaseActivity
import lanrevan.com.hot.api.ApiClient
import lanrevan.com.hot.api.RequestOptions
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
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.util.Validator
import lanrevan.com.hot.util.Validator.ValidationRule
import lanrevan.com.hot.widget.DividerView
import lanrevan.com.hot.widget.InputRow
import lanrevan.com.hot.widget.PrimaryButton
import lanrevan.com.hot.widget.TextLabelView
import lanrevan.com.hot.widget.TitleBar
import lanrevan.com.hot.widget.TitleIconRow
import lanrevan.com.hot.widget.ContentStateView

class ChangeEmailActivity() : BaseActivity() {
    private val logTag = ChangeEmailActivity::class.java.simpleName

    private lateinit var mLinearLayout : LinearLayout
    private lateinit var mTitleBar : TitleBar

    private lateinit var mCardView : CardView
    private lateinit var mCardViewInnerContainer : LinearLayout

    private lateinit var mInputEmail : InputRow
    private lateinit var mPendingTitle : TitleIconRow
    private lateinit var mCurrentEmailTitle : TitleIconRow
    private lateinit var mButton : PrimaryButton
    private lateinit var mResendView : TextLabelView

    private lateinit var mContentLinearLayout : LinearLayout
    private lateinit var mContentContainer : ContentStateView
    /**
     * Created in setUpScreen but attached to text only in bindPendingEmail; this works because
     * fetchProfile, whose success path calls bindPendingEmail, starts only after setUpScreen has
     * assigned it.
     */
    private lateinit var onResendClick : ClickableSpan


    /**
     * Holds the single email rule added in setUpScreen; its validate() result decides whether the
     * button sends anything.
     */
    private lateinit var validationHelper : Validator


    /**
     * The container shows loading while getMe runs. On success the response is cast to Model and
     * its data to Profile, so any other type throws ClassCastException. On error a retry view
     * appears, and each tap starts a new request with no limit.
     */
    private fun fetchProfile() {
        mContentContainer.showLoading()
        ApiClient.getInstance().getMe(RequestOptions.create(this), object : ApiClient.ResponseCallback{
            override fun onSuccess(obj: Any) {
                 val model = obj as Model<*>
                AuthManager.getInstance().updateProfile(model.data as Profile)
                Log.d(logTag, JsonHelper.getInstance().toJson(model.data))

                // Leaves the loading state before bindPendingEmail writes into the views.
                mContentContainer.showEmpty()
                bindPendingEmail()
            }

            override fun onError(networkError: ApiClient.ApiError) {
                mContentContainer.showRetry(View.OnClickListener {
                    fetchProfile()
                })
            }
        })
    }

    /**
     * Uses the same loading pattern as fetchProfile. On error it only leaves the loading state: no
     * message is shown, the typed text stays and the activity stays open.
     */
    private fun sendEmailChange(emailString:String) {
        mContentContainer.showLoading()

        ApiClient.getInstance().setEmail(emailString, RequestOptions.create(this),object : ApiClient.ResponseCallback{
            override fun onSuccess(obj: Any) {
                Log.d(logTag, "onResponse: $obj")
                val model = obj as Model<*>
                AuthManager.getInstance().updateProfile(model.data as Profile)
                mContentContainer.showEmpty()
                // The result is set before finish so the calling screen receives code 3001.
                this@ChangeEmailActivity.setResult(3001)
                this@ChangeEmailActivity.finish()

            }

            override fun onError(networkError: ApiClient.ApiError) {
                mContentContainer.showEmpty()

            }
        })

    }

    /**
     * profile!! throws if AuthManager holds no profile; the only caller runs right after
     * updateProfile has stored one. This method only ever makes the notice and resend views
     * visible, so with no pending email they keep the GONE state set in setUpScreen.
     */
    private fun bindPendingEmail() {
        val profile = AuthManager.getInstance().profile!!
        mCurrentEmailTitle.setTitle(profile.email)
        if (profile.pending != null) {
            if (profile.pending.email != null) {
                val email = profile.pending.email
                val emailHasBeenSent = StringProvider.getEmailHasBeenSent()
                val checkYourEmail = StringProvider.getCheckEmail()
                // With parts "A", "B" and pending "x@y" the notice reads "A B: x@y".
                val authSendString = String.format("%s %s: %s", emailHasBeenSent, checkYourEmail, email)
                mPendingTitle.setTitle(authSendString)
                mPendingTitle.setVisibility(View.VISIBLE)
                val haventGotString = StringProvider.getHaventReceivedEmail()
                val tapToResend = StringProvider.getResendVerification()
                val spaceStirng = " "
                val resendString = String.format("%s%s%s", haventGotString, spaceStirng, tapToResend)
                val spanString = SpannableString(resendString)
                // Only the resend part after the space is clickable. For example, a 20-character
                // first part gives start 21, and the end is the full string length.
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
                val spanStartIndex = haventGotString.length + spaceStirng.length
                val spanEndIndex = resendString.length
                spanString.setSpan(onResendClick, spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                mResendView.text = spanString
                // Without LinkMovementMethod, taps would not reach the ClickableSpan.
                mResendView.movementMethod = LinkMovementMethod.getInstance()
                mResendView.setVisibility(View.VISIBLE)

            }
        }
    }


    /**
     * Assigns every lateinit view used by the callbacks, so fetchProfile must stay the last step
     * here. The outer margin is 15dp, and the inner padding is half the shared item padding.
     */
    override fun setUpScreen() {
        val margin = SizeProvider.dpToPx(15)
        val padding = SizeProvider.getMoreItemsPadding()/2
        validationHelper = Validator()
        mLinearLayout = LinearLayout(this)
        mLinearLayout.orientation = LinearLayout.VERTICAL
        //Title
        mTitleBar = TitleBar(this)
        mTitleBar.setTitleText(StringProvider.getChangeEmailString())
        //Card
        val cardTitle = TitleIconRow(this)
        cardTitle.setLefticon(IconDataProvider.getChangeEmailIconData())
        cardTitle.setLeftIconTintColor(ColorProvider.getAccentColor())
        cardTitle.setTitle(StringProvider.getChangeEmailString())
        cardTitle.setBold(true)

        // The profile may still be null here, so the current-email row may start empty;
        // bindPendingEmail overwrites it after the fetch.
        val profile = AuthManager.getInstance().profile
        val emailString = profile?.email
        val currentEmailTitle = TitleIconRow(this)
        currentEmailTitle.setLefticon(IconDataProvider.getChangeEmailIconData())
        currentEmailTitle.setLeftIconTintColor(ColorProvider.getAccentColor())
        currentEmailTitle.setTitle(emailString)
        mCurrentEmailTitle = currentEmailTitle
        //EditText
        mInputEmail = InputRow(context, false)
        mInputEmail.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        mInputEmail.setIcon(IconDataProvider.getChangeEmailIconData())
        mInputEmail.setPadding(padding)
        mInputEmail.seticonTintColor(ColorProvider.getAccentColor())
        mInputEmail.setHint(StringProvider.getChangeEmailHint())
        mInputEmail.setBackground(Utils.createRoundedDrawable(ColorProvider.getInputBoxBorderColor(), SizeProvider.getButtonRadius(), true))
        //setup validation
        val itemEmail = ValidationRule(this.mInputEmail, StringProvider.getChangeEmailValidationItemEmail(), ConfigProvider.getEmailRegex())
        validationHelper.setRuleArray(itemEmail)
        //Email information text
        mPendingTitle = TitleIconRow(this)
        mPendingTitle.setLefticon(IconDataProvider.getInfoIconData())
        mPendingTitle.setLeftIconTintColor(ColorProvider.getAccentColor())
        mPendingTitle.titleView.setMaxFourLines()
        mPendingTitle.setTitleSize(SizeProvider.dpToPx(12))
        mPendingTitle.setVisibility(View.GONE)
        //Button
        mButton = PrimaryButton(context, ColorProvider.getAccentColor(), ColorProvider.getLightColor())
        mButton.setText(StringProvider.getChangeEmailAction())
        mButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (validationHelper.validate()) {
                    Utils.hideKeyboard(mInputEmail)
                    // The text goes to setEmail as returned by getInputString, with no further
                    // changes here.
                    val emailString = mInputEmail.getInputString()
                    sendEmailChange(emailString)
                }
            }

        })

        mResendView = TextLabelView(this)
        mResendView.setTextSizePixel(SizeProvider.dpToPx(12))
        mResendView.setVisibility(View.GONE)
        onResendClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Resubmits the pending address through the same setEmail call. Neither the
                // profile nor pending is null-checked here; the span is only attached once
                // pending.email was found non-null.
                val profile = AuthManager.getInstance().profile!!
                val pendingEmailString = profile.pending.email
                sendEmailChange(pendingEmailString)
            }

            // Keeps the default link styling from super, then removes the underline and uses the
            // accent color for the clickable part.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = ColorProvider.getAccentColor()
            }

        }
                //Card layout
        mCardViewInnerContainer  = LinearLayout(this)
        mCardViewInnerContainer.orientation = LinearLayout.VERTICAL
        mCardViewInnerContainer.addView(cardTitle, ParamsProvider.Linear.getWrapContentParams().margin(margin))
        mCardViewInnerContainer.addView(DividerView(this), ParamsProvider.Linear.getHorizontalHalfLineParams())
        mCardViewInnerContainer.addView(currentEmailTitle, ParamsProvider.Linear.getWrapContentParams().margin(margin))
        val newEmailHeight= SizeProvider.getBaseSettingEditText()
        // The input is full width with a fixed height from SizeProvider and horizontal margins
        // only.
        mCardViewInnerContainer.addView(mInputEmail, ParamsProvider.Linear.Params(LinearLayout.LayoutParams.MATCH_PARENT, newEmailHeight).margins(margin, 0, margin, 0))
        mCardViewInnerContainer.addView(mPendingTitle, ParamsProvider.Linear.getDefaultParams().margin(margin))

        mCardViewInnerContainer.addView(mButton, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeProvider.getLargeButtonHeight()).margin(margin))

        mCardViewInnerContainer.addView(mResendView, ParamsProvider.Linear.getDefaultParams().margin(margin))
        //card
        mCardView = CardView(this)

        mCardView.cardElevation = 5F
        mCardView.radius = SizeProvider.getSettingsCardCornerRadius()
        mCardView.addView(mCardViewInnerContainer, ParamsProvider.Card.getDefaultParams())
        //content container
        mContentLinearLayout = LinearLayout(this)
        mContentLinearLayout.orientation = LinearLayout.VERTICAL
        mContentLinearLayout.addView(mCardView, ParamsProvider.Linear.getDefaultParams().margins(padding,padding/2,padding,padding/2))
        mContentContainer = ContentStateView(this)
        // setupContent hands the card layout to the state view; showEmpty is its starting state
        // until fetchProfile switches it to loading.
        mContentContainer.setupContent(mContentLinearLayout)
        mContentContainer.showEmpty()
        //layout

        mLinearLayout.addView(mTitleBar, ParamsProvider.Linear.getTitleBarParams())
        mLinearLayout.addView(DividerView(context), ParamsProvider.Linear.getHorizontalLineParams())
        mLinearLayout.addView(mContentContainer, ParamsProvider.Linear.getAvailableHeightParams())
        // The content view is set before fetchProfile, so the loading state is visible as soon as
        // the request starts.
        setContentView(mLinearLayout)
        //on start
        fetchProfile()
    }
}
