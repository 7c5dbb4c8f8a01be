/*
 * Wraps one BillingClient for an activity. Construction starts a connection and tells the listener
 * when setup returns OK. Each public request is wrapped in a Runnable that executeServiceRequest
 * runs at once if the client is ready, or after a new connection succeeds; if setup fails, the
 * request is dropped without a callback. Purchases come back through onPurchasesUpdated and
 * consumptions through onConsumeFinished, both to the same listener. After destroy the client is
 * null, so later requests do nothing.
 */
package net.pelrorex.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

/**
 * Play Billing for MyAdsActivity: connects when created and reports setup, successful purchases
 * and consumptions to the listener. Requests made while disconnected reconnect first.
 */
class BillingManager(val mActivity: Activity, val mBillingUpdatesListener: BillingUpdatesListener) : PurchasesUpdatedListener {

    interface BillingUpdatesListener {
        fun onBillingClientSetupFinished()
        fun onConsumeFinished(token: String, result: Int)
        fun onPurchasesUpdated(purchases: List<Purchase>)
    }

    /**
     * setListener(this) sends purchase results to onPurchasesUpdated below.
     */
    var mBillingClient: BillingClient? = BillingClient.newBuilder(mActivity).setListener(this).build()

    init {
        startServiceConnection(Runnable { mBillingUpdatesListener.onBillingClientSetupFinished() })
    }

    fun startServiceConnection(onConnected: Runnable) {
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {
                // onConnected runs only when setup returns OK; any other code reports nothing and
                // the pending request is lost.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    onConnected.run()
                }
            }

            // A lost connection is not retried here. The next request reconnects through
            // executeServiceRequest.
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    fun executeServiceRequest(request: Runnable) {
        // After a disconnect, isReady is false, so the request waits for a fresh startConnection
        // to return OK.
        if (mBillingClient?.isReady == true) {
            request.run()
        } else {
            startServiceConnection(request)
        }
    }

    fun querySkuDetailsAsync(itemType: String, skuList: List<String>, listener: SkuDetailsResponseListener) {
        executeServiceRequest(Runnable {
            val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build()
            mBillingClient?.querySkuDetailsAsync(params, listener)
        })
    }

    fun initiatePurchaseFlow(skuId: String, billingType: String) {
        executeServiceRequest(Runnable {
            val params = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build()
            mBillingClient?.launchBillingFlow(mActivity, params)
        })
    }

    fun consumeAsync(purchaseToken: String) {
        executeServiceRequest(Runnable {
            // The listener receives the token together with the raw response code, so it must
            // check for OK itself.
            mBillingClient?.consumeAsync(purchaseToken, ConsumeResponseListener { responseCode, _ ->
                mBillingUpdatesListener.onConsumeFinished(purchaseToken, responseCode)
            })
        })
    }

    // Cancelled or failed flows hand nothing on.
    override fun onPurchasesUpdated(responseCode: Int, purchases: List<Purchase>?) {
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            mBillingUpdatesListener.onPurchasesUpdated(purchases)
        }
    }

    /**
     * Call this when the owning activity is finished. Later requests then do nothing.
     */
    fun destroy() {
        mBillingClient?.endConnection()
        mBillingClient = null
    }
}
