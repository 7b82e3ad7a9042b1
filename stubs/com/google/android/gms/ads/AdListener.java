// Stand-in for the ad SDK's AdListener, which no registry here serves: the ad events an app
// can override. The stand-in InterstitialAd never shows an ad, so none of them fires.
package com.google.android.gms.ads;

/**
 * Only onAdClosed is declared here, unlike the SDK's class, which has further callbacks such as
 * onAdLoaded.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
