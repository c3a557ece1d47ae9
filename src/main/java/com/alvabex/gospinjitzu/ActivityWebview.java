/*
 * Shows a bundled HTML guide in a WebView and, on Back, returns to ActivityEmpat with a StartApp
 * ad. Remote Config is fetched so the StartApp ID can be read from it, but that read runs before
 * the fetched values are activated.
 */
package com.alvabex.gospinjitzu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class ActivityWebview extends Activity {

    private StartAppAd startAppAd;
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    ActivityWebview webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());
        remoteConfig.fetch(0).addOnSuccessListener(this, new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                remoteConfig.activateFetched();
            }
        });
        //init StartApp
        StartAppSDK.init(this, remoteConfig.getString("startapp_id"), new SDKAdPreferences()
                .setAge(35).setGender(SDKAdPreferences.Gender.FEMALE));
        // Created up front so onBackPressed can load and show it in one step.
        startAppAd = new StartAppAd(getApplicationContext());

        //Load WebView Guide
        WebView view = findViewById(R.id.webView);

        view.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript and DOM storage let the guide page run its scripts and use web storage. Pinch
        // zoom is enabled while the on-screen zoom buttons stay hidden.
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        view.getSettings().setSupportZoom(true);
        view.getSettings().setBuiltInZoomControls(true);
        view.getSettings().setDisplayZoomControls(false);
        // The android_asset path maps to the app's assets folder, so the guide loads without
        // network access.
        view.loadUrl("file:///android_asset/guide.html");

    }
    @Override
    public void onBackPressed() {
        // super finishes the activity first; the lines after it still run, opening ActivityEmpat
        // and showing the StartApp ad.
        super.onBackPressed();
        Intent intent=new Intent(this, ActivityEmpat.class);
        startActivity(intent);
        startAppAd.loadAd();
        startAppAd.showAd();
        finish();
    }
}
