/*
 * Builds a screen, entirely in code, where the user sets or changes their height and submits it to
 * the server. setUpScreen assembles a title bar and a card. The card holds a title row, the
 * current-height row (only when the cached profile has a height), a numeric input and a button,
 * and it is wrapped in a ContentStateView. setUpScreen then calls fetchProfile to refresh the
 * cached profile. Pressing the button validates the input and calls sendHeight, which stores the
 * returned profile in AuthManager and closes the activity. Both requests switch contentContainer
 * between loading and other states, so it must exist before either request starts.
 */
package lanrevan.com.hot.ui.screen.changeheight

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import lanrevan.com.hot.BaseActivity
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
import lanrevan.com.hot.api.ApiClient
import lanrevan.com.hot.api.RequestOptions
import lanrevan.com.hot.widget.ContentStateView
import lanrevan.com.hot.widget.DividerView
import lanrevan.com.hot.widget.InputRow
import lanrevan.com.hot.widget.PrimaryButton
import lanrevan.com.hot.widget.TitleBar
import lanrevan.com.hot.widget.TitleIconRow

class ChangeHeightActivity : BaseActivity() {

    private lateinit var rootLayout: LinearLayout
    private lateinit var titleBar: TitleBar
    private lateinit var cardView: CardView
    private lateinit var inputField: InputRow
    private lateinit var submitButton: PrimaryButton
    private lateinit var cardInnerContainer: LinearLayout
    private lateinit var contentLayout: LinearLayout
    private lateinit var contentContainer: ContentStateView
    private lateinit var validator: Validator
    /**
     * Log tag used by both request callbacks.
     */
    private val tag = ChangeHeightActivity::class.java.simpleName

    /**
     * Sends the raw input text as entered. On success the response is cast to Model and its data
     * to Profile, so any other response type throws here. The returned profile replaces the cached
     * one before the activity finishes. On error the loading state is cleared with no retry, so
     * the user can press the button again.
     */
    private fun sendHeight(height: String) {
        contentContainer.showLoading()
        ApiClient.getInstance().setHeight(height, RequestOptions.create(this), object : ApiClient.ResponseCallback {
            override fun onSuccess(response: Any) {
                Log.d(tag, "onResponse: " + response)
                val model = response as Model<*>
                AuthManager.getInstance().updateProfile(model.data as Profile)
                contentContainer.showEmpty()
                this@ChangeHeightActivity.finish()
            }

            override fun onError(networkError: ApiClient.ApiError) {
                contentContainer.showEmpty()
            }
        })
    }

    /**
     * A failed fetch shows a retry action that calls this method again, so repeats happen only
     * when the user taps retry. The title and current-height row were built from the cached
     * profile before this fetch, so a refreshed profile does not change them.
     */
    private fun fetchProfile() {
        contentContainer.showLoading()
        ApiClient.getInstance().getMe(RequestOptions.create(this), object : ApiClient.ResponseCallback {
            override fun onSuccess(response: Any) {
                val model = response as Model<*>
                AuthManager.getInstance().updateProfile(model.data as Profile)
                Log.d(tag, JsonHelper.getInstance().toJson(model.data))
                contentContainer.showEmpty()
            }

            override fun onError(networkError: ApiClient.ApiError) {
                contentContainer.showRetry(View.OnClickListener { fetchProfile() })
            }
        })
    }

    override fun setUpScreen() {
        val baseMargin= SizeProvider.dpToPx(15)
        // Integer division, so a padding of 15 px gives an input margin of 7 px.
        val inputMargin=SizeProvider.getMoreItemsPadding()/2
        validator = Validator()
        rootLayout = LinearLayout(this)
        rootLayout.setOrientation(LinearLayout.VERTICAL)
        // A missing profile and a profile without a height are handled alike: both pick the "set"
        // title and leave the current-height row out of the card.
        val user = AuthManager.getInstance().getProfile()
        val currentHeight=user?.height
        val titleString=if(currentHeight==null)StringProvider.setYourHeight()
        else StringProvider.changeYourHeight()
        titleBar = TitleBar(this)
        titleBar.setTitleText(titleString)
        val titleRow = TitleIconRow(this)
        titleRow.setLefticon(IconDataProvider.getHeightIconData())
        titleRow.setLeftIconTintColor(ColorProvider.getAccentColor())
        titleRow.setTitle(titleString)
        titleRow.setBold(true)
        val nameRow = TitleIconRow(this)
        nameRow.setLefticon(IconDataProvider.getHeightIconData())
        nameRow.setLeftIconTintColor(ColorProvider.getAccentColor())
        if(currentHeight!=null)nameRow.setTitle(currentHeight.toString())
        inputField = InputRow(context,false)
        // Allows decimal digits but caps input at three characters, so "180" fits while "180.5"
        // cannot be typed; the regex rule below is the check that gates sending.
        inputField.setInputType(android.text.InputType.TYPE_CLASS_NUMBER or android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL)
        inputField.setMaxLength(3)
        inputField.setIcon(IconDataProvider.getHeightIconData())
        inputField.setPadding(inputMargin)
        inputField.seticonTintColor(ColorProvider.getAccentColor())
        inputField.setHint(titleString)
        inputField.setBackground(Utils.createRoundedDrawable(ColorProvider.getInputBoxBorderColor(),
            SizeProvider.getButtonRadius(), true))
        // A single rule ties inputField to the height regex and its message; validate() in the
        // click listener applies it before any request is sent.
        validator.setRuleArray(
            Validator.ValidationRule(inputField,StringProvider.getChangeHeightValidationItemHeight(),ConfigProvider.getHeightRegex())
        )
        submitButton = PrimaryButton(context,ColorProvider.getAccentColor(),ColorProvider.getLightColor())
        submitButton.setText(StringProvider.getChangeEmailAction())
        submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (validator.validate()) {
                    Utils.hideKeyboard(inputField)
                    sendHeight(inputField.getInputString())
                }
            }
        })
         cardInnerContainer = LinearLayout(this)
        cardInnerContainer.setOrientation(LinearLayout.VERTICAL)
        cardInnerContainer.addView(titleRow, ParamsProvider.Linear.getWrapContentParams().margin(baseMargin));
        cardInnerContainer.addView(DividerView(this),ParamsProvider.Linear.getHorizontalHalfLineParams())
        // Uses the same null check as the title choice, so the card shows the current height only
        // when the title says "change".
        if(currentHeight!=null)
            cardInnerContainer.addView(nameRow, ParamsProvider.Linear.getWrapContentParams().margin(baseMargin))
        cardInnerContainer.addView(inputField, ParamsProvider.Linear.Params(LinearLayout.LayoutParams.MATCH_PARENT, SizeProvider.getBaseSettingEditText()).margins(baseMargin,0,baseMargin,0));
        cardInnerContainer.addView(submitButton, ParamsProvider.Linear.getParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeProvider.getLargeButtonHeight()).margin(baseMargin));
        cardView = CardView(this)
        cardView.setCardElevation(5.0f)
        cardView.setRadius(SizeProvider.getSettingsCardCornerRadius())
        cardView.addView(cardInnerContainer,ParamsProvider.Card.getDefaultParams())
        contentLayout= LinearLayout(this)
        contentLayout.setOrientation(LinearLayout.VERTICAL)
        // Vertical margins are half the horizontal ones: an inputMargin of 10 px gives 10 px left
        // and right and 5 px top and bottom.
        contentLayout.addView(cardView,ParamsProvider.Linear.getDefaultParams().margins(inputMargin,inputMargin/2,inputMargin,inputMargin/2))
        contentContainer= ContentStateView(this);
        contentContainer.setupContent(contentLayout)
        // contentContainer is put in the showEmpty state here and after every finished request
        // except a failed profile fetch.
        contentContainer.showEmpty()
        rootLayout.addView(titleBar, ParamsProvider.Linear.getTitleBarParams());
        rootLayout.addView(DividerView(context), ParamsProvider.Linear.getHorizontalLineParams());
        rootLayout.addView(contentContainer, ParamsProvider.Linear.getAvailableHeightParams());
        setContentView(rootLayout)
        // Runs last because it calls showLoading on contentContainer, which is only set up above.
        fetchProfile()
    }
}
