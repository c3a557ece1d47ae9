package com.alvabex.gospinjitzu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class ActivitySplashTest extends ScreenTestBase {

    @Test
    public void launcherShowsProgressThenOpensFirstScreenAfterFiveSeconds() throws Exception {
        publish("true", "inter-1", "fan-1");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();
        assertEquals(ActivitySplash.class.getName(), launch.getComponent().getClassName());

        assertEquals(View.VISIBLE, splash.findViewById(R.id.progressBar).getVisibility());
        assertTrue(log().contains("AudienceNetwork: Initialized"));
        assertTrue(log().contains("AdMob: Initialized"));

        idle(Duration.ofMillis(4900));
        assertNull(next());
        assertFalse(splash.isFinishing());

        idle(Duration.ofMillis(100));
        assertOpened(ActivitySatu.class);
        assertTrue(splash.isFinishing());
    }
}
