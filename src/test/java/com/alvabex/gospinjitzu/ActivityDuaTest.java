/*
 * Checks the second screen with Robolectric. The rate button sends the user to the store, and the
 * start button opens the third screen behind an interstitial whose network follows show_inter.
 * Each test first activates remote config values through ScreenTestBase, then starts the screen.
 * It reads the "tag: message" log lines that the ad classes write to see which networks were asked
 * for, shown or closed. It moves the main looper's clock to check when a delayed ad appears.
 */
package com.alvabex.gospinjitzu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class ActivityDuaTest extends ScreenTestBase {

    /**
     * AdRequest.Builder files GDPR's npa=1 bundle under AdMobAdapter's class name, and AdMob's
     * InterstitialAd logs those network extras as text. So a request built with GDPR.getBundleAd
     * prints exactly this.
     */
    private static final String GDPR_EXTRAS = "Bundle[{com.google.ads.mediation.admob.AdMobAdapter=Bundle[{npa=1}]}]";

    @Test
    public void rateOpensStorePage() throws Exception {
        // The three values are show_inter, inter_id and interfan_id. They are written to the file
        // that FirebaseRemoteConfig reads and then activated before the screen starts.
        activate("true", "inter-1", "fan-1");
        tap(start(ActivityDua.class), R.id.button_rate);

        // Robolectric does not, by default, check that some activity handles a started intent, so
        // the market: intent is recorded even though nothing is registered for it.
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.alvabex.gospinjitzu", store.getDataString());
    }

    @Test
    public void rateOpensWebStorePageWhenNothingHandlesMarket() throws Exception {
        activate("true", "inter-1", "fan-1");
        String page = "http://play.google.com/store/apps/details?id=com.alvabex.gospinjitzu";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the http store page gets a handler. With checkActivities(true), Robolectric throws
        // ActivityNotFoundException for an intent that nothing resolves, so the market: intent
        // fails and the test expects the web page as the started intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(start(ActivityDua.class), R.id.button_rate);

        assertEquals(page, next().getDataString());
    }

    @Test
    public void firstAdMobRequestCarriesGdprExtras() throws Exception {
        activate("true", "inter-1", "fan-1");
        start(ActivityDua.class);

        // loadAd logs the request as soon as it is called, so starting the screen is enough to see
        // it. Only the load's answer waits on the looper.
        assertTrue(log().contains("AdMob: Interstitial 'inter-1' requested with extras " + GDPR_EXTRAS));
    }

    @Test
    public void startWithShowInterOpensThirdScreenAndShowsAdMob() throws Exception {
        activate("true", "inter-1", "fan-1");
        ActivityDua dua = start(ActivityDua.class);
        tap(dua, R.id.button_start);

        // With show_inter true, AdMob is the network shown, and the Audience Network placement
        // must stay unshown.
        assertOpened(ActivityTiga.class);
        assertTrue(dua.isFinishing());
        assertTrue(log().contains("AdMob: Interstitial 'inter-1' shown"));
        assertFalse(log().contains("AudienceNetwork: Interstitial 'fan-1' shown"));
    }

    @Test
    public void closedAdMobShowsStartAppOneSecondLaterAndLoadsNextAdWithGdpr() throws Exception {
        activate("true", "inter-1", "fan-1");
        tap(start(ActivityDua.class), R.id.button_start);

        // tap idles the looper for zero time, which runs the close that show posted. The reload
        // after the close must carry the GDPR extras, never an empty bundle.
        assertTrue(log().contains("AdMob: Interstitial 'inter-1' closed"));
        assertFalse(log().contains("requested with extras Bundle[{}]"));
        // The clock moves in two steps to pin the delay: nothing is shown 900 ms after the close,
        // and the StartApp ad is shown by 1000 ms.
        idle(Duration.ofMillis(900));
        assertFalse(log().contains("StartApp: Ad shown"));
        idle(Duration.ofMillis(100));
        assertTrue(log().contains("StartApp: Ad shown"));
    }

    @Test
    public void failedAdMobLoadShowsStartAppAndStartLoadsAdMobAfresh() throws Exception {
        // An empty inter_id makes the AdMob load fail on the looper, and the screen is expected to
        // show StartApp right after it starts.
        activate("true", "", "fan-1");
        ActivityDua dua = start(ActivityDua.class);
        assertTrue(log().contains("StartApp: Ad shown"));

        // Clearing the log leaves only the lines that the tap causes.
        ShadowLog.clear();
        tap(dua, R.id.button_start);
        // Instead of showing an ad, the tap sends a fresh AdMob request, still with the GDPR
        // extras.
        assertTrue(log().contains("AdMob: Interstitial '' requested with extras " + GDPR_EXTRAS));
        assertTrue(log().contains("StartApp: Ad shown"));
        // Interstitial lines end in a quote before " shown", while "StartApp: Ad shown" does not,
        // so this checks that neither network showed an interstitial.
        assertFalse(log().contains("' shown"));
    }

    @Test
    public void startWithoutShowInterShowsAudienceNetwork() throws Exception {
        // With show_inter false, the start button shows Audience Network instead.
        activate("false", "inter-1", "fan-1");
        tap(start(ActivityDua.class), R.id.button_start);

        assertTrue(log().contains("AudienceNetwork: Interstitial 'fan-1' shown"));
        assertFalse(log().contains("AdMob: Interstitial 'inter-1' shown"));
    }

    @Test
    public void backOpensFirstScreenAndShowsStartApp() throws Exception {
        activate("true", "inter-1", "fan-1");
        // assertBackOpens presses back and checks three things: the first screen was opened, this
        // screen is finishing, and a StartApp ad was shown.
        assertBackOpens(start(ActivityDua.class), ActivitySatu.class);
    }
}
