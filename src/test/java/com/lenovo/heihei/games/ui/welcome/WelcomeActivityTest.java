/*
 * Robolectric tests of WelcomeActivity's first-launch and later-launch flows. Before each test a
 * GameServer is started on the port given in the server_url resource. The first test covers a
 * policy dialog that back cannot close, the terms link, and agreeing, which writes the
 * IS_FIRST_LAUNCH and PRIVACY_AGREED preferences and starts Home with the push extras. It also
 * covers message 100 closing Welcome only after pause, and Home opening GameWebActivity with the
 * pushed game. The second test presets the preference and checks for no dialog, a NEW_TASK start
 * of Home, the skip button, and leaving the event bus.
 */
package com.lenovo.heihei.games.ui.welcome;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.ui.home.HomeActivity;
import com.lenovo.heihei.games.ui.web.GameWebActivity;

import gameserver.GameServer;

import h3.PolicyDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import r3.Constants;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        // The port is read from the server_url string, so the server listens wherever the app's
        // requests are sent.
        GameServer.start(Uri.parse(app.getString(R.string.server_url)).getPort());
    }

    /**
     * First launch from a push notification: the policy dialog cannot be cancelled and back does
     * nothing; agreeing stores the flags and opens Home with the push extras, Home opens the game
     * and posts 100, which closes Welcome once it is paused.
     */
    @Test
    public void firstLaunchAgreeOpensHomeWithPushAndCloses() {
        // The icon and game URLs carry surrounding spaces, and detailurl is empty; later asserts
        // show the push bundle keeps the spaces while the game built by Home has them trimmed.
        Intent launch = new Intent(app, WelcomeActivity.class)
                .putExtra("name", "Pixel Racer").putExtra("icon", " http://x/i.png ")
                .putExtra("detailurl", "").putExtra("gameurl", " http://x/game.html ");
        ActivityController<WelcomeActivity> controller =
                Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        WelcomeActivity welcome = controller.get();

        // On a first launch, setup alone is enough to show the policy dialog.
        PolicyDialog dialog = (PolicyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // A full down and up pair of back keys on the activity neither finishes it nor starts
        // anything.
        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());

        // The terms link starts some activity other than Home and leaves the dialog open.
        assertTrue(dialog.findViewById(R.id.tv_terms).performClick());
        assertTrue(dialog.isShowing());
        assertFalse(HomeActivity.class.getName().equals(
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName()));
        assertTrue(dialog.findViewById(R.id.tv_agree).performClick());
        // Runs work posted by the agree handler before checking the results.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        SharedPreferences prefs = GamePlanet.getPreferences();
        // Both flags are written on agree: not a first launch any more, and the privacy policy
        // agreed.
        assertFalse(prefs.getBoolean(Constants.IS_FIRST_LAUNCH, true));
        assertTrue(prefs.getBoolean(Constants.PRIVACY_AGREED, false));

        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Bundle push = home.getBundleExtra("push_data");
        // The extras are forwarded untrimmed under "push_data".
        assertEquals(" http://x/game.html ", push.getString("gameurl"));

        // While Welcome is in front, 100 leaves it open; Home starts once it is paused.
        EventBus.getDefault().post(Message.obtain(null, 100));
        // Message 100 does not close Welcome while it is still resumed.
        assertFalse(welcome.isFinishing());
        controller.pause();
        // Builds Home from the captured intent, so it sees the same push data.
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertTrue(welcome.isFinishing());
        Intent game = shadowOf(homeActivity).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), game.getComponent().getClassName());
        GameBean.Data.list data = (GameBean.Data.list) game.getSerializableExtra("GameList");
        assertEquals("Pixel Racer", data.name);
        assertEquals("http://x/game.html", data.gameurl);
        assertEquals("http://x/i.png", data.icon);
    }

    /**
     * Once agreed, a launch shows no dialog and goes straight to Home; "skip" opens Home too.
     * Closed without message 100, Welcome leaves the event bus.
     */
    @Test
    public void laterLaunchGoesStraightOnSkipOpensHomeAndDestroyUnsubscribes() {
        // commit() writes synchronously, so the flag is stored before WelcomeActivity reads it in
        // create.
        GamePlanet.getPreferences().edit().putBoolean(Constants.IS_FIRST_LAUNCH, false).commit();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        // Runs any work that was posted, so a delayed start of Home has already happened before
        // the checks.
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Skip starts Home once more, even though Home was already started.
        assertTrue(welcome.findViewById(R.id.tv_skip).performClick());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // The full pause, stop and destroy sequence, with no message 100 posted during it.
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(welcome));
    }
}
