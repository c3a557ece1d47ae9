/*
 * Shows a screen with a rate button and a start button, and runs three interstitial ad networks
 * around the move to ActivityTiga. onCreate applies Remote Config, reads the ad ids from it,
 * preloads an AdMob interstitial through loadInterstitialAd and an Audience Network interstitial,
 * and sets up StartApp. All three ad objects are fields that the click handlers,
 * showInterstitialAd and the AdMob listener read later. The start button opens ActivityTiga, shows
 * the interstitial that the show_inter flag selects, and finishes this screen. A closed or failed
 * AdMob ad hands off to a StartApp ad, and back returns to ActivitySatu behind a StartApp ad.
 */
package com.alvabex.gospinjitzu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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

public class ActivityDua extends Activity {
	private com.facebook.ads.InterstitialAd interstitialAdFAN;
    private InterstitialAd interstitialAd;
	private StartAppAd                        startAppAd;
    /**
     * Obtained once when the activity is constructed; every getString and getBoolean below reads
     * whatever values this object has activated so far.
     */
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dua);

        AudienceNetworkAds.initialize(this);

        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());
        // fetch(0) requests values with no cache age and completes asynchronously, and activation
        // happens only on success, so the getString calls later in this same onCreate still see
        // earlier activated values or defaults.
        remoteConfig.fetch(0).addOnSuccessListener(this, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                remoteConfig.activateFetched();
            }
        });
        // Runs before loadInterstitialAd, which sends the first AdMob request.
        MobileAds.initialize(this, remoteConfig.getString("app_id"));

        loadInterstitialAd();

        // The unit id is read from config at this moment, so a later activation does not change
        // the id of this instance.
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

        // Preloaded here so showInterstitialAd can find it ready, because that method shows it
        // only when isAdLoaded returns true.
        interstitialAdFAN.loadAd();

        // The age and gender passed to StartApp are fixed values, not read from config; the SDK is
        // initialized before the StartAppAd on the next line is built.
        StartAppSDK.init(this, remoteConfig.getString("startapp_id"), new SDKAdPreferences()
                .setAge(35)
                .setGender(SDKAdPreferences.Gender.FEMALE));
        // Shared with the AdMob listener and onBackPressed, which both call loadAd and then showAd
        // on it.
        startAppAd = new StartAppAd(getApplicationContext());

        Button buttonRate = findViewById(R.id.button_rate);
        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getPackageName();
                try {
                    // The market scheme targets the store app; if no activity can handle it,
                    // startActivity throws ActivityNotFoundException and the web store page is
                    // opened instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        Button buttonStart = findViewById(R.id.button_start);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is start ActivityTiga, then show the ad, then finish, so this screen
                // does not stay in the back stack.
                Intent intent = new Intent(getApplicationContext(), ActivityTiga.class);
                startActivity(intent);
                showInterstitialAd();
                finish();
            }
        });
	}

	/**
	 * Each call builds a new AdMob interstitial and replaces the field, along with the listener of
	 * the old instance. This request and its reload carry the GDPR extras bundle.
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
                    // Only onFinish does anything: with a 1000 ms total and a 1000 ms interval,
                    // the timer just delays the StartApp ad by about one second after the AdMob ad
                    // closes.
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // The StartApp ad is requested and shown at once, then the activity
                        // finishes.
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
                // Any failed AdMob load, including the reload made after a close, shows a StartApp
                // ad right away, with no delay and no finish.
                startAppAd.showAd();
            }
        });
	}

    private void showInterstitialAd() {
        // True selects AdMob and false selects Audience Network; with false, nothing is shown
        // unless that ad has finished loading.
        if (remoteConfig.getBoolean("show_inter")) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                // No ad appears on this click; the new instance only prepares a later show.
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
        // Only the Audience Network ad is released here; the AdMob and StartApp objects are left
        // alone.
        if (interstitialAdFAN != null) {
            interstitialAdFAN.destroy();
        }
        super.onDestroy();
    }

	@Override
	public void onBackPressed() {
		// The default onBackPressed already finishes the activity; ActivitySatu is then opened and
		// a StartApp ad shown before the explicit finish.
		super.onBackPressed();
		startActivity(new Intent(this, ActivitySatu.class));
		startAppAd.loadAd();
		startAppAd.showAd();
		finish();
	}


}
