/*
 * Shows the first screen, whose start button leads to ActivityDua, and exits only after two back
 * presses within three seconds. onCreate stops early when running inside the Audience Network ad
 * process; otherwise it applies Remote Config, preloads an Audience Network and an AdMob
 * interstitial with ids from config, and prepares StartApp. Unlike the other screens,
 * showInterstitialAd ignores show_inter and tries Audience Network first, then AdMob. A closed or
 * failed AdMob ad and the exiting back press both lead to a StartApp ad.
 */
package com.alvabex.gospinjitzu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class ActivitySatu extends Activity {
    private InterstitialAd interstitialAd;
    private com.facebook.ads.InterstitialAd interstitialAdFAN;
    private StartAppAd startAppAd;
    /**
     * Time in ms of the last back press that showed the exit toast; the starting 0 makes the first
     * press always show the toast.
     */
    private long exitTime = 0;
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satu);

        AudienceNetworkAds.initialize(this);

        // In the Audience Network's own process the method returns here, so config, ad fields,
        // StartApp and the button listener are all left unset.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }

        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());
        // The fetch is asynchronous and activates only on success, so the ids read below come from
        // earlier activated values or defaults.
        remoteConfig.fetch(0).addOnSuccessListener(this, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                remoteConfig.activateFetched();
            }
        });


        // Here the Audience Network ad is built and loaded before AdMob is initialized, the
        // reverse of the other screens.
        interstitialAdFAN = new com.facebook.ads.InterstitialAd(this, remoteConfig.getString("interfan_id"));
        // Set listeners for the Interstitial Ad
        interstitialAdFAN.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("FBAudienceNetwork", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("FBAudienceNetwork", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }
        });

        interstitialAdFAN.loadAd();

        // Still called before loadInterstitialAd sends the first AdMob request.
        MobileAds.initialize(this, remoteConfig.getString("app_id"));

        loadInterstitialAd();

        StartAppSDK.init(this, remoteConfig.getString("startapp_id"), new SDKAdPreferences()
                .setAge(35)
                .setGender(SDKAdPreferences.Gender.FEMALE));
        // Used by the AdMob listener and by the exiting back press.
        startAppAd = new StartAppAd(getApplicationContext());

        Button buttonStart = findViewById(R.id.button_start);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ActivityDua is started, an interstitial is tried, and this screen finishes, in
                // that order.
                Intent intent = new Intent(getApplicationContext(), ActivityDua.class);
                startActivity(intent);
                showInterstitialAd();
                finish();
            }
        });
    }

    /**
     * This replaces the field and its listener on every call. This request and its reload carry the
     * GDPR extras bundle.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(remoteConfig.getString("inter_id"));
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, GDPR.getBundleAd(this))
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                //when admob interstitial dismissed
                new CountDownTimer(1000, 1000) {
                    // With total and interval both 1000 ms, this timer exists only to delay
                    // onFinish by about a second.
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // One second after the AdMob ad closes, a StartApp ad is loaded and shown
                        // and the activity finishes.
                        startAppAd.loadAd();
                        startAppAd.showAd();
                        finish();
                    }
                }.start();
                // This preloads the next AdMob ad with the same GDPR extras bundle.
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                //when error loading admob interstitial ad
                startAppAd.loadAd();
                // A failed AdMob load shows a StartApp ad immediately and leaves the activity
                // running.
                startAppAd.showAd();
            }
        });
    }

    private void showInterstitialAd() {
        // Audience Network wins whenever it is loaded; AdMob is shown only as the second choice,
        // and if neither is ready nothing is shown and no reload starts.
        if (interstitialAdFAN != null && interstitialAdFAN.isAdLoaded()) {
            interstitialAdFAN.show();
        } else if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the Audience Network ad; the field is null only when onCreate returned early.
        if (interstitialAdFAN != null) {
            interstitialAdFAN.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Example: a press at time t with exitTime 0 shows the toast and sets exitTime to t; a
        // press at t+2000 differs by 2000, not over 3000, so the app exits; a press at t+4000
        // instead shows the toast again and resets exitTime.
        if ((System.currentTimeMillis() - exitTime) > 3000) {
            Toast.makeText(this, getString(R.string.press_again_to_exit),
                    Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // On the exiting press a StartApp ad is requested and shown before the activity
            // finishes, and super.onBackPressed is never called.
            startAppAd.loadAd();
            startAppAd.showAd();
            finish();
        }
    }
}
