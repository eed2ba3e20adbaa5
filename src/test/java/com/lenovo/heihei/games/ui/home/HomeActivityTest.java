/*
 * Exercises HomeActivity under Robolectric against a local GameServer, which is started before
 * each test on the port taken from the configured server URL. Each test builds a fresh Home and
 * drives its views, main-looper clock, dialogs or launch intent. It then checks the results
 * through Robolectric shadows: started intents, shown dialogs, toasts, log lines and shared
 * preferences. Work that finishes off the main thread, such as the index load and the version
 * check, is awaited with waitFor. Timed UI is advanced by idling the main looper for set
 * durations.
 */
package com.lenovo.heihei.games.ui.home;

import static com.lenovo.heihei.games.TestSupport.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.ui.collect.CollectActivity;
import com.lenovo.heihei.games.ui.search.SearchActivity;
import com.lenovo.heihei.games.ui.setting.SettingActivity;
import com.lenovo.heihei.games.ui.web.GameWebActivity;

import gameserver.GameServer;

import h3.NotifyDialog;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import r3.Constants;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Application context, used to read resources, get system services and build intents for Home.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        // Parses the port out of R.string.server_url, so Home's requests reach this server; a URL
        // ending in :18080, for example, starts it on 18080.
        GameServer.start(Uri.parse(app.getString(R.string.server_url)).getPort());
    }

    /**
     * Picks the first dialog that is still showing and whose layout contains tv_update_version,
     * which marks it as the update dialog; it returns null until such a dialog appears, which lets
     * waitFor poll it.
     */
    private static Dialog updateDialog() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tv_update_version) != null)
                .findFirst().orElse(null);
    }

    /**
     * Consumes the next queued started intent, so each call checks exactly one click; a click that
     * started nothing makes the chained calls throw.
     */
    private static String nextScreen(HomeActivity home) {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /** The tabs switch page and style, the top buttons open their screens, the base title bar is hidden. */
    @Test
    public void tabsAndButtons() {
        // setup() runs create, start, resume and makes the window visible, so views and click
        // listeners exist before the checks.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.slide_home_viewpager);
        TextView discover = home.findViewById(R.id.tv_discover);
        TextView category = home.findViewById(R.id.tv_category);
        int checked = app.getColor(R.color.colorPrimary);
        int unchecked = app.getColor(R.color.gray_2_color);
        assertEquals(View.GONE, home.titleBar.getVisibility());
        // Home starts on page 0 with the discover label in colorPrimary.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(checked, discover.getCurrentTextColor());

        // The category tab moves the pager to page 1 and swaps the colours, giving category
        // colorPrimary and discover gray_2_color; the discover tab reverses both.
        home.findViewById(R.id.layout_category).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(checked, category.getCurrentTextColor());
        assertEquals(unchecked, discover.getCurrentTextColor());
        home.findViewById(R.id.layout_discover).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(unchecked, category.getCurrentTextColor());

        // Each top button starts one screen; because nextScreen pops the intent, each assert sees
        // only the click just before it.
        home.findViewById(R.id.layout_main_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextScreen(home));
        home.findViewById(R.id.layout_main_collect).performClick();
        assertEquals(CollectActivity.class.getName(), nextScreen(home));
        home.findViewById(R.id.layout_main_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextScreen(home));
    }

    /**
     * Once the index is loaded the float icon shows, its hint comes at 2 s and goes at 10 s, a tap
     * opens a game of the third index group; the server's newer version brings the update dialog;
     * the first-launch step runs on the first Home only.
     */
    @Test
    public void loadedIndexFloatGameUpdateAndFirstLaunch() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View floatIcon = home.findViewById(R.id.img_float);
        View hint = home.findViewById(R.id.tv_float_hint);
        // The icon turns visible only after the index has arrived from the server, so the test
        // polls instead of idling a fixed time.
        waitFor(() -> floatIcon.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hint.getVisibility());
        // Idling 2 s runs the delayed show of the hint; a further 8 s brings the total to 10 s,
        // when the delayed hide has run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, hint.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.GONE, hint.getVisibility());

        // A tap starts GameWebActivity with the chosen game under the "GameList" extra.
        floatIcon.performClick();
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), game.getComponent().getClassName());
        long id = ((GameBean.Data.list) game.getSerializableExtra("GameList")).Id;
        // Reads the index cached under KEY_GAME_LIST back as a list of groups; the opened game's
        // Id must be found in index 2, the third group.
        List<GameBean.Data> index = new Gson().fromJson(
                GamePlanet.getPreferences().getString(Constants.KEY_GAME_LIST, ""),
                new TypeToken<List<GameBean.Data>>() { }.getType());
        assertTrue(index.get(2).list.stream().anyMatch(g -> g.Id == id));

        // The update check also completes asynchronously; the dialog's version text must contain
        // the server's 1.1.0.
        waitFor(() -> updateDialog() != null);
        TextView version = updateDialog().findViewById(R.id.tv_update_version);
        assertTrue(version.getText().toString().contains("1.1.0"));

        // Reading with a default of true proves Home stored false for KEY_FIRST_LAUNCH after the
        // first launch.
        assertFalse(GamePlanet.getPreferences().getBoolean(Constants.KEY_FIRST_LAUNCH, true));
        // A second Home is built, then the log lines starting with event_first_launch are counted;
        // a count of 1 shows the step ran for the first Home only.
        Robolectric.buildActivity(HomeActivity.class).setup();
        long firstLaunchSteps = ShadowLog.getLogs().stream()
                .filter(l -> l.msg.startsWith("event_first_launch")).count();
        assertEquals(1, firstLaunchSteps);
    }

    /** Notifications off: a prompt that cannot be cancelled opens the app's settings and closes on return once they are on. */
    @Test
    public void notificationPrompt() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Notifications are turned off before setup, so Home finds them off when it first comes
        // up.
        shadowOf(manager).setNotificationsEnabled(false);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Finds the NotifyDialog among the shown dialogs; get() throws if Home did not show one.
        NotifyDialog dialog = (NotifyDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof NotifyDialog).findFirst().get();
        // Back does not cancel the prompt; it stays showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // The settings button starts ACTION_APP_NOTIFICATION_SETTINGS for this package and stores
        // KEY_NOTIFY_DIALOG_SHOWN as false; the read uses true as its default.
        dialog.findViewById(R.id.btn_settings).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(GamePlanet.getPreferences().getBoolean(Constants.KEY_NOTIFY_DIALOG_SHOWN, true));

        // Returning to Home with notifications still off keeps the prompt; after they are turned
        // on, the next return closes it.
        controller.pause().stop().restart().resume();
        assertTrue(dialog.isShowing());
        shadowOf(manager).setNotificationsEnabled(true);
        controller.pause().stop().restart().resume();
        assertFalse(dialog.isShowing());
    }

    /**
     * A push bundle with "gameurl" that starts Home opens its game, one without it opens nothing;
     * back once toasts, a second press within 2 s moves the task back. A recreated Home does not
     * open the push again.
     */
    @Test
    public void pushAndBackTwice() {
        // Push payload passed under "push_data" in the launch intent: name, icon, detail URL and
        // game URL.
        Bundle push = new Bundle();
        push.putString("name", "Pixel Racer");
        push.putString("icon", "http://x/i.png");
        push.putString("detailurl", "http://x/detail.html");
        push.putString("gameurl", "http://x/game.html");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(app, HomeActivity.class).putExtra("push_data", push)).setup();
        HomeActivity home = controller.get();
        // At setup Home opens the pushed game, passing a GameBean list entry whose name comes from
        // the bundle.
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("Pixel Racer", ((GameBean.Data.list) game.getSerializableExtra("GameList")).name);
        // A copy of the bundle without gameurl, delivered through onNewIntent, must start nothing.
        Bundle noGame = new Bundle(push);
        noGame.remove("gameurl");
        home.onNewIntent(new Intent(app, HomeActivity.class).putExtra("push_data", noGame));
        assertNull(shadowOf(home).getNextStartedActivity());

        // The same ACTION_DOWN back event is sent twice; the first shows exit_tip formatted with
        // the app name and leaves the task in place.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals(app.getString(R.string.exit_tip, app.getString(R.string.app_name)), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(home).isTaskMovedToBack());
        // No looper time passes between the presses, so the second press falls inside the 2 s
        // window and moves the task back without finishing Home; no second toast appears.
        home.dispatchKeyEvent(back);
        assertTrue(shadowOf(home).isTaskMovedToBack());
        assertFalse(home.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());

        // recreate keeps the launch intent that still holds push_data, yet no game is started
        // again.
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
