/*
 * Covers in-app purchase results, the screen keep-on service and the storage permission helper.
 * The purchase checks call the finished listener directly with hand-made results and read the four
 * Globalvar purchase flags as a four-digit string. unpaid() resets the flags before each case.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import payment.IabHelper;
import payment.IabResult;
import payment.PaymentFunction;
import payment.Purchase;

/** Purchases, keeping the screen on and the storage permission. */
public class ServicesTest extends AppTest {
    private static String flags() {
        // The digits are, in order, removal ad, subscription removal, bookmark and note; for
        // example, 0100 means only the subscription.
        return (Globalvar.purchased_removal_ad ? "1" : "0") + (Globalvar.purchased_sub_remove_ad ? "1" : "0")
                + (Globalvar.purchased_book_mark ? "1" : "0") + (Globalvar.purchased_note ? "1" : "0");
    }

    private static void unpaid() {
        Globalvar.purchased_removal_ad = Globalvar.purchased_sub_remove_ad = false;
        Globalvar.purchased_book_mark = Globalvar.purchased_note = false;
    }

    @Test
    public void eachPaidSkuSetsItsOwnFlag() {
        // Product ids ending 001 to 004 set one flag each, in the order flags() reports them.
        String[] expected = {"1000", "0100", "0010", "0001"};
        for (int i = 0; i < 4; i++) {
            unpaid();
            // Paid, as the billing service would answer for a completed purchase.
            PaymentFunction.mPurchaseFinishedListener.onIabPurchaseFinished(
                    new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "OK"), new Purchase("hk.lorvodex.biblefree00" + (i + 1)));
            assertEquals(expected[i], flags());
        }
        unpaid();
        // A failed billing result sets nothing, even for a known product.
        PaymentFunction.mPurchaseFinishedListener.onIabPurchaseFinished(
                new IabResult(IabHelper.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "failed"), new Purchase("hk.lorvodex.biblefree001"));
        assertEquals("0000", flags());
    }

    @Test
    public void keepOnHoldsAndKeepOffReleases() {
        // Before Globalvar.screen exists, keep_on and keep_off must return without failing.
        Screen.keep_on();
        Screen.keep_off();
        Globalvar.screen = new Screen(app);
        Screen.keep_on();
        // The service binding completes only when the main looper runs, so the looper is idled
        // before the wake lock and bound service are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.mWakeLock.isHeld());
        assertNotNull(Screen.myService);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // keep_off releases the lock and unbinds, leaving no bound connections.
        Screen.keep_off();
        assertFalse(Screen.mWakeLock.isHeld());
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void storagePermission() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // hasAllPermissions only checks and requests nothing, while checkPermissions requests the
        // missing permission and returns false.
        assertFalse(PermissionRequest.hasAllPermissions(activity));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(PermissionRequest.checkPermissions(activity));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, both report true.
        assertTrue(PermissionRequest.checkPermissions(activity));
        assertTrue(PermissionRequest.hasAllPermissions(activity));
    }
}
