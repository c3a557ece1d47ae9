// Stand-in for AdMob's interstitial, which can't be had here. A load answers later on the main
// looper: it fails without an ad unit id, else the ad is loaded. A shown ad is closed later, as
// when the user closes it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    static final String TAG = "AdMob";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId = "";
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final AdRequest request) {
        Log.i(TAG, "Interstitial '" + adUnitId + "' requested with extras " + request.networkExtras);
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId.isEmpty()) {
                    Log.w(TAG, "Interstitial failed to load: no ad unit id");
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                } else {
                    loaded = true;
                    Log.i(TAG, "Interstitial '" + adUnitId + "' loaded");
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i(TAG, "Interstitial '" + adUnitId + "' shown");
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "Interstitial '" + adUnitId + "' closed");
                listener.onAdClosed();
            }
        });
    }
}
