/*
 * Runs the app under Robolectric as a scripted session. It opens the launcher activity and carries
 * out each action from the actions property on the screen in front. After each action it prints
 * that screen's visible texts, web page and latest toast. A list of activity controllers plays the
 * back stack: followIntents opens started screens of this package, prints intents that leave it
 * and destroys finishing screens. The run stops early once no screen is left; otherwise it renders
 * the front screen to target/screen.png.
 */
package com.alvabex.gospinjitzu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: does the host's part. Launches the app's launcher activity, carries out the actions
 * of the system property "actions" (wait:MS, tap:ID, back) and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Screens are kept in the order they were opened, so the last one is the screen in front.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // Sends every Log line, the ad classes' lines among them, to standard output between the
        // printed screens.
        ShadowLog.stream = System.out;
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        print("launch");
        String actions = System.getProperty("actions", "").trim();
        // Actions are split on runs of whitespace, and a blank property gives none. For example,
        // "wait:5000 tap:button_start back" gives three actions.
        for (String action : actions.isEmpty() ? new String[0] : actions.split("\\s+")) {
            // Once the last screen has finished, the remaining actions are dropped.
            if (screens.isEmpty()) {
                break;
            }
            Activity screen = foreground();
            if (action.startsWith("wait:")) {
                // wait moves the looper's clock by the given milliseconds and runs whatever falls
                // due in that time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(action.substring(5))));
            } else if (action.startsWith("tap:")) {
                // The id is looked up by resource name, so tap:button_start finds
                // R.id.button_start. getIdentifier gives 0 for an unknown name.
                int id = app.getResources().getIdentifier(action.substring(4), "id", app.getPackageName());
                screen.findViewById(id).performClick();
            } else if (action.equals("back")) {
                screen.onBackPressed();
            } else {
                throw new IllegalArgumentException("Unknown action " + action);
            }
            // Runs the tasks that the action posted for now, such as ad answers, before following
            // intents.
            shadowOf(Looper.getMainLooper()).idle();
            followIntents();
            print(action);
        }
        if (screens.isEmpty()) {
            return;
        }
        // The decor view of the front screen is drawn as it stands after the last action. The
        // target folder must already exist, or FileOutputStream throws.
        View view = foreground().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // Builds whichever activity the intent names and hands it the intent, so the new screen
        // sees its data and extras.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.add(Robolectric.buildActivity(screen, intent).setup());
    }

    /** As the system: starts the app's own screens, prints the intents that leave it, destroys finished screens. */
    private void followIntents() throws ClassNotFoundException {
        Intent intent;
        // Screens opened inside this loop may start intents of their own, and the loop keeps
        // draining until none are queued.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // An intent with no component, such as the store's ACTION_VIEW, or one aimed at
            // another package, is only printed.
            if (intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
                open(intent);
            } else {
                System.out.println("Left the app: " + intent.getAction() + " " + intent.getData());
            }
        }
        // Iterates over a copy because finished controllers are removed from screens during the
        // loop. Finished screens are destroyed only after the new ones have opened.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(screens)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                screens.remove(controller);
            }
        }
    }

    private Activity foreground() {
        // Throws if screens is empty, so callers check that first.
        return screens.get(screens.size() - 1).get();
    }

    private void print(String action) {
        if (screens.isEmpty()) {
            System.out.println("== after " + action + ": the app has exited");
            return;
        }
        Activity screen = foreground();
        // The time printed is the looper's uptime clock, which the wait actions move.
        System.out.println("== after " + action + " (" + android.os.SystemClock.uptimeMillis() + " ms): " + screen.getClass().getSimpleName());
        printViews(screen.getWindow().getDecorView());
        System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
    }

    private void printViews(View view) {
        // A view that is invisible or gone is skipped along with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView also covers buttons. WebView is a ViewGroup, so it is tested before ViewGroup
        // to print its page rather than descend into it.
        if (view instanceof TextView) {
            System.out.println("   text: " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("   web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
