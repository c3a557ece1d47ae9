// Stand-in for StartApp's ad, which can't be had here. An ad loads only when the SDK was started
// with an app id, and showing it logs that it is shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    private static final String TAG = "StartApp";
    static boolean splashDisabled;

    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
        splashDisabled = true;
    }

    public void loadAd() {
        loaded = !StartAppSDK.appId.isEmpty();
        if (!loaded) {
            Log.w(TAG, "Ad failed to load: the SDK has no app id");
        }
    }

    public boolean showAd() {
        if (!loaded) {
            Log.w(TAG, "No ad shown: none is loaded");
            return false;
        }
        Log.i(TAG, "Ad shown for app id '" + StartAppSDK.appId + "'");
        loaded = false;
        return true;
    }
}
