package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (old API): no ad service is asked. A request carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
