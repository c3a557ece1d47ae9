// Stand-in for Audience Network's interstitial, which can't be had here. A load answers later on
// the main looper: an error without a placement id, else the ad is loaded. A shown ad is dismissed
// later, as when the user closes it; a destroyed ad answers no more.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd implements Ad {

    static final String TAG = "AudienceNetwork";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (placementId.isEmpty()) {
                    Log.w(TAG, "Interstitial failed to load: no placement id");
                    listener.onError(InterstitialAd.this, new AdError("No placement id"));
                } else {
                    loaded = true;
                    Log.i(TAG, "Interstitial '" + placementId + "' loaded");
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        Log.i(TAG, "Interstitial '" + placementId + "' shown");
        loaded = false;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }

    public void destroy() {
        Log.i(TAG, "Interstitial '" + placementId + "' destroyed");
        loaded = false;
        handler.removeCallbacksAndMessages(null);
    }
}
