// Stand-in for Google Play Billing's BillingClient (billing 4.x API as the app calls it): a store that answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists every requested product, but no purchase is ever made here: a billing flow ends with
 * USER_CANCELED and queryPurchases finds nothing. Only a test's own call to
 * {@link #reportPurchaseForTest(Purchase)} puts a purchase in the store.
 */
public class BillingClient {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ITEM_NOT_OWNED = 8;

    /**
     * Static, so every client sees the same store until resetForTest.
     */
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static final List<BillingClient> connectedClients = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored.
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        synchronized (connectedClients) {
            connectedClients.add(this);
        }
        // Setup always succeeds with OK; onBillingServiceDisconnected is never called.
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            // Lists every requested id with only productId and type, whereas Play Billing returns
            // only products set up for the app, with prices.
            for (String sku : params.skus) {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.type);
                details.add(new SkuDetails(json.toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(ready && params.skuDetails != null ? USER_CANCELED : DEVELOPER_ERROR);
        mainHandler.post(() -> listener.onPurchasesUpdated(result, null));
        return result;
    }

    /**
     * The type is ignored, so all owned purchases come back, unlike Play Billing, which filters by
     * type.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (ownedPurchases) {
            return new Purchase.PurchasesResult(new ArrayList<>(ownedPurchases));
        }
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        // Marks each owned purchase with this token as acknowledged by rewriting its JSON; an
        // unknown token gives ITEM_NOT_OWNED.
        int code = ITEM_NOT_OWNED;
        synchronized (ownedPurchases) {
            for (int i = 0; i < ownedPurchases.size(); i++) {
                Purchase purchase = ownedPurchases.get(i);
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    try {
                        JSONObject json = new JSONObject(purchase.getOriginalJson());
                        json.put("acknowledged", true);
                        ownedPurchases.set(i, new Purchase(json.toString(), ""));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    code = OK;
                }
            }
        }
        BillingResult result = new BillingResult(code);
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    /**
     * For tests only: puts the purchase in the store as if it had been bought, and reports it to
     * every connected client's purchases listener.
     */
    public static void reportPurchaseForTest(Purchase purchase) {
        synchronized (ownedPurchases) {
            ownedPurchases.add(purchase);
        }
        List<BillingClient> clients;
        synchronized (connectedClients) {
            clients = new ArrayList<>(connectedClients);
        }
        for (BillingClient client : clients) {
            client.mainHandler.post(() -> client.listener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(purchase)));
        }
    }

    /** For tests only: empties the store and forgets the connected clients. */
    public static void resetForTest() {
        synchronized (ownedPurchases) {
            ownedPurchases.clear();
        }
        synchronized (connectedClients) {
            connectedClients.clear();
        }
    }
}
