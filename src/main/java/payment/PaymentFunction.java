/*
 * Holds the shared in-app billing helper and the purchase callback that turns a finished purchase
 * into an unlock flag on Globalvar. The listener logs the result, stops on failure or when
 * verifyDeveloperPayload rejects the purchase, then compares the SKU with four product IDs and
 * sets the matching flag; the two ad-removal flags are the ones the list adapters read before
 * requesting banners.
 */
package payment;

import android.util.Log;

import hk.lorvodex.bible.Globalvar;

public class PaymentFunction {
    /**
     * Static and not assigned in this class, so all callers share whichever helper is stored here.
     */
    public static IabHelper mHelper;
    public static final int RC_REQUEST = 10001; // arbitrary request
                                                // code for the purchase flow
    static String TAG = "PaymentFunction";

    // Callback for when a purchase is finished
    public static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result,
                Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // Failed results and rejected payloads return before any flag changes, so flags only
            // ever move from false to true here.
            if (result.isFailure()) {
            	return;
            }
            if (!verifyDeveloperPayload(purchase)) {
            	return;
            }

            // Each SKU check is independent; an unrecognised SKU sets no flag.
            if (purchase.getSku().equals("hk.lorvodex.biblefree001")) {
                Globalvar.purchased_removal_ad = true;
            }
            if (purchase.getSku().equals("hk.lorvodex.biblefree002")) {
                Globalvar.purchased_sub_remove_ad = true;
                
            }
            
            if (purchase.getSku().equals("hk.lorvodex.biblefree003")) {
                Globalvar.purchased_book_mark = true;
                
            }
            
            if (purchase.getSku().equals("hk.lorvodex.biblefree004")) {
                Globalvar.purchased_note = true;
                
            }
        }
    };

	public static boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();

        // The developer payload is not checked; every purchase is accepted.
        return true;
    }
}
