// A plain stand-in for the ad service's banner: a loaded banner shows as a plain grey placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fetches nothing, unlike the real AdView, which requests a banner over the network.
     */
    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(Color.GRAY);
    }
}
