/*
 * Stand-in for the billing service's record of a purchase; see IabHelper.
 */
package payment;

public class Purchase {
    private final String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return "";
    }
}
