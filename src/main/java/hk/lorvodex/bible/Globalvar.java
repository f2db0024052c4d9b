package hk.lorvodex.bible;

import android.graphics.Color;

/**
 * App-wide state shared by the screens: purchase flags, ad flags, display settings (filled from
 * Z_SETTING at start) and the verse or note that one screen hands to the next.
 */
public class Globalvar {
    public static boolean purchased_removal_ad = false;
    public static boolean purchased_sub_remove_ad = false;
    public static boolean purchased_book_mark = false;
    public static boolean purchased_note = false;
    public static boolean checked_payment = false;

    public static boolean showFullPage = true;
    public static boolean showBanner = true;
    public static int ad_times = 0;
    public static int SHOW_LOCAL_BANNER_THREASHOLD = 6;

    public static int fontColor = Color.BLACK;
    public static int fontSize = 18;
    public static int bgColor = Color.WHITE;
    public static int bgColorbackup = Color.WHITE;
    public static int bgColorHighlight = Color.LTGRAY;
    /** 0 both languages, 1 Chinese only, 2 English only. */
    public static int eng_chinese = 0;

    public static boolean has_awake = false;
    public static boolean release = false;
    public static Screen screen;

    public static BookContentItem jumpItem;
    public static boolean jump = false;
    public static boolean findnotemark = false;
    public static Note clickedNote;
}
