/*
 * Tests the Category tab, a CategoryFragment with a row list and a ViewPager of
 * CategoryChildFragment pages, against GameServer fed a generated data file with an Action
 * category of 45 games and an Empty one. setUp reads the port from the app's server_url and writes
 * the file, leaving the server stopped; each test starts it when it wants answers, or keeps it
 * down to force failures. tearDown lets in-flight work land, finishes the host and restarts the
 * server on the same port without the generated file, so later test classes find it running.
 * Polling goes through DiscoverFragmentTest.waitFor.
 */
package com.lenovo.heihei.games.ui.home;

import static com.lenovo.heihei.games.TestSupport.answer;
import static com.lenovo.heihei.games.TestSupport.drag;
import static com.lenovo.heihei.games.ui.home.DiscoverFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.ui.category.CategoryChildFragment;
import com.lenovo.heihei.games.ui.web.GameWebActivity;

import com.sun.net.httpserver.HttpServer;

import d3.CollectManager;
import gameserver.GameServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import r3.Constants;

/** The Category tab against the game-server stand-in, serving a category of 45 games and an empty one. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private int port;
    private File data;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        // The port is taken from server_url so the server listens exactly where the app sends its
        // requests.
        port = Uri.parse(app.getString(R.string.server_url)).getPort();
        data = serveGames("{\"id\":1,\"title\":\"Action\",\"thumb\":\"\"},{\"id\":2,\"title\":\"Empty\",\"thumb\":\"\"}");
    }

    @After
    public void tearDown() throws Exception {
        // The condition turns true only after 300 ms of real time, so waitFor keeps idling the
        // looper and replies still in flight are handled before the host goes away.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        host.finish();
        serveShippedData(data, port);
    }

    /**
     * Points the game server at a data file with the given categories and 45 games of type "new"
     * in category 1, "Game 1" to "Game 45"; start it afterwards.
     */
    public static File serveGames(String categories) throws Exception {
        StringBuilder games = new StringBuilder();
        // Games 1 to 45, all of type new in category 1, with playtime equal to the index; loaded
        // 20 at a time this gives batches of 20, 20 and 5.
        for (int i = 1; i <= 45; i++) {
            games.append(i > 1 ? "," : "").append("{\"Id\":").append(i).append(",\"name\":\"Game ").append(i)
                    .append("\",\"icon\":\"\",\"playtime\":").append(i).append(",\"type\":\"new\",\"category_id\":1}");
        }
        File data = File.createTempFile("games", ".json");
        Files.write(data.toPath(), ("{\"categories\":[" + categories + "],\"games\":[" + games + "]}")
                .getBytes(StandardCharsets.UTF_8));
        // Stops the server so the file only takes effect when a test calls GameServer.start again;
        // the caller owns the returned file and must pass it to serveShippedData.
        System.setProperty("gameserver.data", data.getPath());
        GameServer.stop();
        return data;
    }

    /**
     * Undoes serveGames in order: stop, clear the property, delete the temp file, start again on
     * the port.
     */
    public static void serveShippedData(File data, int port) {
        GameServer.stop();
        System.clearProperty("gameserver.data");
        data.delete();
        GameServer.start(port);
    }

    private CategoryFragment show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CategoryFragment fragment = new CategoryFragment();
        // commitNow makes the fragment's views exist before show returns, so tests can read them
        // at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static boolean checked(RecyclerView rows, int position) {
        // Needs the row to be laid out; an unbound position gives a null holder and throws.
        return ((CheckBox) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.check_box)).isChecked();
    }

    private static void pullUpAtEnd(CategoryChildFragment page) throws Exception {
        // Waits until no layout is pending, so scrollBy acts on laid-out rows and really reaches
        // the end before the upward drag asks for more.
        waitFor(() -> !page.recyclerView.isLayoutRequested());
        page.recyclerView.scrollBy(0, 100000);
        drag(page.refreshLayout, 300, -300);
    }

    @Test
    public void rowsSwitchPagesAndPagesLoadTwentyAtATime() throws Exception {
        GameServer.start(port);
        CategoryFragment fragment = show();
        // Waits for both category pages and the first batch of 20 on the first page.
        waitFor(() -> fragment.childFragments.size() == 2 && fragment.childFragments.get(0).gameList.size() == 20);
        assertEquals(View.VISIBLE, fragment.contentLayout.getVisibility());
        RecyclerView rows = fragment.recyclerView;
        assertTrue(checked(rows, 0));
        assertEquals(0, fragment.viewPager.getCurrentItem());

        // pulled up at the end the page loads the next 20, then the last 5, then no more
        CategoryChildFragment page = fragment.childFragments.get(0);
        pullUpAtEnd(page);
        assertTrue(page.refreshLayout.isLoadingMore());
        waitFor(() -> page.gameList.size() == 40 && !page.refreshLayout.isLoadingMore());
        // Index 20 holding Id 21 shows the second batch was appended after the first, not put in
        // its place.
        assertEquals(21, page.gameList.get(20).Id);
        pullUpAtEnd(page);
        waitFor(() -> page.gameList.size() == 45 && !page.refreshLayout.isLoadingMore());
        pullUpAtEnd(page);
        // With all 45 loaded, a further pull at the end starts no load.
        assertFalse(page.refreshLayout.isLoadingMore());

        // pulled down at the top it starts again from the first 20
        page.recyclerView.scrollToPosition(0);
        waitFor(() -> !page.recyclerView.canScrollVertically(-1));
        drag(page.refreshLayout, 50, 300);
        assertTrue(page.refreshLayout.isRefreshing());
        // A refresh drops the 45 and loads the first 20 again.
        waitFor(() -> page.gameList.size() == 20 && !page.refreshLayout.isRefreshing());

        // a card opens its game; its collect icon collects it
        RecyclerView.ViewHolder card = page.recyclerView.findViewHolderForAdapterPosition(0);
        assertTrue(card.itemView.performClick());
        Intent game = shadowOf(host).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(1, ((GameBean.Data.list) game.getSerializableExtra("GameList")).Id);
        ImageView collect = card.itemView.findViewById(R.id.img_game_collect);
        assertTrue(collect.performClick());
        assertTrue(CollectManager.isCollected(1));
        // The icon is compared by the resource it was created from, switching to the enabled
        // collect icon.
        assertEquals(R.mipmap.icon_collect_enable, shadowOf(collect.getDrawable()).getCreatedFromResId());

        // a row selects itself and switches the page; the empty category shows the no-data view
        assertTrue(rows.findViewHolderForAdapterPosition(1).itemView.performClick());
        assertEquals(1, fragment.viewPager.getCurrentItem());
        waitFor(() -> checked(rows, 1) && !checked(rows, 0));
        CategoryChildFragment empty = fragment.childFragments.get(1);
        waitFor(() -> empty.errorView.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_content_retry), empty.errorText.getText().toString());
    }

    @Test
    public void failureAfterDetachStillShowsTheErrorView() throws Exception {
        // The server was never started and the fragment is removed at once; the failed request
        // must still end on its error view with the no-network text.
        CategoryFragment fragment = show();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        waitFor(() -> fragment.errorView.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_network_retry), fragment.errorText.getText().toString());
    }

    @Test
    public void cachedCategoriesShowOfflinePageRetriesOnTapAndKeepsItsListOnARefusedLoadMore() throws Exception {
        // Caches a category list holding only Action, so the tab builds one page without the
        // server, and that page's game request fails.
        GamePlanet.getPreferences().edit().putString(Constants.CATEGORY_CACHE_KEY,
                "[{\"id\":1,\"title\":\"Action\",\"thumb\":\"\"}]").commit();
        CategoryFragment fragment = show();
        assertEquals(1, fragment.childFragments.size());
        CategoryChildFragment page = fragment.childFragments.get(0);
        waitFor(() -> page.errorView.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_network_retry), page.errorText.getText().toString());

        GameServer.start(port);
        // The tap on the error view retries; with the server up it gets the first 20.
        assertTrue(page.errorView.performClick());
        waitFor(() -> page.gameList.size() == 20);
        assertEquals(View.VISIBLE, page.contentLayout.getVisibility());
        assertEquals(View.GONE, page.errorView.getVisibility());

        // A load-more answered with another code than 1 stops and keeps the list.
        GameServer.stop();
        // A second HTTP server on the same port answers every request with code 0, which the page
        // treats as a refused load.
        HttpServer refusing = answer(port, "{\"code\":0}".getBytes(StandardCharsets.UTF_8), 0);
        try {
            pullUpAtEnd(page);
            assertTrue(page.refreshLayout.isLoadingMore());
            waitFor(() -> !page.refreshLayout.isLoadingMore());
        } finally {
            // Stopped in finally so the port is free again even when an assertion fails; tearDown
            // restarts GameServer there.
            refusing.stop(0);
        }
        // A refused load-more keeps the 20 already shown and shows no error view.
        assertEquals(20, page.gameList.size());
        assertEquals(View.GONE, page.errorView.getVisibility());
    }
}
