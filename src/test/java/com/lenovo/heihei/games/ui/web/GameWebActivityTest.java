/*
 * Robolectric tests that drive GameWebActivity through the app's own launch call:
 * CommonUtils.openGame builds the intent, the test takes it from the shadow application, and an
 * ActivityController runs the activity's lifecycle. Before each test a GameServer is started on
 * port 18080. Every controller made by open() is recorded so that closePages can tear down any
 * page still alive. Helper methods fake link taps, back presses and floating-button touches, and
 * count stay-time log lines. The tests check which URL loads, the full-screen flags, the play
 * history, stay-time reports every 30 s, back navigation through web history into the exit dialog,
 * and the floating back button.
 */
package com.lenovo.heihei.games.ui.web;

import static com.lenovo.heihei.games.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.publics.dialog.GameExitDialog;
import com.lenovo.heihei.games.publics.view.floating.FloatView;
import com.lenovo.heihei.games.publics.view.floating.FloatingManager;

import org.junit.After;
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
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import d3.CollectManager;
import d3.HistoryManager;
import gameserver.GameServer;
import r3.CommonUtils;

@RunWith(RobolectricTestRunner.class)
public class GameWebActivityTest {
    /**
     * The Robolectric application context, used both to launch games and to read string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by open() and read by closePages after each test; controllers built directly, as in
     * withoutUrlOrGameToastsAndCloses, are not added and must be destroyed by their test.
     */
    private final List<ActivityController<GameWebActivity>> opened = new ArrayList<>();

    @Before
    public void startServer() {
        // Runs before each test.
        GameServer.start(18080);
    }

    /**
     * Builds a game holding only an id, the name "Game <id>" and the two URLs, so game(9002, "",
     * url) has an empty detailurl and tests the fallback to gameurl.
     */
    private static GameBean.Data.list game(long id, String detailurl, String gameurl) {
        GameBean.Data.list game = new GameBean.Data.list();
        game.Id = id;
        game.name = "Game " + id;
        game.detailurl = detailurl;
        game.gameurl = gameurl;
        return game;
    }

    /** Opens the page as the app does (CommonUtils.openGame) and starts it. */
    private ActivityController<GameWebActivity> open(GameBean.Data.list game) {
        // openGame starts the activity on the application; getNextStartedActivity pops that
        // intent, so the test builds exactly what the app would send.
        CommonUtils.openGame(app, game);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<GameWebActivity> controller = Robolectric.buildActivity(GameWebActivity.class, intent);
        // Recorded before setup(), so closePages still sees the controller if create, start or
        // resume throws.
        opened.add(controller);
        return controller.setup();
    }

    /** Pages left open would stay subscribed to the event bus (message 10020) in later tests. */
    @After
    public void closePages() {
        for (ActivityController<GameWebActivity> controller : opened) {
            // Skips pages a test has already destroyed itself, such as the one in
            // stayTimeEventEvery30sUntilClosedWithThePage.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
    }

    /** A link tapped in the page: the page's client loads it, and the web engine adds it to history. */
    private static void followLink(WebView webView, String url) {
        ShadowWebView web = shadowOf(webView);
        // The shadow's history starts empty after loadUrl, so the current URL is pushed first;
        // without it a back press would have no earlier entry to return to.
        if (webView.copyBackForwardList().getSize() == 0) web.pushEntryToHistory(webView.getUrl());
        // Calls the page's WebViewClient the way the engine would; the tests then expect the
        // client itself to have loaded the URL (getLastLoadedUrl).
        web.getWebViewClient().shouldOverrideUrlLoading(webView, url);
        // The shadow does not record navigation by itself, so the new URL is pushed to make it the
        // current entry with one step back.
        web.pushEntryToHistory(url);
        // Runs any work the client posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressBack(GameWebActivity activity) {
        // Calls onKeyDown directly with only an ACTION_DOWN event, bypassing the window's key
        // dispatch.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts EventTracker log lines that start with "event_stay_time"; tests clear ShadowLog
     * first, so only reports made after that point are counted.
     */
    private static long stayEvents() {
        return ShadowLog.getLogsForTag("EventTracker").stream()
                .filter(log -> log.msg.startsWith("event_stay_time")).count();
    }

    @Test
    public void loadsDetailUrlElseGameUrlFullScreenAndRecordsHistory() {
        GameWebActivity first = open(game(9001, "https://example.com/a/detail", "https://example.com/a/play")).get();
        // detailurl is set, so it is loaded instead of gameurl.
        assertEquals("https://example.com/a/detail", shadowOf(first.webView).getLastLoadedUrl());
        int ui = first.getWindow().getDecorView().getSystemUiVisibility();
        // Both full-screen and hide-navigation flags must be set on the decor view.
        assertTrue((ui & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 && (ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
        assertFalse(first.isFinishing());

        GameWebActivity second = open(game(9002, "", "https://example.com/b/play")).get();
        // An empty detailurl makes the page load gameurl.
        assertEquals("https://example.com/b/play", shadowOf(second.webView).getLastLoadedUrl());
        // The play history (Discover's strip) holds both, newest first.
        assertEquals(9002, HistoryManager.getHistory().get(0).Id);
        // Opening 9001 and then 9002 gives the order 9002, 9001.
        assertEquals(9001, HistoryManager.getHistory().get(1).Id);
    }

    @Test
    public void withoutUrlOrGameToastsAndCloses() {
        String error = app.getString(R.string.game_crash_error);
        // Both URLs are empty, so the activity refuses to start the game.
        GameWebActivity noUrl = open(game(9003, "", "")).get();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // Exactly one toast, holding the game_crash_error string.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(noUrl.isFinishing());
        // No page, no play history and no stay-time reports for a game that cannot load.
        assertNull(noUrl.webView);
        assertTrue(HistoryManager.getHistory().isEmpty());
        ShadowLog.clear();
        // 30 s is the interval at which an open page reports its stay time, so a report here would
        // mean a timer was started for a page that never loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(0, stayEvents());

        // Clears the toast count so the next check counts only the toast from the launch without a
        // game.
        ShadowToast.reset();
        // An intent with no "GameList" extra, unlike the one openGame builds.
        Intent intent = new Intent(app, GameWebActivity.class);
        ActivityController<GameWebActivity> controller = Robolectric.buildActivity(GameWebActivity.class, intent);
        // Only create() runs, because the activity finishes inside onCreate.
        GameWebActivity noGame = controller.create().get();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(noGame.isFinishing());
        // This controller is not in opened, so the test destroys it itself.
        controller.destroy();
    }

    @Test
    public void stayTimeEventEvery30sUntilClosedWithThePage() {
        // Only detailurl is set; the controller is kept so the test can destroy the page itself.
        ActivityController<GameWebActivity> controller = open(game(9004, "https://example.com/c", ""));
        ShadowLog.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        // Nothing is reported at 29 s; the first report comes at exactly 30 s.
        assertEquals(0, stayEvents());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, stayEvents());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // A second report at 60 s shows the reporting repeats.
        assertEquals(2, stayEvents());
        WebView page = controller.get().webView;
        controller.pause().stop().destroy();
        // If the timer outlived the activity, 90 more seconds would add three reports; the count
        // stays at 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(2, stayEvents());
        // The page itself is taken down with the screen.
        assertTrue(shadowOf(page).wasDestroyCalled());
        // The WebView is detached from its parent, not only destroyed.
        assertNull(page.getParent());
    }

    @Test
    public void backStepsWebHistoryThenExitDialogWithOtherGames() throws Exception {
        GameWebActivity activity = open(game(9005, "https://example.com/d/detail", "")).get();
        ShadowWebView web = shadowOf(activity.webView);
        // Waits until selectedGames holds six games, the count the exit dialog's list is checked
        // against below.
        waitFor(() -> activity.selectedGames.size() == 6);
        // A link in the page loads in the same WebView; back returns to the game's page.
        followLink(activity.webView, "https://example.com/d/rules");
        assertEquals("https://example.com/d/rules", web.getLastLoadedUrl());
        pressBack(activity);
        // The first back press steps back in web history and opens no dialog.
        assertEquals("https://example.com/d/detail", activity.webView.getUrl());
        assertNull(ShadowDialog.getLatestDialog());

        pressBack(activity);
        // With no history left, the second back press shows GameExitDialog.
        GameExitDialog dialog = (GameExitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.image_quit_collect).performClick();
        // The collect icon adds the current game, 9005, to favourites.
        assertTrue(CollectManager.isCollected(9005));
        dialog.findViewById(R.id.img_quit_share).performClick();
        // Share starts an ACTION_CHOOSER intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.tv_continue).performClick();
        assertFalse(dialog.isShowing());
        // Continue closes the dialog and leaves the game running.
        assertFalse(activity.isFinishing());

        pressBack(activity);
        GameExitDialog again = (GameExitDialog) ShadowDialog.getLatestDialog();
        // A third back press shows a new exit dialog; its list holds the six other games.
        RecyclerView others = again.findViewById(R.id.recycler_quit);
        assertEquals(6, others.getAdapter().getItemCount());
        // A RecyclerView creates child views only after measure and layout; without these calls
        // getChildAt(2) would return null.
        others.measure(0, 0);
        others.layout(0, 0, 1000, 1000);
        // Tapping the third item opens that game in a new page, identified by the id in its
        // "GameList" extra, and closes the current one.
        others.getChildAt(2).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        GameBean.Data.list opened = (GameBean.Data.list) next.getSerializableExtra("GameList");
        assertEquals(activity.selectedGames.get(2).Id, opened.Id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitClosesAndFloatingButtonActsAsBack() {
        GameWebActivity activity = open(game(9006, "https://example.com/e/detail", "")).get();
        ShadowWebView web = shadowOf(activity.webView);
        // Once a page has finished, the floating back button sits over the page.
        web.performSuccessfulPageLoadClientCallbacks();
        // Gives the page one history step for the first tap to undo.
        followLink(activity.webView, "https://example.com/e/level2");
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        FloatView floatView = FloatingManager.getInstance().floatView;
        assertNotNull(floatView);
        // The floating button is attached directly to this activity's decor view.
        assertTrue(floatView.getParent() == activity.getWindow().getDecorView());

        tap(floatView);
        // The first tap acts like back and returns to the detail page.
        assertEquals("https://example.com/e/detail", activity.webView.getUrl());
        assertNull(ShadowDialog.getLatestDialog());
        tap(floatView);
        // The second tap, with no history left, shows the exit dialog.
        GameExitDialog dialog = (GameExitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Quit both closes the dialog and finishes the activity.
        dialog.findViewById(R.id.tv_quit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    private static void tap(View view) {
        // DOWN and UP at the same point (10,10) with the same down time, 50 ms apart, so there is
        // no movement between them.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs whatever the touch handling posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
