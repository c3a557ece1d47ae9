package com.alvabex.gospinjitzu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/** What the screens' tests share: published remote config values, taps, and what the app did. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Publishes remote config values and points the stand-in at them. */
    void publish(String showInter, String interId, String interFanId) throws IOException {
        File file = folder.newFile();
        Files.writeString(file.toPath(), "app_id=app-1\nstartapp_id=startapp-1\ninter_id=" + interId
                + "\ninterfan_id=" + interFanId + "\nshow_inter=" + showInter + "\n");
        System.setProperty("remoteconfig.file", file.getPath());
    }

    /** Publishes values and activates them, as an earlier screen's fetch has done. */
    void activate(String showInter, String interId, String interFanId) throws IOException {
        publish(showInter, interId, interFanId);
        FirebaseRemoteConfig.getInstance().fetch(0);
        idle(Duration.ZERO);
        FirebaseRemoteConfig.getInstance().activateFetched();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle(Duration.ZERO);
    }

    static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The next intent that the app started, or null. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpened(Class<? extends Activity> screen) {
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    /** Back on the screens after the first opens the one before, with a StartApp ad. */
    static void assertBackOpens(Activity screen, Class<? extends Activity> before) {
        screen.onBackPressed();
        assertOpened(before);
        assertTrue(screen.isFinishing());
        assertTrue(log().contains("StartApp: Ad shown"));
    }

    /** The app's log lines, one "tag: message" a line. */
    static String log() {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            lines.append(item.tag).append(": ").append(item.msg).append('\n');
        }
        return lines.toString();
    }
}
