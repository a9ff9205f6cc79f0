/*
 * Shows a subscription screen in one of two modes read from the launch intent: a free-trial offer
 * or a paid Google Play subscription. After login, trial mode asks the server to start a trial,
 * while subscription mode fetches a Play product id and a website link from the server, loads that
 * product's details through Play Billing and wires the subscribe button to the billing flow. Play
 * purchases matching the product id are acknowledged if needed, sent to the server, and followed
 * by a profile refresh before the activity finishes with RESULT_OK. The billingClient field exists
 * only after queryProductDetails runs, so every purchase lookup depends on that call coming first.
 */
package lanrevan.com.hot;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import lanrevan.com.hot.PriceTextView.PriceSpan;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.Profile;
import lanrevan.com.hot.model.SubscriptionInfo;
import lanrevan.com.hot.model.busarg.ProfileDataArg;
import lanrevan.com.hot.model.request.PurchaseData;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.ExtraProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider.Card;
import lanrevan.com.hot.provider.ParamsProvider.Frame;
import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.ExtraKeys;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.ToastHelper;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.widget.SubscribeButton;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.TextLabelView;

public class SubscriptionActivity extends BaseActivity {
    FrameLayout frameContainer;
    LinearLayout accentBar;
    int generalPadding;
    /**
     * Half of generalPadding by integer division (15 becomes 7), used as the accent bar's padding
     * on all four sides.
     */
    int halfPadding2;

    ImageView backgroundImage;
    LinearLayout contentLayout;
    PriceTextView priceView;
    SubscribeButton subscribeButton;
    /**
     * Second button that opens websiteLink; it stays hidden unless SizeProvider.isShowPayment() is
     * true and the server response carries a website link.
     */
    SubscribeButton paymentButton;
    ContentStateView contentStateView;
    /**
     * Null until queryProductDetails builds it; a new client is built on each call of that method.
     */
    BillingClient billingClient;
    /**
     * Play product id from the server response; null until loadSubscriptionInfo succeeds, and used
     * both to query product details and to pick the matching purchase.
     */
    String googleSku = null;
    /**
     * Taken from the intent extra; setUpScreen accepts only "start_trial" or "buy_subscription".
     */
    String launchMode;

    private String websiteLink;

    /**
     * Stays true only when the server response gives neither a product id nor a website link, in
     * which case there is nothing to offer and the activity finishes.
     */
    private boolean shouldFinishOnEmpty = true;


    /**
     * Each label gets available-width params, so several links share the accent bar's horizontal
     * row equally.
     */
    private void addFooterLink(String title, View.OnClickListener listener) {
        TextLabelView label = new TextLabelView(context);
        label.setText(title);
        label.setOnClickListener(listener);
        label.setGravity(Gravity.CENTER);
        label.applyStyle();
        label.setPadding(generalPadding);
        label.setTextColor(ColorProvider.getLightBg());

        accentBar.addView(label, Linear.getAvailableWidthParams());
    }

    /**
     * Synchronously reads Play's cached subscription purchases and keeps one whose sku equals
     * googleSku and whose state is purchased. An unacknowledged match is acknowledged first and
     * forwarded through onPurchaseAcknowledged; an acknowledged one goes straight to
     * subscribeWithPurchase; no match leaves the offer screen usable.
     */
    private void checkExistingPurchase(boolean onResume) {
        contentStateView.showLoading();

        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");

        Purchase mySubscription = null;
        int purchaseState;
        // The loop does not break, so if several purchases match, the last one in the list wins.
        if (purchasesResult.getPurchasesList() != null) for (Purchase purchase : purchasesResult.getPurchasesList()) {
            if (!purchase.getSku().equals(googleSku)) continue;
            purchaseState = purchase.getPurchaseState();

            // State 1 is Purchase.PurchaseState.PURCHASED, so pending purchases are skipped until
            // Play reports them complete.
            if (purchaseState != 1) continue;

            mySubscription = purchase;

        }

        if (mySubscription != null) {
            if (!mySubscription.isAcknowledged()) {
                // Acknowledge the purchase before sending it to the server
                final Purchase finalMySubscription = mySubscription;
                AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                builder.setPurchaseToken(mySubscription.getPurchaseToken());
                AcknowledgePurchaseParams params = builder.build();

                // The server is contacted only once Play confirms the acknowledgement; on a non-OK
                // result onPurchaseAcknowledged does nothing further.
                billingClient.acknowledgePurchase(params, result -> onPurchaseAcknowledged(finalMySubscription, result));
            } else {
                subscribeWithPurchase(mySubscription);

                return;
            }
        } else {
            // No active matching purchase, so the loading state shown above is replaced and the
            // offer can be used.
            contentStateView.showEmpty();
            return;
        }
    }

    /**
     * Builds the bottom block: an accent strip three large-button heights tall, a rounded price
     * card above it, and the payment and subscribe buttons overlapping the card's lower edge. It
     * assigns priceView, subscribeButton and paymentButton, so it must run before showTrialOffer
     * or loadSubscriptionInfo touch them.
     */
    private View createContentView() {
        FrameLayout contentFrame = new FrameLayout(context);


        FrameLayout priceFrame = new FrameLayout(context);

        paymentButton = new SubscribeButton(context);
        paymentButton.setContentWithFile(StringProvider.getPaymentBtnTitle(), ExtraProvider.getVisaImage(context), ColorProvider.getLightColor(), ColorProvider.getBtnGrayColor(), false, true, "");
        CardView view = new CardView(context);
        // A radius of half the large button height gives the card rounded, capsule-like corners.
        view.setRadius(SizeProvider.getLargeButtonHeight() / 2);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        view.addView(linearLayout, Card.getDefaultParams());


        // With a subscribe height of 48 this bottom margin is 72, and the priceFrame's own 24
        // margin puts the card's bottom 96 above the block's bottom, while the payment button
        // spans 72 to 120, straddling that edge.
        priceFrame.addView(view, Frame.getDefaultParams().margins(0, 0, 0, SizeProvider.getSubscribeButtonHeight() + SizeProvider.getSubscribeButtonHeight() / 2));
        // Truncating cast: a generalPadding of 15 gives 22.
        int contentPadding = (int) (generalPadding * 1.5);
        // The extra bottom padding of one subscribe height keeps the price text clear of the
        // payment button that overlaps the card's lower part.
        linearLayout.setPadding(contentPadding, contentPadding, contentPadding, contentPadding + SizeProvider.getSubscribeButtonHeight());

        priceView = new PriceTextView(context);
        linearLayout.addView(priceView, Linear.getDefaultParams());

        subscribeButton = new SubscribeButton(context);


        View buttonsLayer = new View(context);
        buttonsLayer.setBackgroundColor(ColorProvider.getAccentColor());
        contentFrame.addView(buttonsLayer, Frame.getParams(MATCH_PARENT, SizeProvider.getLargeButtonHeight() * 3).gravity(Gravity.BOTTOM));


        contentFrame.addView(priceFrame, Frame.getDefaultParams().margins(generalPadding, 0, generalPadding, SizeProvider.getSubscribeButtonHeight() / 2));

        contentFrame.addView(paymentButton, new Frame.Params(MATCH_PARENT, SizeProvider.getSubscribeButtonHeight()).margins(generalPadding * 2, 0, generalPadding * 2, SizeProvider.getSubscribeButtonHeight() + SizeProvider.getSubscribeButtonHeight() / 2).gravity(Gravity.BOTTOM));
        paymentButton.setVisibility(View.GONE);
        // loadSubscriptionInfo may hide it again when the server sends no website link.
        if (SizeProvider.isShowPayment()) paymentButton.setVisibility(View.VISIBLE);

        // Added last, so it is drawn above the accent strip and the card, pinned near the bottom
        // by the card-view minimum margin.
        contentFrame.addView(subscribeButton, Frame.getParams(MATCH_PARENT, SizeProvider.getSubscribeButtonHeight()).gravity(Gravity.BOTTOM).margins(generalPadding * 2, 0, generalPadding * 2, SizeProvider.getCardViewMinMargin()));



        return contentFrame;
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Logged on every destruction, including after a successful subscription finishes the
        // activity.
        AnalyticsTracker.getInstance().trackEvent("SUBSCRIBE : Ignore", null, null);
    }

    /**
     * Receives the first SkuDetails Play returns for googleSku; never called when the list is
     * empty.
     */
    private interface SkuDetailsCallback {
        void onDetailsLoaded(SkuDetails skuDetails);
    }

    private boolean isStartTrial() {
        return launchMode.equals("start_trial");
    }

    /**
     * Wraps contentLayout in the state view; contentLayout stacks the frame of background image
     * and price block, which takes all available height, above the accent bar. A mode other than
     * the two accepted ones throws IllegalStateException, and a missing extra makes equals throw
     * NullPointerException.
     */
    @Override public void setUpScreen() {
        setStatusBarStyle(StatusBarStyle.TRANSPARENT);
        contentStateView = new ContentStateView(context);
        contentLayout = new LinearLayout(context);
        contentStateView.setupContent(contentLayout);

        launchMode = getIntent().getStringExtra(ExtraKeys.mode);

        if (launchMode.equals("start_trial") || launchMode.equals("buy_subscription")) {
            setContentView(contentStateView);
        } else {
            throw new IllegalStateException();
        }

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        generalPadding = SizeProvider.getGeneralPadding();
        halfPadding2 = generalPadding / 2;
        backgroundImage = new ImageView(context);



        accentBar = new LinearLayout(context);
        frameContainer = new FrameLayout(context);



        accentBar.setBackgroundColor(ColorProvider.getAccentColor());
        accentBar.setPadding(halfPadding2, halfPadding2, halfPadding2, halfPadding2);
        accentBar.setOrientation(LinearLayout.HORIZONTAL);

        backgroundImage.setBackgroundColor(ColorProvider.getDarkColor());
        frameContainer.addView(backgroundImage, Frame.getFullSizeParams());
        // createContentView runs here, before the login callback below can use priceView or
        // subscribeButton.
        frameContainer.addView(createContentView(), Frame.getDefaultParams().gravity(Gravity.BOTTOM));

        contentLayout.addView(frameContainer, Linear.getAvailableHeightParams());
        contentLayout.addView(accentBar);

        // On login success the branch is chosen by mode; on failure the screen closes without a
        // result.
        AuthManager.getInstance().requireLogin(context, new AuthManager.Callback() {
            @Override public void onSuccess() {
                if (isStartTrial() == true) {
                    showTrialOffer();
                } else {
                    AnalyticsTracker.getInstance().trackEvent("NotSubscribed", null, null);
                    loadSubscriptionInfo();
                }
            }

            @Override public void onFailure() {
                finish();
            }
        }, true);
    }

    /**
     * Fills the card with three spans, the first at size 2 and the last in the accent colour, sets
     * the start-trial button and loads the trial background.
     */
    private void showTrialOffer() {



        priceView.setTexts(
                PriceSpan.sized((Utils.isDarkMode(this)) ? ColorProvider.getDefaultTextColor() : ColorProvider.getDefaultTextColor(), StringProvider.getStartTrialText1(), 2),
                PriceSpan.sized((Utils.isDarkMode(this)) ? ColorProvider.getDefaultTextColor() : ColorProvider.getDefaultTextColor(), StringProvider.getStartTrialText2(), 1),
                PriceSpan.sized(ColorProvider.getAccentColor(), StringProvider.getStartTrialText3(), 1)
        );

        subscribeButton.setContentWithFile(StringProvider.startTrial(), ExtraProvider.getVisaImage(context), ColorProvider.getLightColor(), ColorProvider.getLightColor(), true, true, "");

        // The click leads to startTrial, which ends in completeSubscription(null) on server
        // success.
        subscribeButton.setOnClickListener(this::onStartTrialClicked);

        RequestCreator requestCreator = Picasso.get().load(ExtraProvider.getStartTrialBackground(context));
        // fit makes Picasso wait until the image view is measured, and centerCrop then scales the
        // image to cover it.
        requestCreator.fit();
        requestCreator.centerCrop();
        requestCreator.into(backgroundImage);
    }

    private void onStartTrialClicked(View view) {
        startTrial();
    }

    /**
     * Registered as the billing client's listener; it ignores the result and list and re-runs
     * checkExistingPurchase, so a new purchase and a cancelled flow take the same lookup, the
     * latter simply finding no match.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        checkExistingPurchase(false);
    }

    private void loadSubscriptionInfo() {

        contentStateView.showLoading();
        ApiClient.getInstance().getSubscriptionStatus(RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override public void onSuccess(Object response) {

                com.google.gson.Gson serializer = new com.google.gson.Gson();
                // Serialized only for the debug log line below.
                String jsonExt = serializer.toJson(response);

                Log.d("SubscriptionActivity", "" + jsonExt);


                Model model = (Model) response;
                // Assumes the response is a Model whose data is SubscriptionInfo; either the Play
                // id or the website link may be null.
                googleSku = ((SubscriptionInfo) model.data).info.google;

                websiteLink = ((SubscriptionInfo) model.data).info.website;


                if (googleSku != null) {
                    // Runs asynchronously; the price texts below are shown meanwhile and come from
                    // StringProvider, not from the fetched SkuDetails.
                    queryProductDetails(skuDetails -> {
                        onSkuLoaded(skuDetails);
                    });


                    priceView.setTexts(
                            PriceSpan.sized(ColorProvider.getDefaultTextColor(), StringProvider.getOnlyText(), 2),
                            PriceSpan.sized(ColorProvider.getDefaultTextColor(), StringProvider.getSubscriptionCurrency(), 2),
                            PriceSpan.sized(ColorProvider.getAccentColor(), StringProvider.getSubscriptionPriceNumber(), 2),
                            PriceSpan.sized(ColorProvider.getDefaultTextColor(), "/" + StringProvider.getDirectString(StringProvider.getSubscriptionPeriod()) + "\n\n", 1.5f),
                            PriceSpan.plain(ColorProvider.getDefaultTextColor(), StringProvider.getDirectString(StringProvider.getSubsciptionDescription())) );

                    // Posted 100 ms later on a Handler bound to the calling thread's looper.
                    new Handler().postDelayed(() -> loadBackground(), 100);
                    shouldFinishOnEmpty = false;
                }

                if (websiteLink != null) {
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override public void onClick(View v) {

                            Utils.openUrl(context, websiteLink);

                        }
                    };
                    // With a website link the loading state ends here and the payment button opens
                    // the link in a browser.
                    contentStateView.showEmpty();
                    paymentButton.setOnClickListener(listener);
                    shouldFinishOnEmpty = false;
                } else {
                    paymentButton.setVisibility(View.GONE);
                }

                // Reached with the flag still true only when both the product id and the website
                // link were null.
                if (shouldFinishOnEmpty) finish();
            }

            private void loadBackground() {
                RequestCreator requestCreator = Picasso.get().load(ExtraProvider.getSubscriptionBackground(context));
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.into(backgroundImage);
            }

            // Checks for an existing purchase first, so an already-subscribed user goes straight
            // to the server, then adds the footer links and binds the subscribe button to these
            // details.
            private void onSkuLoaded(SkuDetails skuDetails) {
                checkExistingPurchase(false);

                addFooterLink(StringProvider.getPrivacyPolicy(), this::openPrivacyPolicy);
                addFooterLink(StringProvider.getTermsOfService(), this::openTermsOfService);

                subscribeButton.setContentWithIconData(StringProvider.getSubscribeNow(),
                        IconDataProvider.getGoogleIconData(), ColorProvider.getLightColor(),
                        ColorProvider.getLightColor(),
                        true, true, "");
                subscribeButton.setOnClickListener(v -> {
                    startSubscribeFlow(skuDetails, v);
                });
            }

            @Override public void onError(ApiClient.ApiError error) {
                // Retry re-runs the whole load, including a fresh billing client and details
                // query.
                contentStateView.showRetry(this::retryLoad);
            }

            private void openTermsOfService(View view) {
                Navigator.from(context).openUrl(ConfigProvider.getSubscriptionTermsOfServiceLink());
            }

            private void openPrivacyPolicy(View view) {
                Navigator.from(context).openUrl(ConfigProvider.getSubscriptionPrivacyPolicyLink());
            }

            private void retryLoad(View view) {
                loadSubscriptionInfo();
            }

            // Opens Play's purchase sheet; its outcome arrives later through onPurchasesUpdated,
            // not here.
            private void startSubscribeFlow(SkuDetails skuDetails, View view) {
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                builder.setSkuDetails(skuDetails);

                BillingFlowParams disParams = builder.build();

                billingClient.launchBillingFlow(context, disParams);
                AnalyticsTracker.getInstance().trackEvent("SUBSCRIBE : Click", null, null);
            }
        });
    }

    /**
     * Connects a new client, then queries details of the single googleSku as a subscription;
     * googleSku must be non-null, which loadSubscriptionInfo checks before calling.
     */
    private void queryProductDetails(final SkuDetailsCallback callback) {

        final List<String> skuItems = new LinkedList<>();
        skuItems.add(googleSku);

        SkuDetailsParams.Builder queryParams = SkuDetailsParams.newBuilder();
        queryParams.setSkusList(skuItems);
        queryParams.setType("subs");

        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.enablePendingPurchases();
        // Play Billing requires enablePendingPurchases before build; the listener routes purchase
        // updates back into checkExistingPurchase.
        builder.setListener(this::onPurchasesUpdated);


        billingClient = builder.build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override public void onBillingSetupFinished(BillingResult billingResult) {
                billingClient.querySkuDetailsAsync(queryParams.build(), (billingResult1, skuDetailsList) -> {

                    // A null or empty list shows an error toast and the callback is never called.
                    if (skuDetailsList == null || skuDetailsList.size() <= 0) {
                        ToastHelper.showErrorToast("Unable to start connection with google play");
                        return;
                    }

                    {
                        // Only one sku was requested, so the first element is the one wanted.
                        SkuDetails details = skuDetailsList.get(0);
                        callback.onDetailsLoaded(details);
                    }

                });

            }

            @Override public void onBillingServiceDisconnected() {

            }
        });

    }

    /**
     * Sends the purchase to the server, then on success logs analytics and refreshes the profile
     * through completeSubscription; on error the retry resends the same purchase.
     */
    private void subscribeWithPurchase(Purchase purchase) {


        ToastHelper.showDefaultToast(purchase.toString());
        // getOriginalJson is the whole purchase JSON from Play, not just the purchase token.
        String token = purchase.getOriginalJson();
        contentStateView.showLoading();
        PurchaseData data = new PurchaseData(token);
        ApiClient.getInstance().purchaseSubscription(data, RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override public void onSuccess(Object response) {
                HashMap<String, String> props = new HashMap<>();
                // The logged value is the configured price string, not an amount read from Play.
                props.put("value", StringProvider.getSubscriptionPriceNumber());

                AnalyticsTracker.getInstance().trackEvent("SUBSCRIBE : Successful", null, props);

                completeSubscription(purchase);
            }

            @Override public void onError(ApiClient.ApiError error) {
                contentStateView.showRetry(this::retryPurchase);
            }

            private void retryPurchase(View view) {
                subscribeWithPurchase(purchase);
            }
        });
    }

    /**
     * Refetches the profile, stores it, posts ProfileDataArg on the bus, then returns RESULT_OK
     * and finishes; purchase is used only for the retry, and the trial path passes null.
     */
    private void completeSubscription(Purchase purchase) {
        contentStateView.showLoading();
        ApiClient.getInstance().getMe(RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override public void onSuccess(Object response) {
                AuthManager.getInstance().updateProfile((Profile) ((Model) response).data);
                JsonHelper.getBus().post(new ProfileDataArg());

                setResult(RESULT_OK);
                finish();
            }

            @Override public void onError(ApiClient.ApiError error) {
                contentStateView.showRetry(this::retryComplete);
            }

            private void retryComplete(View view) {
                completeSubscription(purchase);
            }
        });
    }

    /**
     * On server success the trial path skips Play entirely and goes to completeSubscription.
     */
    private void startTrial() {

        contentStateView.showLoading();
        ApiClient.getInstance().startTrial(RequestOptions.create(context), new ApiClient.ResponseCallback() {
            @Override public void onSuccess(Object response) {

                AnalyticsTracker.getInstance().trackEvent("START TRIAL", null, null);
                completeSubscription(null);
            }

            @Override public void onError(ApiClient.ApiError error) {
                contentStateView.showRetry(this::retryTrial);
            }

            private void retryTrial(View view) {
                startTrial();
            }
        });
    }

    private void onPurchaseAcknowledged(Purchase purchase, BillingResult result) {
        // 0 is BillingResponseCode.OK; any other code leaves the screen as it is.
        if (result.getResponseCode() == 0) {
            subscribeWithPurchase(purchase);
        }
    }
}
