/*
 * Robolectric tests for PolicyWebActivity, opened through CommonUtils.openWebPage with a URL and a
 * title. They check that the URL loads under the given title, and that a link followed inside the
 * page keeps that title and hides the loading view. They check that the hardware back key and the
 * title bar's back button step back through web history before closing the screen, and that a null
 * URL shows the crash-error toast and closes it.
 */
package com.lenovo.heihei.games.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.lenovo.heihei.games.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import r3.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class PolicyWebActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the page as the settings screen does (CommonUtils.openWebPage). */
    private PolicyWebActivity open(String url, String title) {
        // openWebPage starts the activity on the application; the started intent is taken from the
        // shadow and run through create, start and resume.
        CommonUtils.openWebPage(app, url, title);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(PolicyWebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsUrlUnderTitleAndBackStepsHistoryThenCloses() {
        PolicyWebActivity activity = open("https://example.com/terms", "Terms of service");
        ShadowWebView web = shadowOf(activity.webView);
        // The URL passed to openWebPage is loaded as given.
        assertEquals("https://example.com/terms", web.getLastLoadedUrl());

        // A link in the page: it loads in the same WebView, and its page title is not shown.
        web.performSuccessfulPageLoadClientCallbacks();
        // The shadow's history is empty after loadUrl, so the start page is pushed to give back a
        // step to return to.
        web.pushEntryToHistory("https://example.com/terms");
        // The page's client handles the fragment link itself and loads it in the same WebView.
        web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "https://example.com/terms#s2");
        // Pushed by hand because the shadow does not record navigation.
        web.pushEntryToHistory("https://example.com/terms#s2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/terms#s2", web.getLastLoadedUrl());
        // The title bar keeps the title from the intent, not the page's own title.
        assertEquals("Terms of service", activity.titleBar.middleText.getText().toString());
        // Hidden after the page-finish callback ran.
        assertEquals(View.GONE, activity.loadingView.getVisibility());

        // Back with one earlier entry goes back in web history instead of closing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("https://example.com/terms", activity.webView.getUrl());
        assertFalse(activity.isFinishing());
        // The title bar's back button does the same: no history left, so the page closes.
        activity.findViewById(R.id.layout_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUrlToastsAndCloses() {
        // A null URL with a title still counts as missing.
        PolicyWebActivity activity = open(null, "Privacy policy");
        assertEquals(app.getString(R.string.game_crash_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
