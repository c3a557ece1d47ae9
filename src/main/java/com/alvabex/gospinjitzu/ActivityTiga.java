/*
 * Shows a screen with two buttons that both lead to ActivityEmpat with an interstitial on the way,
 * while Back returns to ActivityDua with a StartApp ad. onCreate fetches Remote Config, then
 * starts loading an Audience Network and an AdMob interstitial and prepares StartApp, using IDs
 * read from the config. showInterstitialAd shows the Audience Network ad when it is loaded and
 * uses AdMob only otherwise. The AdMob listener in turn falls back to StartApp on a load failure
 * and one second after a close.
 */
package com.alvabex.gospinjitzu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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

public class ActivityTiga extends Activity {
    private InterstitialAd interstitialAd;
    private StartAppAd startAppAd;
    /**
     * Fully qualified because the short name InterstitialAd already refers to the AdMob class
     * imported above.
     */
    private com.facebook.ads.InterstitialAd interstitialAdFAN;
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketiga);

        AudienceNetworkAds.initialize(this);
        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());
        // A zero-second cache expiration forces a fresh fetch. The values only become active in
        // this callback, after the ID reads below have already used the earlier values.
        remoteConfig.fetch(0).addOnSuccessListener(this, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                remoteConfig.activateFetched();
            }
        });
        interstitialAdFAN = new com.facebook.ads.InterstitialAd(this, remoteConfig.getString("interfan_id"));
        // This listener only logs; readiness is checked later through isAdLoaded in
        // showInterstitialAd rather than tracked here.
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

        // Loading starts immediately so the ad may be ready by the time a button is tapped; if it
        // is not, showInterstitialAd uses the AdMob ad instead.
        interstitialAdFAN.loadAd();
        //Init Admob
        MobileAds.initialize(this, remoteConfig.getString("app_id"));
        loadInterstitialAd();

        //init StartApp
        StartAppSDK.init(this, remoteConfig.getString("startapp_id"), new SDKAdPreferences()
                .setAge(35).setGender(SDKAdPreferences.Gender.FEMALE));
        // Application context, because the ad is shown from listener callbacks and from
        // onBackPressed, each next to a call to finish.
        startAppAd = new StartAppAd(getApplicationContext());

        //Button male clicked
        Button btn_male = findViewById(R.id.button_male);
        // Both buttons run identical steps and pass no extra to ActivityEmpat, so this code
        // records nothing about which one was tapped.
        btn_male.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (getApplicationContext(), ActivityEmpat.class);
                // The next screen starts first, the ad is shown over it, and finish removes this
                // screen so Back from ActivityEmpat skips it.
                startActivity(intent);
                showInterstitialAd();
                finish();

            }
        });
        //Button female clicked
        Button btn_female = findViewById(R.id.button_female);
        btn_female.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (getApplicationContext(), ActivityEmpat.class);
                startActivity(intent);
                showInterstitialAd();
                finish();

            }
        });
    }

    /**
     * Builds a new AdMob interstitial with GDPR network extras and begins loading it. The listener
     * set afterwards sends the user to StartApp when the load fails or one second after the ad is
     * closed.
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
                // With a 1000 ms total and a 1000 ms interval, this timer's only job is the
                // one-second delay before the StartApp ad and finish.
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
                // The same request is reused to load another interstitial, independent of the
                // timer above.
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode){
                // Any error code brings up StartApp immediately, possibly while the user is still
                // on this screen.
                startAppAd.loadAd();
                startAppAd.showAd();
            }
        });
    }
    private void showInterstitialAd(){

        // When neither ad is ready, nothing is retried and the user moves on without an
        // interstitial.
        if (null != interstitialAdFAN && interstitialAdFAN.isAdLoaded()) {
            interstitialAdFAN.show();
        } else {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Only the Audience Network ad gets an explicit destroy call here.
        if (null != interstitialAdFAN) {
            interstitialAdFAN.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, but the rest of this method still runs,
        // opening ActivityDua and showing a StartApp ad.
        super.onBackPressed();
        Intent intent=new Intent(this, ActivityDua.class);
        startActivity(intent);
        startAppAd.loadAd();
        startAppAd.showAd();
        finish();
    }
}
