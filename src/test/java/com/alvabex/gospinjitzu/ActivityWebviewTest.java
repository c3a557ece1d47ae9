/*
 * Checks the guide screen. It loads guide.html from the app's assets into a WebView with images,
 * JavaScript and DOM storage on, and with pinch zoom but no on-screen zoom buttons. Back returns
 * to the fourth screen with a StartApp ad.
 */
package com.alvabex.gospinjitzu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;

public class ActivityWebviewTest extends ScreenTestBase {

    @Test
    public void showsBundledGuideWithPinchZoomAndNoZoomButtons() throws Exception {
        ActivityWebview guide = start(ActivityWebview.class);
        WebView view = guide.findViewById(R.id.webView);
        WebSettings settings = view.getSettings();

        assertEquals("file:///android_asset/guide.html", shadowOf(view).getLastLoadedUrl());
        // Opening the asset proves that the loaded URL names a file that is really bundled, since
        // a missing asset makes open throw.
        guide.getAssets().open("guide.html").close();
        assertTrue(settings.getLoadsImagesAutomatically());
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.supportZoom());
        assertTrue(settings.getBuiltInZoomControls());
        assertFalse(settings.getDisplayZoomControls());
    }

    @Test
    public void backOpensFourthScreenAndShowsStartApp() throws Exception {
        activate("true", "inter-1", "fan-1");
        assertBackOpens(start(ActivityWebview.class), ActivityEmpat.class);
    }
}
