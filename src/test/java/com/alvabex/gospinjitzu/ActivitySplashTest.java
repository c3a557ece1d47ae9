/*
 * Checks the launcher screen. It initialises both ad SDKs, shows a progress bar and opens the
 * first screen after five seconds, unless it was left sooner. The tests also check that it fetches
 * and activates remote config, and that a failed fetch keeps the active values. Finally, each of
 * the five screens must destroy its Audience Network ad when it is destroyed.
 */
package com.alvabex.gospinjitzu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class ActivitySplashTest extends ScreenTestBase {

    @Test
    public void launcherShowsProgressThenOpensFirstScreenAfterFiveSeconds() throws Exception {
        activate("true", "inter-1", "fan-1");
        // The launch intent comes from the manifest, so this also checks that the splash is the
        // launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();
        assertEquals(ActivitySplash.class.getName(), launch.getComponent().getClassName());

        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        // These lines are logged by the initialize calls. AdMob's line goes on with the app id,
        // but it still contains the checked text.
        assertTrue(log().contains("AudienceNetwork: Initialized"));
        assertTrue(log().contains("AdMob: Initialized"));

        // On the looper's clock, no intent has been started at 4900 ms, and the first screen opens
        // at 5000 ms.
        idle(Duration.ofMillis(4900));
        assertNull(next());
        assertFalse(splash.isFinishing());

        idle(Duration.ofMillis(100));
        assertOpened(ActivitySatu.class);
        assertTrue(splash.isFinishing());
        // By then the AdMob interstitial has been shown and closed, and its requests carried the
        // GDPR extras.
        assertTrue(log().contains("AdMob: Interstitial 'inter-1' closed"));
        assertFalse(log().contains("requested with extras Bundle[{}]"));
    }

    @Test
    public void splashLeftBeforeFiveSecondsOpensNothing() throws Exception {
        activate("true", "inter-1", "fan-1");
        ActivityController<ActivitySplash> controller = Robolectric.buildActivity(ActivitySplash.class).setup();
        // Back finishes the splash and a full destroy follows. Idling the whole five seconds
        // afterwards checks that no screen opens and no interstitial is shown later.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        idle(Duration.ofSeconds(5));

        assertNull(next());
        assertFalse(log().contains("' shown"));
    }

    @Test
    public void fetchedRemoteConfigIsActivatedForTheNextScreens() throws Exception {
        activate("false", "inter-old", "fan-old");
        // activate makes the old values active, then publish rewrites the file that fetch reads.
        // Only the splash's own fetch and activate can make the new values active.
        publish("true", "inter-new", "fan-new");
        start(ActivitySplash.class);
        assertEquals("inter-new", FirebaseRemoteConfig.getInstance().getString("inter_id"));
        assertTrue(FirebaseRemoteConfig.getInstance().getBoolean("show_inter"));

        // The next screen builds its AdMob request from the now active inter_id.
        start(ActivitySatu.class);
        assertTrue(log().contains("AdMob: Interstitial 'inter-new' requested"));
    }

    @Test
    public void failedFetchKeepsTheActiveValues() throws Exception {
        activate("true", "inter-kept", "fan-kept");
        // Without the property, fetch fails with an IOException and nothing is fetched, so
        // activateFetched returns false and the active values stay.
        System.clearProperty("remoteconfig.file");
        start(ActivitySplash.class);

        assertEquals("inter-kept", FirebaseRemoteConfig.getInstance().getString("inter_id"));
        assertTrue(FirebaseRemoteConfig.getInstance().getBoolean("show_inter"));
    }

    @Test
    public void everyScreenDestroysItsAudienceNetworkAd() throws Exception {
        activate("true", "inter-1", "fan-1");
        Class<?>[] screens = {ActivitySplash.class, ActivitySatu.class, ActivityDua.class,
                ActivityTiga.class, ActivityEmpat.class};
        // Each screen's ad logs "destroyed" only on destroy, not during setup. Clearing the log
        // keeps one screen's line from passing the next screen's check.
        for (Class<?> screen : screens) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            assertFalse(log().contains("AudienceNetwork: Interstitial 'fan-1' destroyed"));
            controller.pause().stop().destroy();
            assertTrue(log().contains("AudienceNetwork: Interstitial 'fan-1' destroyed"));
            ShadowLog.clear();
        }
    }
}
