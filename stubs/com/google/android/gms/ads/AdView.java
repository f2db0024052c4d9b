/*
 * Stand-in for the ad service's banner view, which can't be had here. It loads no ad: it shows a
 * plain grey "Ad" strip where the banner would be.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
