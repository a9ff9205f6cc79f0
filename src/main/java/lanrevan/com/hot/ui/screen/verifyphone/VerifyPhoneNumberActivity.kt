/*
 * Shows a form for confirming a phone number with a code sent by text message, and reports success
 * back to the screen that opened it. setUpScreen reads the number from the intent, builds a card
 * holding a pin entry, a submit button and a resend link, and wraps it in a ContentStateView. The
 * submit button calls verifyCode, and the resend link calls requestResend. Each request switches
 * the state view to loading and back to its resting state when the callback arrives. A successful
 * check also stores the returned profile, sets result code 2001 and closes the screen.
 */
package lanrevan.com.hot.ui.screen.verifyphone

import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import lanrevan.com.hot.BaseActivity
import lanrevan.com.hot.model.Model
import lanrevan.com.hot.model.Profile
import lanrevan.com.hot.provider.ColorProvider
import lanrevan.com.hot.provider.IconDataProvider
import lanrevan.com.hot.provider.ParamsProvider
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.util.AuthManager
import lanrevan.com.hot.util.ToastHelper
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.api.ApiClient
import lanrevan.com.hot.api.RequestOptions
import lanrevan.com.hot.widget.ContentStateView
import lanrevan.com.hot.widget.DividerView
import lanrevan.com.hot.widget.PinCodeView
import lanrevan.com.hot.widget.PrimaryButton
import lanrevan.com.hot.widget.TextLabelView
import lanrevan.com.hot.widget.TitleBar
import lanrevan.com.hot.widget.TitleIconRow

class VerifyPhoneNumberActivity : BaseActivity() {
    private lateinit var mLinearLayout: LinearLayout
    private lateinit var mTitleBar: TitleBar
    private lateinit var mCardView: CardView
    private var phoneNumber: String? = null
    private lateinit var mPinCode: PinCodeView
    private lateinit var mButton: PrimaryButton
    private lateinit var mResendView: TextLabelView
    private lateinit var mCardViewInnerContainer: LinearLayout
    private lateinit var mContentLinearLayout: LinearLayout

    private lateinit var mContentContainer: ContentStateView

    private val TAG = VerifyPhoneNumberActivity::class.java.simpleName

    /**
     * Asks the server to send a new code to the given number. On success the response is cast to
     * Model and its data to Profile, and AuthManager stores that profile. On error the screen only
     * leaves the loading state, and nothing is shown to the user.
     */
    private fun requestResend(phoneNumber: String) {
        mContentContainer.showLoading()
        ApiClient.getInstance().setPhoneNumber(phoneNumber, RequestOptions.create(this), object : ApiClient.ResponseCallback {
            override fun onSuccess(response: Any) {
                Log.d(TAG, "onResponse: $response")
                // A response that is not a Model, or whose data is not a Profile, throws
                // ClassCastException here.
                val model: Model<*> = response as Model<*>
                AuthManager.getInstance().updateProfile(model.data as Profile)
                mContentContainer.showEmpty()
            }

            override fun onError(networkError: ApiClient.ApiError) {
                mContentContainer.showEmpty()
            }
        })
    }

    /**
     * Sends the typed code to the server for confirmation. Only the success path sets a result and
     * finishes, so on error the user stays on the form and can try again.
     */
    private fun verifyCode(code: String) {
        mContentContainer.showLoading()
        ApiClient.getInstance().confirmPhoneNumber(code, RequestOptions.create(this), object : ApiClient.ResponseCallback {
            override fun onSuccess(response: Any) {
                Log.d(TAG, "onResponse: $response")
                val model = response as Model<*>
                AuthManager.getInstance().updateProfile(model.data as Profile)
                mContentContainer.showEmpty()
                // The calling screen receives result code 2001 only after the profile update above
                // has run.
                setResult(2001)
                finish()
            }

            override fun onError(networkError: ApiClient.ApiError) {
                mContentContainer.showEmpty()
            }
        })
    }

    /**
     * Builds the whole view tree in code and calls setContentView last, after every child has been
     * attached.
     */
    override fun setUpScreen() {
        try {
            // A missing extra leaves phoneNumber null, and any exception thrown while reading it
            // is swallowed, which also leaves it null.
            phoneNumber = intent.getStringExtra("data")
        } catch (e: Exception) {
        }
        // Because of short-circuiting, validateInput() runs only when no number arrived. The
        // layout is skipped only when that call also returns true.
        if (phoneNumber == null && validateInput()) return
        val padding: Int = SizeProvider.dpToPx(15)
        // The card's side margin is half the shared padding, and its top and bottom margins are
        // half of that again. With a padding of 40 px, the sides get 20 px and the top and bottom
        // 10 px each, using integer division.
        val horizontalMargin: Int = SizeProvider.getMoreItemsPadding() / 2
        mLinearLayout = LinearLayout(this)
        mLinearLayout.setOrientation(LinearLayout.VERTICAL)
        mTitleBar = TitleBar(this)
        mTitleBar.setTitleText(StringProvider.getVerifyYourPhoneNumberString())
        val phoneIconRow = TitleIconRow(this)
        phoneIconRow.setLefticon(IconDataProvider.getPhoneIconData())
        phoneIconRow.setLeftIconTintColor(ColorProvider.getAccentColor())
        phoneIconRow.setTitle(StringProvider.getPhoneVerificationString())
        phoneIconRow.setBold(true)
        val infoRow = TitleIconRow(this)
        infoRow.setLefticon(IconDataProvider.getInfoIconData())
        infoRow.setLeftIconTintColor(ColorProvider.getAccentColor())
        infoRow.titleView.applyInfoStyle()
        // The info line puts the phone number between the "code sent" text and the "enter the
        // code" prompt.
        infoRow.setTitle(StringProvider.getVerificationSent() + ": " + phoneNumber + " " + StringProvider.getEnterTheCode() + ":")
        // The same configured length sets the size of the pin view here and is checked again on
        // submit.
        mPinCode = PinCodeView(this, SizeProvider.getVerifyPhoneNumberCodeLength())
        mPinCode.setTextColor(if (Utils.isDarkMode(context)) ColorProvider.getLightColor() else ColorProvider.getDefaultTextColor())
        mButton = PrimaryButton(context, ColorProvider.getAccentColor(), ColorProvider.getLightColor())
        mButton.setText(StringProvider.getSubmit())
        mButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val code: String = mPinCode.getText().toString()
                // With a configured length of 4, a three-character entry shows the error toast and
                // sends no request.
                if (code.length == SizeProvider.getVerifyPhoneNumberCodeLength()) {
                    verifyCode(code)
                } else {
                    ToastHelper.showErrorToast(StringProvider.getEnterValidCode())
                }
            }
        })
        mResendView = TextLabelView(context)
        mResendView.setTextSizePixel(SizeProvider.getVerifyTitleTextSize())
        mResendView.setGravity(Gravity.CENTER)
        mResendView.setText(StringProvider.getResendVerificationCode())
        mResendView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requestResend(phoneNumber!!)
            }
        })
        mCardViewInnerContainer = LinearLayout(this)
        mCardViewInnerContainer.setOrientation(LinearLayout.VERTICAL)
        mCardViewInnerContainer.addView(phoneIconRow, ParamsProvider.Linear.getWrapContentParams().margin(padding))
        mCardViewInnerContainer.addView(DividerView(this), ParamsProvider.Linear.getHorizontalHalfLineParams())
        mCardViewInnerContainer.addView(infoRow, ParamsProvider.Linear.getWrapContentParams().margin(padding))
        mCardViewInnerContainer.addView(mPinCode, ParamsProvider.Linear.Params(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getBaseSettingEditText()).margins(padding, 0, padding, 0))
        // The button's top margin is twice the card padding, which separates it from the pin
        // entry.
        mCardViewInnerContainer.addView(mButton, ParamsProvider.Linear.getParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getLargeButtonHeight()).margins(padding, padding * 2.toInt(), padding, 0))
        mCardViewInnerContainer.addView(mResendView, ParamsProvider.Linear.getDefaultParams().margin(padding * 2))
        mCardView = CardView(this)
        mCardView.setCardElevation(5.toFloat())
        mCardView.setRadius(SizeProvider.getSettingsCardCornerRadius())
        mCardView.addView(mCardViewInnerContainer, ParamsProvider.Card.getDefaultParams())
        mContentLinearLayout = LinearLayout(this)
        mContentLinearLayout.setOrientation(LinearLayout.VERTICAL)
        mContentLinearLayout.addView(mCardView, ParamsProvider.Linear.getDefaultParams().margins(horizontalMargin, (horizontalMargin / 2), horizontalMargin, (horizontalMargin / 2)))
        // Wrapping the content lets the request methods switch between loading and the form.
        // showEmpty is the resting state that both callbacks return to.
        mContentContainer = ContentStateView(this)
        mContentContainer.setupContent(mContentLinearLayout)
        mContentContainer.showEmpty()
        mLinearLayout.addView(mTitleBar, ParamsProvider.Linear.getTitleBarParams())
        mLinearLayout.addView(DividerView(context), ParamsProvider.Linear.getHorizontalLineParams())
        mLinearLayout.addView(mContentContainer, ParamsProvider.Linear.getAvailableHeightParams())
        setContentView(mLinearLayout)
    }
}
