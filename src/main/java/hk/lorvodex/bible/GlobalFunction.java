/*
 * Static helpers used across the app: ad display gating, cursor column reads with fallbacks,
 * number and size formatting, SQL quote escaping, MD5 hashing, timestamps and date arithmetic, and
 * SharedPreferences storage. beforeads ties several of these together: it reads ad settings, click
 * times and a usage count from the preferences file named after the package, compares the click
 * times against dateAdd results, and turns off the Globalvar showFullPage and showBanner flags.
 * Timestamps in yyyy-MM-dd HH:mm:ss form are compared as plain strings; this orders them correctly
 * because every field is fixed width and most significant first.
 */
package hk.lorvodex.bible;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class GlobalFunction {
    static String TAG="GlobalFunction";

    /**
     * Only ever sets showFullPage and showBanner to false, never to true.
     */
    public static void beforeads(Context context){
        String full_page_cookie = GlobalFunction.getlocalcookie(context, "fullpage");
        String banner_cookie = GlobalFunction.getlocalcookie(context, "banner");
        int usage_cookie = GlobalFunction.getlocalcookieInt(context, "usage");
        Boolean fullpage_cookie = false;
        Boolean bannerpage_cookie = false;

        String last_fullpage_click_cookie = GlobalFunction.getlocalcookie(context, "last_fullpage_click");
        String last_banner_click_cookie = GlobalFunction.getlocalcookie(context, "last_banner_click");

        // For a hide_Ndays_after_click setting, dateAdd with an empty date gives now minus N days.
        // If that cutoff sorts after the stored click time, the click is old enough and ads stay
        // allowed; otherwise they are hidden. An empty click time never hides them.
        if (full_page_cookie.equals("hide_1day_after_click")) {
            String date = GlobalFunction.dateAdd("", -1, "");
            if (last_fullpage_click_cookie.isEmpty() || date.compareTo(last_fullpage_click_cookie) > 0) {
                fullpage_cookie = false;
            } else {
                fullpage_cookie = true;
            }
        } else if (full_page_cookie.equals("hide_2days_after_click")) {
            String date = GlobalFunction.dateAdd("", -2, "");
            if (last_fullpage_click_cookie.isEmpty() || date.compareTo(last_fullpage_click_cookie) > 0) {
                fullpage_cookie = false;
            } else {
                fullpage_cookie = true;
            }
        } else if (full_page_cookie.equals("hide_3days_after_click")) {
            String date = GlobalFunction.dateAdd("", -3, "");
            if (last_fullpage_click_cookie.isEmpty() || date.compareTo(last_fullpage_click_cookie) > 0) {
                fullpage_cookie = false;
            } else {
                fullpage_cookie = true;
            }
        } else if (full_page_cookie.equals("hide_4days_after_click")) {
            String date = GlobalFunction.dateAdd("", -4, "");
            if (last_fullpage_click_cookie.isEmpty() || date.compareTo(last_fullpage_click_cookie) > 0) {
                fullpage_cookie = false;
            } else {
                fullpage_cookie = true;
            }
        } else if (full_page_cookie.equals("hide_5days_after_click")) {
            String date = GlobalFunction.dateAdd("", -5, "");
            if (last_fullpage_click_cookie.isEmpty() || date.compareTo(last_fullpage_click_cookie) > 0) {
                fullpage_cookie = false;
            } else {
                fullpage_cookie = true;
            }
        } else if (full_page_cookie.equals("stop")) {
            fullpage_cookie = true;
        }

        // Same rules as above, applied to the banner setting and its own click time.
        if (banner_cookie.equals("hide_1day_after_click")) {
            String date = GlobalFunction.dateAdd("", -1, "");
            if (last_banner_click_cookie.isEmpty() || date.compareTo(last_banner_click_cookie) > 0) {
                bannerpage_cookie = false;
            } else {
                bannerpage_cookie = true;
            }
        } else if (banner_cookie.equals("hide_2days_after_click")) {
            String date = GlobalFunction.dateAdd("", -2, "");
            if (last_banner_click_cookie.isEmpty() || date.compareTo(last_banner_click_cookie) > 0) {
                bannerpage_cookie = false;
            } else {
                bannerpage_cookie = true;
            }
        } else if (banner_cookie.equals("hide_3days_after_click")) {
            String date = GlobalFunction.dateAdd("", -3, "");
            if (last_banner_click_cookie.isEmpty() || date.compareTo(last_banner_click_cookie) > 0) {
                bannerpage_cookie = false;
            } else {
                bannerpage_cookie = true;
            }
        } else if (banner_cookie.equals("hide_4days_after_click")) {
            String date = GlobalFunction.dateAdd("", -4, "");
            if (last_banner_click_cookie.isEmpty() || date.compareTo(last_banner_click_cookie) > 0) {
                bannerpage_cookie = false;
            } else {
                bannerpage_cookie = true;
            }
        } else if (banner_cookie.equals("hide_5days_after_click")) {
            String date = GlobalFunction.dateAdd("", -5, "");
            if (last_banner_click_cookie.isEmpty() || date.compareTo(last_banner_click_cookie) > 0) {
                bannerpage_cookie = false;
            } else {
                bannerpage_cookie = true;
            }
        } else if (banner_cookie.equals("stop")) {
            bannerpage_cookie = true;
        }

        // A usage count above 100 wraps back to 10 and is saved, so it stays at the full-page
        // threshold instead of falling below it.
        if (usage_cookie > 100){
            usage_cookie = 10;
            GlobalFunction.setlocalcookieInt(context,"usage",usage_cookie);
        }

        // Full-page ads need at least 10 uses, no active hide rule, no ad-removal purchase and a
        // completed payment check; failing any one of these hides them.
        if (usage_cookie < 10 || fullpage_cookie || Globalvar.purchased_removal_ad || !Globalvar.checked_payment) {
            Globalvar.showFullPage = false;
        }

        // Banners need only 6 uses; the other conditions are the same as for full-page ads.
        if (usage_cookie < 6 || bannerpage_cookie || Globalvar.purchased_removal_ad || !Globalvar.checked_payment) {
            Globalvar.showBanner = false;
        }
    }

    /**
     * Any exception, such as the -1 index returned for a missing column, is swallowed and yields
     * an empty string.
     */
    public static String GetColumnValue(Cursor c,String colName) {
        String colValue = "";
        try {
            colValue = c.getString(c.getColumnIndex(colName));
        }catch(Exception e){
            colValue = "";
        }
        return colValue;
    }

    /**
     * Same fallback pattern as GetColumnValue, returning 0.0 on any exception.
     */
    public static Double GetColumnDouble(Cursor c,String colName) {
        Double colValue = 0.0;
        try {
            colValue = c.getDouble(c.getColumnIndex(colName));
        }catch(Exception e){
            colValue = 0.0;
        }
        return colValue;
    }

    /**
     * Same fallback pattern, returning 0 on any exception.
     */
    public static int GetColumnInt(Cursor c,String colName) {
        int colValue = 0;
        try {
            colValue = c.getInt(c.getColumnIndex(colName));
        }catch(Exception e){
            colValue = 0;
        }
        return colValue;
    }

    @SuppressLint("HardwareIds")
    public static String device_id(Context context){
        // Returns the platform's ANDROID_ID setting for this device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String device_model(){
        String this_device_model="";
        try{
            this_device_model= Build.MODEL;
        }catch(Exception e) {
            Log.d(TAG, "device_model error "+ e.toString());
        }
        return this_device_model;
    }

    /**
     * Formats a byte count with one decimal place and a byte, KB, MB or GB suffix: 1536 gives
     * 1.5KB; 3000000 gives 2929.7 KB, then 2.86, formatted as 2.9MB. String.format uses the
     * default locale's decimal separator.
     */
    public String toMB(int fileSize)
    {
        String out;

        // Values under 1024 keep the raw count, so 500 gives 500byte.
        if(fileSize < 1024){
            out = fileSize+"byte";
        }else{
            double float_out = fileSize / 1024.0;
            if(float_out > 1024){
                float_out = float_out / 1024;
                if(float_out > 1024){
                    String result = String.format("%.1f", float_out / 1024);
                    out = result+"GB";
                }else {
                    String result = String.format("%.1f", float_out);
                    out = result+"MB";
                }
            }else{
                String result = String.format("%.1f", float_out);
                out = result+"KB";
            }
        }
        return out;
    }

    public static void ShowMessageBox(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Rounds by formatting with a # pattern and parsing the text back; the pattern uses a point
     * whatever the locale, so the text always parses. Any decimal above 1 is treated as 2.
     * Example: 3.76 with decimal 1 uses #.# and gives 3.8.
     */
    public static double iRound(double input, int decimal) {
        String s="#";

        if (decimal==0) {
            s="#";
        } else if (decimal==1) {
            s="#.#";
        } else {
            s="#.##";
        }

        DecimalFormat myFormatter = new DecimalFormat(s, DecimalFormatSymbols.getInstance(Locale.US));
        double output = Double.valueOf(myFormatter.format(input));

        return output;
    }

    /**
     * Adds grouping separators and drops trailing zeros because # digits are optional; 1234567.891
     * with decimal 2 gives 1,234,567.89 in a locale that groups with commas.
     */
    public static String toMoney(double input, int decimal) {
        String output="";
        String s="#";

        if (decimal==0) {
            s="###,###,###";
        } else if (decimal==1) {
            s="###,###,###.#";
        } else {
            s="###,###,###.##";
        }

        DecimalFormat myFormatter = new DecimalFormat(s);
        output = myFormatter.format(input);

        return output;
    }

    // Escapes single quotes for use inside an SQL string literal
    public static String toInputSQL(String text){
        return text.replace("'","''");
    }

    /**
     * Both ends are included: min 1 and max 6 give nextInt(6) + 1, so 1 to 6. A new Random is
     * created on every call.
     */
    public static int getRandomNumber(int min,int max) {
        return (new Random()).nextInt((max - min) + 1) + min;
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, always
     * 32 characters; any exception yields an empty string.
     */
    public static final String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps negative bytes to 0–255 before hex conversion, and the
                // loop pads single digits such as 0x0a to 0a.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (Exception e) {
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getTestDeviceId(Context context) {
        // Upper-case MD5 hex of the device's ANDROID_ID.
        return md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
    }

    /**
     * Compact 14-digit timestamp in the default locale, with a fixed fallback value on error.
     */
    public static String time_string() {
        String this_time="";

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            Date now = new Date();
            this_time=sdf.format(now);
        } catch (Exception e) {
            this_time="20000101000000";
        }
        return this_time;
    }

    public static String now_string() {
        String this_time="";

        try {
            // Locale.US keeps the digits ASCII on any device; the fallback in the catch uses a
            // different layout from this pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date now = new Date();
            this_time=sdf.format(now);
        } catch (Exception e) {
            this_time="01/01/2000 00:00:00";
        }
        return this_time;
    }

    /**
     * Returns null when the text does not match the pattern; a null argument throws, because only
     * ParseException is caught.
     */
    public static Date str2datetime(String string_date){
        Date date_obj = null;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            date_obj = sdf.parse(string_date);
        } catch (ParseException e) {
            date_obj = null;
        }

        return date_obj;
    }

    /**
     * All four preference helpers use one private file named after the package; apply writes
     * asynchronously.
     */
    public static void setlocalcookie(Context context, String field_name, String value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(field_name, value);
        editor.apply();
    }

    public static String getlocalcookie(Context context, String field_name)
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A missing key reads as an empty string; getlocalcookieInt returns 0 for a missing key.
        return sharedPrefs.getString(field_name, "");
    }

    public static void setlocalcookieInt(Context context, String field_name, int value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt(field_name, value);
        editor.apply();
    }

    public static int getlocalcookieInt(Context context, String field_name)
    {
        SharedPreferences sharedPrefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPrefs.getInt(field_name, 0);
    }

    /**
     * Opens the store app page for the package and falls back to the web store page if that fails;
     * an exception from the fallback itself propagates to the caller.
     */
    public static void force_redirect_to_download(Context context, String package_id){
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_id)));
        } catch (android.content.ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_id)));
        } catch (Exception e){
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_id)));
        }
    }

    /**
     * Shifts a date by whole days and reformats it. An empty strDate means now; an unparsable one
     * is logged, and the shift is applied to now. An empty format means yyyy-MM-dd HH:mm:ss.
     * Example: dateAdd("", -2, "") returns the moment two days ago in that layout, which beforeads
     * compares against stored click times.
     */
    public static String dateAdd(String strDate, int dateToIncrement, String format) {
        Date dateToReturn;
        Calendar calendar = Calendar.getInstance();

        if (format.equals("")) {
            format="yyyy-MM-dd HH:mm:ss"; //default format
        }
        SimpleDateFormat simpleDate = new SimpleDateFormat(format);

        if (!strDate.isEmpty()) {
            try {
                Date dateToAdd = simpleDate.parse(strDate);
                calendar.setTime(dateToAdd);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Adding to DAY_OF_YEAR rolls across month and year boundaries.
        calendar.add(Calendar.DAY_OF_YEAR, dateToIncrement);
        dateToReturn = new Date(calendar.getTimeInMillis());
        return simpleDate.format(dateToReturn);
    }
}
