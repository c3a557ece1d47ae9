// Stand-in for the AdMob SDK, which can't be had here: it logs the app id it is started with.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.i(InterstitialAd.TAG, "Initialized with app id '" + applicationId + "'");
    }
}
