package hk.lorvodex.bible;

import android.os.Build;

public class CompatibilityManager {
    /** True from API 11 (Honeycomb) on. */
    public static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
