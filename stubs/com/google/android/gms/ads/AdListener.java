// A plain stand-in for the ad service's listener: InterstitialAd calls it when an ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
