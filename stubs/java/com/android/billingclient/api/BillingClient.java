// Stand-in for Play Billing 1.x's BillingClient: a store that answers unpaid. It offers no SKU and
// every purchase flow ends USER_CANCELED, unless a test puts SKUs in standInSkuDetails or sets
// standInPurchase (bought, once, by the next flow for its SKU). Answers are posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public static final List<SkuDetails> standInSkuDetails = new ArrayList<>();
    public static Purchase standInPurchase;

    // Bought and not yet consumed, by purchase token.
    private static final Map<String, Purchase> OWNED = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored in this stub. The library's builder uses it to bind to the billing
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        // This stub reports ready at once, before the setup callback runs. The library's client is
        // ready only after its service connection is made.
        ready = true;
        handler.post(() -> listener.onBillingSetupFinished(BillingResponse.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : standInSkuDetails) {
            if (params.skus.contains(details.getSku()) && params.type.equals(details.type)) found.add(details);
        }
        handler.post(() -> listener.onSkuDetailsResponse(BillingResponse.OK, found));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = standInPurchase;
        if (purchase != null && purchase.getSku().equals(params.sku)) {
            standInPurchase = null;
            OWNED.put(purchase.getPurchaseToken(), purchase);
            handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase)));
        } else {
            handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
        }
        return BillingResponse.OK;
    }

    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        int code = OWNED.remove(purchaseToken) != null ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED;
        handler.post(() -> listener.onConsumeResponse(code, purchaseToken));
    }
}
