/*
 * Shows a screen whose tips button leads to ActivityWebview behind an interstitial, while back
 * leads to ActivityTiga behind a StartApp ad. onCreate applies Remote Config, initializes Audience
 * Network and AdMob with ids read from it, preloads an interstitial from each, and prepares
 * StartApp. The ad objects are fields shared by the click handler, showInterstitialAd and the
 * AdMob listener. At show time the show_inter config flag picks AdMob or Audience Network, and a
 * closed or failed AdMob ad hands off to a StartApp ad.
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

public class ActivityEmpat extends Activity {
	private com.facebook.ads.InterstitialAd interstitialAdFAN;
    private InterstitialAd interstitialAd;
	private StartAppAd                        startAppAd;
    /**
     * A single config object per activity instance, read by onCreate and by showInterstitialAd on
     * each click.
     */
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empat);

        AudienceNetworkAds.initialize(this);

        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());
        // Activation waits for the asynchronous fetch to succeed, so the ids read later in this
        // onCreate come from values activated earlier or from defaults.
        remoteConfig.fetch(0).addOnSuccessListener(this, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                remoteConfig.activateFetched();
            }
        });
        MobileAds.initialize(this, remoteConfig.getString("app_id"));

        // Builds the first AdMob instance, which a click may later replace through
        // showInterstitialAd.
        loadInterstitialAd();

        // Its ad id comes from config as it stands now; the instance keeps that id for its
        // lifetime.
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

		// Set up before the StartAppAd object below is created, with fixed age and gender
		// preferences.
		StartAppSDK.init(this, remoteConfig.getString("startapp_id"), new SDKAdPreferences()
                .setAge(35)
                .setGender(SDKAdPreferences.Gender.FEMALE));
		startAppAd = new StartAppAd(getApplicationContext());

		Button buttonTips = findViewById(R.id.button_tips);
		buttonTips.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The web view screen is started first and this activity finishes last, with the
				// interstitial attempt between them.
				Intent intent = new Intent(getApplicationContext(), ActivityWebview.class);
				startActivity(intent);
                showInterstitialAd();
				finish();
			}
		});
	}

	/**
	 * This replaces the previous AdMob instance and its listener. The GDPR extras bundle is on
	 * this request and its reload.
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
                    // Empty on purpose: a single 1000 ms interval equal to the total means the
                    // timer serves only as a one second delay before onFinish.
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // After the AdMob ad closes, a StartApp ad follows and this screen ends.
                        startAppAd.loadAd();
                        startAppAd.showAd();
                        finish();
                    }
                }.start();
                // This reload for the next show is sent with the same GDPR extras bundle.
                interstitialAd.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                //when error loading admob interstitial ad
                startAppAd.loadAd();
                // Load failure, on the first request or on the reload after a close, leads
                // straight to a StartApp ad without finishing.
                startAppAd.showAd();
            }
        });
	}

    private void showInterstitialAd() {
        // With show_inter true, an AdMob ad that is not ready triggers a fresh load, and nothing
        // is shown on this click; with false, an Audience Network ad is shown only if already
        // loaded.
        if (remoteConfig.getBoolean("show_inter")) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                loadInterstitialAd();
            }
        } else {
            if (interstitialAdFAN != null && interstitialAdFAN.isAdLoaded()) {
                interstitialAdFAN.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the Audience Network interstitial before the platform tears down the activity.
        if (interstitialAdFAN != null) {
            interstitialAdFAN.destroy();
        }
        super.onDestroy();
    }

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity by default; ActivityTiga is still started and
		// a StartApp ad shown afterwards.
		super.onBackPressed();
		startActivity(new Intent(this, ActivityTiga.class));
		startAppAd.loadAd();
		startAppAd.showAd();
		finish();
	}


}
