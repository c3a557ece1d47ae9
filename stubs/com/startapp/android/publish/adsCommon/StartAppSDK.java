// Stand-in for the StartApp SDK, which can't be had here: it keeps the app id it is started with.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    static String appId = "";

    public static void init(Context context, String appId, SDKAdPreferences preferences) {
        StartAppSDK.appId = appId;
    }
}
