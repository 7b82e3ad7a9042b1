// Stand-in for the ad SDK's InterstitialAd, which no registry here serves: it logs each load
// request with its ad unit id instead of fetching an ad, and so never shows or closes one.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    /**
     * The context is dropped here, while the SDK's class uses it to load and show ads.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("InterstitialAd", "loadAd " + adUnitId);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
