/*
 * Tests MoreActivity's paging, refresh, opening and collecting of games, and its handling of
 * failed loads against a local GameServer serving a 45-game section. setUp installs the test data
 * with serveGames, starts the server on the port from R.string.server_url, opens More for type
 * "new" and waits for the first page of 20. pullUpAtEnd scrolls the list to its end and drags the
 * refresh layout upward to start a load-more. tearDown lets 300 ms of wall clock pass, finishes
 * the activity and passes the data file and port to serveShippedData.
 */
package com.lenovo.heihei.games.ui.more;

import static com.lenovo.heihei.games.TestSupport.answer;
import static com.lenovo.heihei.games.TestSupport.drag;
import static com.lenovo.heihei.games.ui.home.CategoryFragmentTest.serveGames;
import static com.lenovo.heihei.games.ui.home.CategoryFragmentTest.serveShippedData;
import static com.lenovo.heihei.games.ui.home.DiscoverFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.ui.web.GameWebActivity;

import com.sun.net.httpserver.HttpServer;

import d3.CollectManager;
import gameserver.GameServer;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** More for a section type with 45 games, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Port parsed from the configured server URL; setUp, tearDown and the refusing server all use
     * it.
     */
    private int port;
    /**
     * File returned by serveGames, kept so tearDown can pass it to serveShippedData.
     */
    private File data;
    private MoreActivity more;

    @Before
    public void setUp() throws Exception {
        port = Uri.parse(app.getString(R.string.server_url)).getPort();
        data = serveGames("");
        GameServer.start(port);
        // "type" selects the section that is requested; "category" becomes the title that the
        // first test reads.
        Intent intent = new Intent(app, MoreActivity.class).putExtra("type", "new").putExtra("category", "New Games");
        more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        // games fills once the first request completes; 20 is one page.
        waitFor(() -> more.games.size() == 20);
    }

    @After
    public void tearDown() throws Exception {
        // waitFor keeps polling until 300 ms of wall clock have passed, before the activity is
        // finished and the data handed back.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        more.finish();
        serveShippedData(data, port);
    }

    private void pullUpAtEnd() throws Exception {
        RecyclerView list = more.findViewById(R.id.more_recycler_view);
        // Waits for any pending layout, so scrollBy acts on laid-out rows.
        waitFor(() -> !list.isLayoutRequested());
        // 100000 px is more than the list holds, so it stops at the bottom, where the upward drag
        // starts a load-more.
        list.scrollBy(0, 100000);
        drag(more.refreshLayout, 300, -300);
    }

    @Test
    public void pagesTwentyAtATimeRefreshesOpensAndCollects() throws Exception {
        assertEquals("New Games", more.titleBar.middleText.getText().toString());
        assertEquals(View.VISIBLE, more.contentLayout.getVisibility());

        // Pages add up to 20 + 20 = 40, then the last 5 for 45; a further pull at the end starts
        // no load because nothing is left.
        pullUpAtEnd();
        assertTrue(more.refreshLayout.isLoadingMore());
        waitFor(() -> more.games.size() == 40 && !more.refreshLayout.isLoadingMore());
        pullUpAtEnd();
        waitFor(() -> more.games.size() == 45 && !more.refreshLayout.isLoadingMore());
        assertEquals(45, more.adapter.getItemCount());
        pullUpAtEnd();
        assertFalse(more.refreshLayout.isLoadingMore());

        RecyclerView list = more.findViewById(R.id.more_recycler_view);
        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        // At the top, a downward drag refreshes, which replaces the list with the first 20 again.
        drag(more.refreshLayout, 50, 300);
        assertTrue(more.refreshLayout.isRefreshing());
        waitFor(() -> more.games.size() == 20 && !more.refreshLayout.isRefreshing());

        // Position 1 holds the game with Id 2; its click opens GameWebActivity with that game.
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(1);
        assertTrue(card.itemView.performClick());
        Intent game = shadowOf(more).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(2, ((GameBean.Data.list) game.getSerializableExtra("GameList")).Id);
        ImageView collect = card.itemView.findViewById(R.id.img_game_collect);
        // The collect icon stores Id 2 in CollectManager and switches to icon_collect_enable.
        assertTrue(collect.performClick());
        assertTrue(CollectManager.isCollected(2));
        assertEquals(R.mipmap.icon_collect_enable, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void failedOrRefusedLoadMoreKeepsTheListAndFailedRefreshLeavesNoStaleCards() throws Exception {
        // With the server stopped, load-more fails: a no_internet toast, the 20 games stay,
        // content stays visible and the error view stays hidden.
        GameServer.stop();
        pullUpAtEnd();
        waitFor(() -> !more.refreshLayout.isLoadingMore());
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(20, more.games.size());
        assertEquals(View.VISIBLE, more.contentLayout.getVisibility());
        assertEquals(View.GONE, more.errorView.getVisibility());

        // Answered with another code than 1, the load-more stops the same way.
        HttpServer refusing = answer(port, "{\"code\":0}".getBytes(StandardCharsets.UTF_8), 0);
        // The refusing server takes over the freed port; stopping it in finally frees the port
        // even when an assert fails.
        try {
            pullUpAtEnd();
            assertTrue(more.refreshLayout.isLoadingMore());
            waitFor(() -> !more.refreshLayout.isLoadingMore());
        } finally {
            refusing.stop(0);
        }
        assertEquals(20, more.games.size());
        assertEquals(View.GONE, more.errorView.getVisibility());

        // A failed refresh has emptied the list, and the grid keeps no card of it.
        RecyclerView list = more.findViewById(R.id.more_recycler_view);
        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        // This refresh runs while no server listens on the port.
        drag(more.refreshLayout, 50, 300);
        waitFor(() -> !more.refreshLayout.isRefreshing() && !list.isLayoutRequested());
        // No child views means the grid dropped every card of the emptied list.
        assertEquals(0, list.getChildCount());
    }
}
