/*
 * Checks the first screen. Start opens the second screen behind an interstitial that tries
 * Audience Network before AdMob. Back exits only when pressed a second time within three seconds,
 * and the tests measure that window by moving the main looper's clock.
 */
package com.alvabex.gospinjitzu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ActivitySatuTest extends ScreenTestBase {

    @Test
    public void startOpensSecondScreenAndShowsAudienceNetworkFirst() throws Exception {
        activate("true", "inter-1", "fan-1");
        ActivitySatu satu = start(ActivitySatu.class);
        tap(satu, R.id.button_start);

        assertOpened(ActivityDua.class);
        assertTrue(satu.isFinishing());
        assertTrue(log().contains("AudienceNetwork: Interstitial 'fan-1' shown"));
        assertFalse(log().contains("AdMob: Interstitial 'inter-1' shown"));
    }

    @Test
    public void startFallsBackToAdMobAndShowsNothingWhenNeitherIsLoaded() throws Exception {
        // An empty interfan_id makes the Audience Network load fail, so the AdMob ad is expected
        // instead.
        activate("true", "inter-1", "");
        tap(start(ActivitySatu.class), R.id.button_start);
        assertOpened(ActivityDua.class);
        assertTrue(log().contains("AdMob: Interstitial 'inter-1' shown"));
        assertFalse(log().contains("requested with extras Bundle[{}]"));

        // With both ids empty, both loads fail. The second screen still opens, but no interstitial
        // is shown.
        activate("true", "", "");
        ShadowLog.clear();
        tap(start(ActivitySatu.class), R.id.button_start);
        assertOpened(ActivityDua.class);
        assertFalse(log().contains("' shown"));
    }

    @Test
    public void secondBackWithinThreeSecondsShowsStartAppAndExits() throws Exception {
        activate("true", "inter-1", "fan-1");
        ActivitySatu satu = start(ActivitySatu.class);
        // The app reads the looper's clock, which starts near 0, not at the date.
        idle(Duration.ofSeconds(3));
        satu.onBackPressed();
        assertEquals(satu.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(satu.isFinishing());

        // 2000 ms after the first press is inside the three-second window, so this press exits
        // with a StartApp ad.
        idle(Duration.ofMillis(2000));
        satu.onBackPressed();
        assertTrue(satu.isFinishing());
        assertTrue(log().contains("StartApp: Ad shown"));
    }

    @Test
    public void backPressesMoreThanThreeSecondsApartShowTheToastAgain() {
        ActivitySatu satu = start(ActivitySatu.class);
        // The app reads the looper's clock, which starts near 0, not at the date.
        idle(Duration.ofSeconds(3));
        satu.onBackPressed();
        // 3500 ms is past the window, so this press counts as a first press again. Resetting the
        // toasts makes the check see only the toast from this press.
        idle(Duration.ofMillis(3500));
        ShadowToast.reset();
        satu.onBackPressed();

        assertEquals(satu.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(satu.isFinishing());
    }
}
