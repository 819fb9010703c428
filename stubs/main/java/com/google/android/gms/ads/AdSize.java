package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (old API): the banner size the screens ask for.
 */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
