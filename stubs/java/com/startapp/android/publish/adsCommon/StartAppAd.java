package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for StartApp's ad: it shows nothing, on Back or otherwise. */
public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void onBackPressed() {
    }
}
