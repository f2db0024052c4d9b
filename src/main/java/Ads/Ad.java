package Ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

public class Ad {
    /**
     * Puts one banner into the ad row, replacing any banner a recycled row still holds.
     */
    public static void createAdmobBanner(Context context, LinearLayout adLayout) {
        adLayout.removeAllViews();
        adLayout.addView(new AdView(context));
    }
}
