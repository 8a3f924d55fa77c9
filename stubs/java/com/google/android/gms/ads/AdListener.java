package com.google.android.gms.ads;

/** Stand-in for AdMob's ad listener: ads are a service that is not rebuilt here. */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
