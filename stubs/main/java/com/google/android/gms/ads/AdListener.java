package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (old API): the callbacks of an ad's load. No ad ever loads here.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
