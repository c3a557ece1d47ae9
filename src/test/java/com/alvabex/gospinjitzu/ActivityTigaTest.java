/*
 * Checks the third screen. Either gender button opens the fourth screen behind an interstitial
 * that tries Audience Network before AdMob. Back returns to the second screen with a StartApp ad.
 */
package com.alvabex.gospinjitzu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class ActivityTigaTest extends ScreenTestBase {

    @Test
    public void maleAndFemaleOpenFourthScreenAndShowAudienceNetworkFirst() throws Exception {
        activate("true", "inter-1", "fan-1");
        for (int button : new int[] {R.id.button_male, R.id.button_female}) {
            // Each round starts a new screen and clears the log, so the second button's checks see
            // only its own lines.
            ShadowLog.clear();
            ActivityTiga tiga = start(ActivityTiga.class);
            tap(tiga, button);

            assertOpened(ActivityEmpat.class);
            assertTrue(tiga.isFinishing());
            assertTrue(log().contains("AudienceNetwork: Interstitial 'fan-1' shown"));
            assertFalse(log().contains("AdMob: Interstitial 'inter-1' shown"));
        }
    }

    @Test
    public void maleFallsBackToAdMobAndShowsNothingWhenNeitherIsLoaded() throws Exception {
        // An empty interfan_id makes the Audience Network load fail, so the AdMob ad is expected,
        // requested with the GDPR extras.
        activate("true", "inter-1", "");
        tap(start(ActivityTiga.class), R.id.button_male);
        assertOpened(ActivityEmpat.class);
        assertTrue(log().contains("AdMob: Interstitial 'inter-1' shown"));
        assertFalse(log().contains("requested with extras Bundle[{}]"));

        // With both ids empty, no interstitial line ending in "' shown" appears, yet the fourth
        // screen still opens.
        activate("true", "", "");
        ShadowLog.clear();
        tap(start(ActivityTiga.class), R.id.button_male);
        assertOpened(ActivityEmpat.class);
        assertFalse(log().contains("' shown"));
    }

    @Test
    public void backOpensSecondScreenAndShowsStartApp() throws Exception {
        activate("true", "inter-1", "fan-1");
        assertBackOpens(start(ActivityTiga.class), ActivityDua.class);
    }
}
