/*
 * Builds, entirely in code, a screen where the user enters a weight, sends it to the server and
 * stores the returned profile. setUpScreen reads the cached profile from AuthManager, lays out a
 * title bar and a card, and then calls loadProfile. loadProfile fetches the profile again and
 * shows a retry control if the request fails. The button checks the input against the configured
 * regex, then calls updateWeight, which replaces the cached profile and closes the activity. Both
 * request methods drive mContentContainer, so they may only run after setUpScreen has assigned it.
 */
package lanrevan.com.hot.ui.screen.changeweight

import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.View
import android.view.ViewGroup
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
import lanrevan.com.hot.provider.ParamsProvider.Card
import lanrevan.com.hot.provider.ParamsProvider.Linear
import lanrevan.com.hot.provider.SizeProvider
import lanrevan.com.hot.provider.StringProvider
import lanrevan.com.hot.util.AuthManager
import lanrevan.com.hot.util.JsonHelper
import lanrevan.com.hot.util.Utils
import lanrevan.com.hot.util.Validator
import lanrevan.com.hot.widget.ContentStateView
import lanrevan.com.hot.widget.DividerView
import lanrevan.com.hot.widget.InputRow
import lanrevan.com.hot.widget.PrimaryButton
import lanrevan.com.hot.widget.TitleBar
import lanrevan.com.hot.widget.TitleIconRow

@Suppress("DEPRECATION")
class ChangeWeightActivity : BaseActivity()
{
    /**
     * Log tag used by both request callbacks.
     */
    private val tag = ChangeWeightActivity::class.java.simpleName

    private lateinit var mLinearLayout: LinearLayout

    private lateinit var mTitleBar: TitleBar

    /**
     * Holds the single rule built in setUpScreen for mInput; it is checked on each button click.
     */
    private lateinit var validationHelper: Validator

    private lateinit var mButton: PrimaryButton

    private lateinit var mInput: InputRow

    /**
     * Wraps the card and switches it between loading, retry and showEmpty states; it is lateinit,
     * so calling either request method before setUpScreen throws.
     */
    private lateinit var mContentContainer: ContentStateView

    private lateinit var mContentLinearLayout: LinearLayout

    private lateinit var mCardViewInnerContainer: LinearLayout

    private lateinit var mCardView: CardView

    /**
     * Sends the weight string exactly as typed, without converting it to a number. Failure only
     * leaves the loading state and shows no message, so the user can press the button again.
     */
    private fun updateWeight(weight: String)
    {
        mContentContainer.showLoading()
        ApiClient.getInstance().setWeight(
                weight,
                RequestOptions.create(this), object : ApiClient.ResponseCallback
        {
            override fun onSuccess(response: Any)
            {
                Log.d(tag, "onResponse: ${response}")
                // The casts throw ClassCastException if the response is not a Model whose data is
                // a Profile.
                AuthManager.getInstance().updateProfile((response as Model<*>).data as Profile)
                mContentContainer.showEmpty()

                // Finishes only after the cached profile has been replaced, so the new weight is
                // stored before the screen closes.
                this@ChangeWeightActivity.finish()
            }

            override fun onError(networkError: ApiClient.ApiError)
            {
                mContentContainer.showEmpty()
            }
        })
    }

    /**
     * Refreshes the cached profile without changing the title or the current-weight row, which
     * were built from the profile cached before this call.
     */
    private fun loadProfile()
    {
        mContentContainer.showLoading()
        ApiClient.getInstance().getMe(
                RequestOptions.create(this), object : ApiClient.ResponseCallback
        {
            override fun onSuccess(response: Any)
            {
                AuthManager.getInstance().updateProfile((response as Model<*>).data as Profile)

                // response needs no second cast here because the as Model<*> cast above
                // smart-casts it.
                Log.d(tag, JsonHelper.getInstance()
                        .toJson(response.data))

                mContentContainer.showEmpty()
            }

            override fun onError(networkError: ApiClient.ApiError)
            {
                // Each retry click calls this method again, which shows loading again, so failures
                // can repeat without limit.
                mContentContainer.showRetry(object : View.OnClickListener
                {
                    override fun onClick(v: View)
                    {
                        loadProfile()
                    }
                })
            }
        })
    }

    override fun setUpScreen()
    {
        val padding = SizeProvider.dpToPx(15)
        val itemsPadding = SizeProvider.getMoreItemsPadding() / 2

        validationHelper = Validator()

        mLinearLayout = LinearLayout(this)
        mLinearLayout.orientation = LinearLayout.VERTICAL

        val profile: Profile? = AuthManager.getInstance()
                .profile

        // Stays null when there is no cached profile or when the profile has no weight.
        var initialWeight: Float? = null
        if (null != profile)
        {
            initialWeight = profile.weight
        }

        // A null weight picks the set-your-weight text. Any value, for example 72.5, picks the
        // change-your-weight text. The same title is used for the bar, the card header and the
        // input hint.
        val title: String =
                if (null == initialWeight)
                {
                    val title = StringProvider.setYourWeight()
                    title
                }
                else
                {
                    val title = StringProvider.changeYourWeight()
                    title
                }

        mTitleBar = TitleBar(this)
        mTitleBar.setTitleText(title)

        val headerView = TitleIconRow(this)
        headerView.setLefticon(IconDataProvider.getWeightIconData())
        headerView.setLeftIconTintColor(ColorProvider.getAccentColor())
        headerView.setTitle(title)
        headerView.setBold(true)

        val initialWeightView = TitleIconRow(this)
        initialWeightView.setLefticon(IconDataProvider.getWeightIconData())
        initialWeightView.setLeftIconTintColor(ColorProvider.getAccentColor())
        // The title is set only for a non-null weight; for 72.5f it reads "72.5". The row is added
        // to the card only under the same condition, further down.
        initialWeight?.let {
            initialWeightView.setTitle(initialWeight.toString())
        }

        mInput = InputRow(context, false)
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER)
        // The listener accepts digits and dots, so "72.5" can be typed, and so can "72..5".
        // Whether the value is accepted is decided only by the regex rule.
        mInput.setDigitsKeyListener(DigitsKeyListener.getInstance("0123456789."))
        mInput.setIcon(IconDataProvider.getWeightIconData())
        mInput.setPadding(itemsPadding)
        mInput.seticonTintColor(ColorProvider.getAccentColor())
        mInput.setHint(title)
        mInput.setBackground(Utils.createRoundedDrawable(ColorProvider.getInputBoxBorderColor(),
                SizeProvider.getButtonRadius(), true))

        val regex = ConfigProvider.getWeightRegex()
        val weightRule = Validator.ValidationRule(mInput, StringProvider.getChangeWeightValidationItemWeight(), regex)
        validationHelper.setRuleArray(weightRule)

        mButton = PrimaryButton(context, ColorProvider.getAccentColor(), ColorProvider.getLightColor())
        mButton.setText(StringProvider.getChangeEmailAction())
        mButton.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View)
            {
                // Nothing is sent unless every rule passes. The keyboard is hidden before the
                // request starts.
                if (validationHelper.validate())
                {
                    Utils.hideKeyboard(mInput)
                    val weight = mInput.getInputString()
                    updateWeight(weight)
                }
            }
        })

        //card view settings
        mCardViewInnerContainer = LinearLayout(this)
        mCardViewInnerContainer.orientation = LinearLayout.VERTICAL
        mCardViewInnerContainer.addView(headerView,
                Linear.getWrapContentParams()
                        .margin(padding))
        // The card stacks its rows in this order: header, divider, optional current weight, input,
        // button.
        mCardViewInnerContainer.addView(DividerView(this),
                Linear.getHorizontalHalfLineParams())

        if (null != initialWeight)
        {
            mCardViewInnerContainer.addView(initialWeightView,
                    Linear.getWrapContentParams()
                            .margin(padding))
        }

        val edittextHeight = SizeProvider.getBaseSettingEditText()

        // The input gets a fixed height and margins only on its left and right, unlike the other
        // rows.
        mCardViewInnerContainer.addView(mInput,
                Linear.Params(ViewGroup.LayoutParams.MATCH_PARENT, edittextHeight)
                        .margins(padding, 0, padding, 0))
        mCardViewInnerContainer.addView(mButton,
                Linear.getParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeProvider.getLargeButtonHeight())
                        .margin(padding))

        mCardView = CardView(this)
        mCardView.cardElevation = 5f
        mCardView.radius = SizeProvider.getSettingsCardCornerRadius()
        mCardView.addView(mCardViewInnerContainer, Card.getDefaultParams())
        //card view settings

        mContentLinearLayout = LinearLayout(this)
        mContentLinearLayout.orientation = LinearLayout.VERTICAL
        mContentLinearLayout.addView(mCardView,
                Linear.getDefaultParams()
                        .margins(itemsPadding, itemsPadding / 2, itemsPadding, itemsPadding / 2))

        mContentContainer = ContentStateView(this)
        mContentContainer.setupContent(mContentLinearLayout)
        // Starts in the same showEmpty state that the request callbacks return to.
        mContentContainer.showEmpty()

        mLinearLayout.addView(mTitleBar, Linear.getTitleBarParams())
        mLinearLayout.addView(DividerView(context), Linear.getHorizontalLineParams())
        mLinearLayout.addView(mContentContainer, Linear.getAvailableHeightParams())

        setContentView(mLinearLayout)

        // Called last, because the request uses mContentContainer, which must already exist.
        loadProfile()
    }
}
