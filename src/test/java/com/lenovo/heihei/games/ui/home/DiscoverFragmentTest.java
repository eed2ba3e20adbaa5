/*
 * Tests the Discover tab inside HomeActivity against GameServer: the index list's layout of
 * sections and ads, the More and game-page intents, collect toggling mirrored into the Category
 * tab, the cached-index offline path, and the strip of played games. setUp stops the server and
 * writes the launch and notify-dialog flags, so every test starts Home from the same preferences
 * and starts the server only when it wants answers. tearDown lets pending work land, destroys the
 * activity and restarts the server. waitFor is public static because CategoryFragmentTest polls
 * with it too.
 */
package com.lenovo.heihei.games.ui.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.TestSupport;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.ui.category.CategoryChildFragment;
import com.lenovo.heihei.games.ui.more.MoreActivity;
import com.lenovo.heihei.games.ui.web.GameWebActivity;

import d3.CollectManager;
import d3.HistoryManager;
import gameserver.GameServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import r3.Constants;

/** The Discover tab in Home's pager, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private int port;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        port = Uri.parse(app.getString(R.string.server_url)).getPort();
        GameServer.stop();
        GamePlanet.getPreferences().edit().putBoolean(Constants.KEY_FIRST_LAUNCH, false)
                .putBoolean(Constants.KEY_NOTIFY_DIALOG_SHOWN, false).commit();
    }

    @After
    public void tearDown() throws Exception {
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        GameServer.start(port);
    }

    /**
     * A real 20 ms sleep lets background threads move on, then the looper clock advances 20 ms to
     * run what they posted and any delayed tasks; the loop runs at least once, ends at the
     * condition or after 10 s, and the last check re-reads the condition so a late success still
     * passes.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < end);
        assertTrue("timed out", condition.getAsBoolean());
    }

    private DiscoverFragment startHome() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Discover is the first fragment in Home's manager; the Category tab is the second, as
        // used further down.
        return (DiscoverFragment) home.getSupportFragmentManager().getFragments().get(0);
    }

    private static int resId(ImageView view) {
        // Robolectric records which resource a drawable came from, so icons are compared by
        // resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position);
    }

    private static RecyclerView inner(RecyclerView index, int position) {
        // Each section row holds its own horizontal list under rcv_content.
        return row(index, position).itemView.findViewById(R.id.rcv_content);
    }

    @Test
    public void indexRowsOpenMoreAndGameAndCollectToggles() throws Exception {
        GameServer.start(port);
        DiscoverFragment discover = startHome();
        RecyclerView index = discover.indexRecycler;
        // Waits for all six rows and for row 4 to be bound, so every section's views exist.
        waitFor(() -> index.getAdapter().getItemCount() == 6 && index.findViewHolderForAdapterPosition(4) != null);
        assertEquals(View.VISIBLE, discover.contentLayout.getVisibility());
        // With no played games recorded, the history section stays hidden.
        assertEquals(View.GONE, discover.historySection.getVisibility());
        // A successful load stores the index under KEY_GAME_LIST, which the offline test feeds
        // back in.
        assertFalse(GamePlanet.getPreferences().getString(Constants.KEY_GAME_LIST, "").isEmpty());

        // featured, ad, hot, ad, all, ad; each section row shows its title and games
        int[] types = new int[6];
        for (int i = 0; i < 6; i++) {
            types[i] = index.getAdapter().getItemViewType(i);
        }
        // Types 1, 2 and 3 are the three sections and 0 the ads between them, so section s sits in
        // row 2s.
        assertArrayEquals(new int[]{1, 0, 2, 0, 3, 0}, types);
        String[] titles = {"Featured", "Hot Games", "New Games"};
        int[] sizes = {6, 10, 8};
        for (int s = 0; s < 3; s++) {
            View section = row(index, s * 2).itemView;
            assertEquals(titles[s], ((TextView) section.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(sizes[s], inner(index, s * 2).getAdapter().getItemCount());
        }

        // "more" on the hot row opens More with its type and title
        assertTrue(row(index, 2).itemView.findViewById(R.id.more).performClick());
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
        // Row 2 is the hot section, so More gets type hot and its title.
        assertEquals("hot", more.getStringExtra("type"));
        assertEquals("Hot Games", more.getStringExtra("category"));

        // a card opens the game page with that game
        RecyclerView featured = inner(index, 0);
        // The first game of the featured section, used for the open and collect checks below.
        GameBean.Data.list first = discover.indexData.get(0).list.get(0);
        assertTrue(row(featured, 0).itemView.performClick());
        Intent game = shadowOf(home).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(first.Id, ((GameBean.Data.list) game.getSerializableExtra("GameList")).Id);

        // collect toggles the favourite and its icon; the category page of that game follows (10001)
        CategoryChildFragment child =
                ((CategoryFragment) home.getSupportFragmentManager().getFragments().get(1)).childFragments.get(0);
        RecyclerView childList = child.recyclerView;
        waitFor(() -> childList.findViewHolderForAdapterPosition(0) != null);
        ImageView childIcon = row(childList, 0).itemView.findViewById(R.id.img_game_collect);
        assertEquals(first.Id, child.gameList.get(0).Id);
        ImageView collect = row(featured, 0).itemView.findViewById(R.id.img_game_collect);
        assertEquals(R.mipmap.icon_collect_dis_enable, resId(collect));
        assertTrue(collect.performClick());
        assertTrue(CollectManager.isCollected(first.Id));
        assertEquals(R.mipmap.icon_collect_enable, resId(collect));
        // The tapped icon changes at once; the other tab's icon changes only after the looper
        // runs, hence waitFor.
        waitFor(() -> resId(childIcon) == R.mipmap.icon_collect_enable);
        assertTrue(collect.performClick());
        assertFalse(CollectManager.isCollected(first.Id));
        assertEquals(R.mipmap.icon_collect_dis_enable, resId(collect));
        waitFor(() -> resId(childIcon) == R.mipmap.icon_collect_dis_enable);
    }

    @Test
    public void cacheShowsOfflineRefreshFailsAndEmptyViewRetries() throws Exception {
        // A cached index with one featured section and no games; with the server down, that
        // section plus an ad row make the two rows shown offline.
        GamePlanet.getPreferences().edit().putString(Constants.KEY_GAME_LIST,
                "[{\"rec_id\":1,\"title\":\"Cached\",\"type\":\"featured\",\"list\":[]}]").commit();
        DiscoverFragment discover = startHome();
        waitFor(() -> discover.indexRecycler.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, discover.contentLayout.getVisibility());

        // pull down: fetches again; the server is down, so the no-network view shows. The spinner
        // calls the listener when its view animation ends, which Robolectric does not run: call it.
        TestSupport.drag(discover.refreshLayout, 100, 500);
        assertTrue(discover.refreshLayout.isRefreshing());
        // Reads SwipeRefreshLayout's private listener field by reflection, so this depends on that
        // field's name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(discover.refreshLayout)).onRefresh();
        waitFor(() -> discover.emptyView.getVisibility() == View.VISIBLE);
        // The failed fetch stops the spinner, hides the index, shows the no-network icon and a
        // toast.
        assertFalse(discover.refreshLayout.isRefreshing());
        assertEquals(View.GONE, discover.indexRecycler.getVisibility());
        assertEquals(R.mipmap.icon_no_network, resId(discover.errorIcon));
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        // a tap on it retries once the server is back
        GameServer.start(port);
        assertTrue(discover.emptyView.performClick());
        // The fetched index of six rows takes the place of the cached two.
        waitFor(() -> discover.indexRecycler.getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, discover.emptyView.getVisibility());
        assertEquals(View.VISIBLE, discover.indexRecycler.getVisibility());
    }

    private static GameBean.Data.list game(long id) {
        GameBean.Data.list game = new GameBean.Data.list();
        game.Id = id;
        return game;
    }

    @Test
    public void historyStripListsNewestFirstAndOpensGame() throws Exception {
        GameServer.start(port);
        // Recorded at 1000 and then 2000; the strip is expected newest first, so Id 2 leads.
        HistoryManager.record(game(1), 1000);
        HistoryManager.record(game(2), 2000);
        DiscoverFragment discover = startHome();
        waitFor(() -> discover.indexRecycler.getAdapter().getItemCount() == 6);
        assertEquals(View.VISIBLE, discover.historySection.getVisibility());
        assertEquals(2, discover.historyAdapter.getItemCount());
        assertEquals(2, discover.historyAdapter.items.get(0).Id);

        // a game played while the tab is up goes to the front (10002)
        HistoryManager.record(game(3), 3000);
        RecyclerView strip = discover.historySection.findViewById(R.id.rcv_content);
        // Waits for the strip to take the new game and bind its first row.
        waitFor(() -> discover.historyAdapter.getItemCount() == 3 && strip.findViewHolderForAdapterPosition(0) != null);
        assertTrue(row(strip, 0).itemView.performClick());
        Intent game = shadowOf(home).getNextStartedActivity();
        // The new front row opens game 3, the one recorded last.
        assertEquals(3, ((GameBean.Data.list) game.getSerializableExtra("GameList")).Id);
    }
}
