/*
 * Checks the fourth screen. Tips opens the web guide and finishes the screen behind the
 * interstitial that show_inter picks. Back returns to the third screen with a StartApp ad.
 */
package com.alvabex.gospinjitzu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ActivityEmpatTest extends ScreenTestBase {

    @Test
    public void tipsOpensGuideAndShowsInterstitialChosenByShowInter() throws Exception {
        activate("true", "inter-1", "fan-1");
        ActivityEmpat empat = start(ActivityEmpat.class);
        tap(empat, R.id.button_tips);

        assertOpened(ActivityWebview.class);
        assertTrue(empat.isFinishing());
        assertTrue(log().contains("AdMob: Interstitial 'inter-1' shown"));
        assertFalse(log().contains("AudienceNetwork: Interstitial 'fan-1' shown"));
        // Every AdMob request made on the way must carry the GDPR extras.
        assertFalse(log().contains("requested with extras Bundle[{}]"));
    }

    @Test
    public void backOpensThirdScreenAndShowsStartApp() throws Exception {
        activate("true", "inter-1", "fan-1");
        assertBackOpens(start(ActivityEmpat.class), ActivityTiga.class);
    }
}
