package com.alvabex.gospinjitzu;

import android.app.Activity;
import android.os.Bundle;

/**
 * AdMob network extras for each screen's ad requests, the first and the reload after a closed ad.
 * The app collects no consent, so it asks for non-personalised ads.
 */
public class GDPR {

    public static Bundle getBundleAd(Activity activity) {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
}
