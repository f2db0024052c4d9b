/*
 * Checks the static helpers in GlobalFunction: the ad display rules in beforeads, date arithmetic
 * and parsing, number and text formatting, cursor readers with fallbacks, string and int
 * preferences, and the store redirect. The ad checks share state through stored preferences and
 * Globalvar flags, so ads() rewrites every input before each call.
 */
package hk.lorvodex.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.MatrixCursor;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GlobalFunctionTest extends AppTest {
    /** Runs beforeads with flags reset and returns "fullpage banner", each shown or hidden. */
    private String ads(int usage, String rule, int clickDaysAgo) {
        GlobalFunction.setlocalcookieInt(app, "usage", usage);
        // The same rule and last-click date go to both the fullpage and the banner keys, so both
        // ads are judged under one setting.
        for (String kind : new String[] {"fullpage", "banner"}) {
            GlobalFunction.setlocalcookie(app, kind, rule);
            GlobalFunction.setlocalcookie(app, "last_" + kind + "_click", GlobalFunction.dateAdd("", -clickDaysAgo, ""));
        }
        // Both flags start true, so a hidden result can only come from beforeads.
        Globalvar.showFullPage = Globalvar.showBanner = true;
        GlobalFunction.beforeads(app);
        return (Globalvar.showFullPage ? "shown" : "hidden") + " " + (Globalvar.showBanner ? "shown" : "hidden");
    }

    @Test
    public void beforeadsRules() {
        // Before checked_payment is set, both ads stay hidden whatever the usage.
        assertEquals("hidden hidden", ads(10, "", 0));
        Globalvar.checked_payment = true;
        // With payment checked, usage 5 hides both ads, 9 shows only the banner and 101 shows
        // both. After the run with 101, the stored usage reads 10.
        assertEquals("hidden hidden", ads(5, "", 0));
        assertEquals("hidden shown", ads(9, "", 0));
        assertEquals("shown shown", ads(101, "", 0));
        assertEquals(10, GlobalFunction.getlocalcookieInt(app, "usage"));
        // Each hide_Ndays rule hides both ads when the last click was N-1 days ago and shows them
        // at N+1 days. For example, hide_3days_after_click hides at 2 days and shows at 4.
        for (int days = 1; days <= 5; days++) {
            String rule = "hide_" + days + (days == 1 ? "day" : "days") + "_after_click";
            assertEquals(rule, "hidden hidden", ads(10, rule, days - 1));
            assertEquals(rule, "shown shown", ads(10, rule, days + 1));
        }
        // The stop rule hides both ads even a month after the last click, and a purchased removal
        // hides both regardless of the rule.
        assertEquals("hidden hidden", ads(10, "stop", 30));
        Globalvar.purchased_removal_ad = true;
        assertEquals("hidden hidden", ads(10, "", 0));
    }

    @Test
    public void dateAdd() {
        long dayAgo = System.currentTimeMillis() - 86400000L;
        // An empty date means now, and an empty format gives date and time to the second. Parsing
        // the result back must land within five seconds of one day ago.
        assertTrue(Math.abs(GlobalFunction.str2datetime(GlobalFunction.dateAdd("", -1, "")).getTime() - dayAgo) < 5000);
        // Adding a day rolls over months and years and keeps the time of day; a slash-separated
        // date cannot be parsed and gives null.
        assertEquals("2026-02-01", GlobalFunction.dateAdd("2026-01-31", 1, "yyyy-MM-dd"));
        assertEquals("2027-01-01 23:00:00", GlobalFunction.dateAdd("2026-12-31 23:00:00", 1, ""));
        assertNull(GlobalFunction.str2datetime("31/12/2026"));
    }

    @Test
    public void numbersTextAndDigests() {
        GlobalFunction f = new GlobalFunction();
        // toMB divides by 1024 per unit and keeps one decimal: 1536 gives 1.5KB, 3000000 / 1048576
        // ≈ 2.86 gives 2.9MB, and 1610612736 / 1073741824 gives 1.5GB.
        assertEquals("500byte", f.toMB(500));
        assertEquals("1.5KB", f.toMB(1536));
        assertEquals("2.9MB", f.toMB(3000000));
        assertEquals("1.5GB", f.toMB(1610612736));
        // iRound rounds to the given places: 2.6 becomes 3.0 and 3.76 becomes 3.8, while asking
        // for 5 places on 3.14159 yields 3.14.
        assertEquals(3.0, GlobalFunction.iRound(2.6, 0), 0);
        assertEquals(3.8, GlobalFunction.iRound(3.76, 1), 0);
        assertEquals(3.14, GlobalFunction.iRound(3.14159, 5), 0);
        // toMoney groups thousands with commas and rounds to the given number of decimals.
        assertEquals("1,234,568", GlobalFunction.toMoney(1234567.891, 0));
        assertEquals("1,234,567.9", GlobalFunction.toMoney(1234567.891, 1));
        assertEquals("1,234,567.89", GlobalFunction.toMoney(1234567.891, 2));
        // Single quotes are doubled, as SQL string literals need.
        assertEquals("it''s", GlobalFunction.toInputSQL("it's"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", GlobalFunction.md5(""));
        // Under a German default locale, which writes decimals with a comma, iRound still returns
        // 3.8.
        Locale.setDefault(Locale.GERMANY);
        assertEquals(3.8, GlobalFunction.iRound(3.76, 1), 0);
    }

    @Test
    public void columnReadersFallBack() {
        MatrixCursor c = new MatrixCursor(new String[] {"n"});
        c.addRow(new Object[] {"2.5"});
        c.moveToFirst();
        // A text value is parsed as a number, and a missing column gives empty text, 0 or 0.0
        // instead of failing.
        assertEquals(2.5, GlobalFunction.GetColumnDouble(c, "n"), 0);
        assertEquals("", GlobalFunction.GetColumnValue(c, "missing"));
        assertEquals(0, GlobalFunction.GetColumnInt(c, "missing"));
        assertEquals(0.0, GlobalFunction.GetColumnDouble(c, "missing"), 0);
    }

    @Test
    public void preferencesAndStoreRedirect() {
        // Unset keys read as empty text and as 0.
        assertEquals("", GlobalFunction.getlocalcookie(app, "k"));
        assertEquals(0, GlobalFunction.getlocalcookieInt(app, "k"));
        GlobalFunction.setlocalcookie(app, "k", "v");
        GlobalFunction.setlocalcookieInt(app, "n", 7);
        assertEquals("v", GlobalFunction.getlocalcookie(app, "k"));
        assertEquals(7, GlobalFunction.getlocalcookieInt(app, "n"));

        Activity activity = Robolectric.setupActivity(Activity.class);
        // The redirect starts an Intent whose data is a market details URI for the given package.
        GlobalFunction.force_redirect_to_download(activity, "hk.lorvodex.biblefree");
        assertEquals("market://details?id=hk.lorvodex.biblefree", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
