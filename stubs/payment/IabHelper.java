/*
 * Stand-in for the billing service's helper, which can't be had here. It answers unpaid: nothing
 * is owned, and every purchase flow ends in a failed result with no purchase.
 */
package payment;

import android.app.Activity;
import android.content.Context;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context context) {
    }

    /** Hands each owned purchase to the listener; nothing is owned. */
    public void queryOwnedPurchases(OnIabPurchaseFinishedListener listener) {
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable: " + sku), null);
    }
}
