/*
 * Shows a splash screen for five seconds while the ad networks are set up, then opens ActivitySatu
 * and tries to show an interstitial over it. onCreate starts a Firebase Remote Config fetch and
 * reads ad IDs from the config. It then begins loading an AdMob and an Audience Network
 * interstitial and prepares a StartApp ad. When the timer ends, showInterstitialAd uses the
 * show_inter flag to pick which network's ad to show. The AdMob listener falls back to a StartApp
 * ad when a load fails and again after a close.
 */
package com.alvabex.gospinjitzu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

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

public class ActivitySplash extends Activity {

    /**
     * AdMob interstitial, replaced by a new instance each time loadInterstitialAd runs, so
     * showInterstitialAd reads whichever one was created last.
     */
    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd;
    private ProgressBar progressBar;
    /**
     * Written with its full package name because the short name InterstitialAd is already taken by
     * the AdMob import.
     */
    private com.facebook.ads.InterstitialAd interstitialAdFAN;
    private CountDownTimer splashTimer;
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AudienceNetworkAds.initialize(this);

        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());
        // A cache expiration of zero asks the server for fresh values on every launch. Activation
        // only happens in this asynchronous callback, after the getString reads below have run, so
        // those reads see the previously active values or the defaults.
        remoteConfig.fetch(0).addOnSuccessListener(this, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                remoteConfig.activateFetched();
            }
        });

        //Init Admob
        MobileAds.initialize(this, remoteConfig.getString("app_id"));
        // Loading starts now so the AdMob ad has the whole five-second splash to finish before
        // showInterstitialAd checks isLoaded.
        loadInterstitialAd();

        interstitialAdFAN = new com.facebook.ads.InterstitialAd(this, remoteConfig.getString("interfan_id"));
        // This listener only logs, so a failed Audience Network load has no fallback of its own;
        // showInterstitialAd skips this ad whenever isAdLoaded is false.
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
                Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }


        });

        interstitialAdFAN.loadAd();

        //init StartApp
        StartAppSDK.init(this, remoteConfig.getString("startapp_id"), new SDKAdPreferences()
                .setAge(35).setGender(SDKAdPreferences.Gender.FEMALE));
        // Built with the application context because it is shown from the AdMob listener, which
        // can fire around or after this activity's finish call.
        startAppAd = new StartAppAd(getApplicationContext());

        //Disable Splash Screen StartApp
        StartAppAd.disableSplash();

        //Init progress bar
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        //Init splash screen
        splashTimer = new CountDownTimer(5000,1000){
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                //Open Next Activity
                Intent intent=new Intent(getBaseContext(), ActivitySatu.class);
                // The next activity starts before the interstitial is shown, so the ad appears on
                // top of it. finish then drops the splash, so Back does not return here.
                startActivity(intent);
                showInterstitialAd();
                finish();

                progressBar.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Creates a fresh AdMob interstitial, adds the network extras from GDPR.getBundleAd, starts
     * loading it and sets the listener that chains into StartApp. It is called from onCreate and
     * again from showInterstitialAd when no ad is ready.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(remoteConfig.getString("inter_id"));
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, GDPR.getBundleAd(this))
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // Once the user closes the interstitial, this waits one second, then loads and
                // shows a StartApp ad and finishes, while the same request is reused to load
                // another interstitial.
                new CountDownTimer(1000,1000){
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        startAppAd.loadAd();
                        startAppAd.showAd();
                        finish();
                    }
                }.start();
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode){
                startAppAd.loadAd();
                startAppAd.showAd();

            }
        });
    }
    private void showInterstitialAd(){
        // A true show_inter picks AdMob and false picks Audience Network; a key that is absent
        // reads as false.
        if(remoteConfig.getBoolean("show_inter")){
            if(interstitialAd != null && interstitialAd.isLoaded()){
                interstitialAd.show();
            }else {
                // Nothing is shown in this branch; the reload only matters through its listener,
                // whose onAdFailedToLoad can still bring up StartApp.
                loadInterstitialAd();
            }
        }else {
            if(null != interstitialAdFAN && interstitialAdFAN.isAdLoaded()){
                interstitialAdFAN.show();
            }
        }

    }
    @Override
    protected void onDestroy() {
        // Releases the Audience Network ad and stops the splash timer before the activity itself
        // is torn down, so a splash left early opens nothing.
        if (null != interstitialAdFAN) {
            interstitialAdFAN.destroy();
        }
        splashTimer.cancel();
        super.onDestroy();
    }
}
