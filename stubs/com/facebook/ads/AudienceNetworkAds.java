// Stand-in for the Audience Network SDK, which can't be had here. It runs no ad process of its own.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
        Log.i(InterstitialAd.TAG, "Initialized");
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
