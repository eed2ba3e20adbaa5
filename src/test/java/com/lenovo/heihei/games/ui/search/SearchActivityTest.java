/*
 * Drives SearchActivity against a local GameServer on port 18080: keyboard search with highlighted
 * results, load-more, history, hot keywords and daily recommendations. open builds the activity
 * and waits until both the hot-keyword flow layout and the recommendation list hold items. Every
 * search action goes through spaced, which keeps at least 520 ms of wall clock between actions, so
 * the app's 500 ms fast-click guard lets each one through. resultRow measures and lays out the
 * result list at 720 x 1280 before it fetches a row, so a view holder exists for that position.
 * tearDown destroys whatever activity the last open created.
 */
package com.lenovo.heihei.games.ui.search;

import static com.lenovo.heihei.games.TestSupport.drag;
import static com.lenovo.heihei.games.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.bean.SearchKeyBean;
import com.lenovo.heihei.games.ui.web.GameWebActivity;

import d3.SearchHistoryStore;
import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/** Search against the game-server stand-in: history, hot keywords, daily recommendations, keyboard search, results, back. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<SearchActivity> controller;
    private SearchActivity search;
    /**
     * Static because JUnit creates a new instance for each test; this keeps the spacing between
     * the last action of one test and the first of the next.
     */
    private static long lastSearch;

    @Before
    public void setUp() {
        GameServer.start(18080);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private void open() throws InterruptedException {
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        search = controller.get();
        waitFor(() -> search.flowLayout.getChildCount() > 0 && search.pushAdapter.getItemCount() > 0);
    }

    /** Runs a search action once CommonUtils.isFastClick (500 ms, wall clock) lets it through. */
    private static void spaced(Runnable action) throws InterruptedException {
        // Example: last action at 1000 ms and now at 1200 ms gives 1000 + 520 - 1200 = 320 ms of
        // sleep; the 20 ms above 500 is a margin.
        long wait = lastSearch + 520 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);
        action.run();
        // Stamped after the action, so the next gap is counted from its end.
        lastSearch = System.currentTimeMillis();
    }

    /** Presses the keyboard's search action with text in the field. */
    private void searchFor(String text) throws InterruptedException {
        spaced(() -> {
            // Sets the text, then fires the IME search action that the keyboard's search key
            // sends.
            search.searchEditText.setText(text);
            search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        });
    }

    private boolean resultsShown() {
        // Results count as shown once the refresh layout holding them is visible and the loading
        // dialog has closed.
        return search.refreshLayout.getVisibility() == View.VISIBLE && !search.loadingDialog.isShowing();
    }

    private View resultRow(int position) {
        RecyclerView list = search.resultRecyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Throws if the position has no holder after this layout.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void keyboardSearchShowsHighlightedResultsLoadsMoreOpensAndBackClearsFirst() throws Exception {
        open();
        // "e" matches more than one page on the server, so 20 rows show; "e" also becomes the
        // newest history entry.
        searchFor("e");
        waitFor(this::resultsShown);
        assertEquals(View.GONE, search.recommendLayout.getVisibility());
        assertEquals(20, search.resultAdapter.getItemCount());
        assertEquals("e", SearchHistoryStore.loadAll().get(0).keyWord);
        // The name carries exactly one ForegroundColorSpan, and it covers the matched "e".
        Spanned name = (Spanned) ((TextView) resultRow(0).findViewById(R.id.tv_game_name)).getText();
        ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("e", name.subSequence(name.getSpanStart(spans[0]), name.getSpanEnd(spans[0])).toString());
        GameBean.Data.list first = search.searchResults.get(0);

        // Pulled up at the end of the list: the next 20 (here the last 10) come below the first 20.
        search.resultRecyclerView.scrollBy(0, 100000);
        // The drag starts 50 px above the bottom of the refresh layout and moves up 600 px; it
        // goes through spaced because load-more is a search request.
        spaced(() -> drag(search.refreshLayout, search.refreshLayout.getHeight() - 50, -600));
        waitFor(() -> !search.refreshLayout.isLoadingMore());
        assertEquals(30, search.resultAdapter.getItemCount());
        // The first result is unchanged, so the new page was appended below the old one.
        assertEquals(first, search.searchResults.get(0));

        // The same text searched again starts from the first 20.
        spaced(() -> search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        waitFor(this::resultsShown);
        assertEquals(20, search.resultAdapter.getItemCount());
        // Ids are compared because the new search may return new objects for the same game.
        assertEquals(first.Id, search.searchResults.get(0).Id);
        first = search.searchResults.get(0);

        search.resultRecyclerView.scrollToPosition(0);
        // After scrolling back, the first row's click must open GameWebActivity with that game's
        // Id.
        resultRow(0).performClick();
        assertOpened(first.Id);

        // The first back hides the results and shows the recommendations without finishing; the
        // second back finishes the activity.
        search.onBackPressed();
        assertFalse(search.isFinishing());
        assertEquals(View.GONE, search.refreshLayout.getVisibility());
        assertEquals(View.VISIBLE, search.recommendLayout.getVisibility());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }

    @Test
    public void emptyFieldSearchesHintNoResultClearsAndThenEmptyToasts() throws Exception {
        open();
        // An empty field searches its hint, which here gives "Puzzle"; that word is saved to
        // history, and the results start with "Block Puzzle".
        searchFor("");
        waitFor(this::resultsShown);
        assertEquals("Block Puzzle", search.searchResults.get(0).name);
        assertEquals("Puzzle", SearchHistoryStore.loadAll().get(0).keyWord);

        // "zzz" matches nothing: a no_content toast, both the field and the hint are cleared, and
        // the results stay hidden.
        searchFor("zzz");
        waitFor(() -> !search.loadingDialog.isShowing());
        assertEquals(app.getString(R.string.no_content), ShadowToast.getTextOfLatestToast());
        assertEquals("", search.searchEditText.getText().toString());
        assertEquals("", search.searchEditText.getHint().toString());
        assertEquals(View.GONE, search.refreshLayout.getVisibility());

        // With both field and hint empty, only the search_keyword toast appears and the loading
        // dialog is never shown.
        searchFor("");
        assertEquals(app.getString(R.string.search_keyword), ShadowToast.getTextOfLatestToast());
        assertFalse(search.loadingDialog.isShowing());
    }

    @Test
    public void historyShowsNewestTenAndHotKeywordsSearchTheirFirstPart() throws Exception {
        // Saves 12 entries with timestamps 1000 to 1011; index 10 is "Ball" with timestamp 1010,
        // so newest first gives k11, Ball, k9 and onward.
        for (int i = 0; i < 12; i++) {
            SearchKeyBean bean = new SearchKeyBean();
            bean.keyWord = i == 10 ? "Ball" : "k" + i;
            bean.timestamp = 1000 + i;
            SearchHistoryStore.save(bean);
        }
        open();
        // Only the 10 newest are listed, with k11 at the top and Ball second.
        assertEquals(10, search.historyAdapter.getItemCount());
        assertEquals("k11", historyItem(0).getText().toString());
        spaced(historyItem(1)::performClick);
        waitFor(this::resultsShown);
        assertEquals("Ball", search.searchEditText.getText().toString());
        // Searching "Ball" from history fills the field, finds 4 games and moves Ball to the top
        // of history.
        assertEquals(4, search.searchResults.size());
        assertEquals("Ball", SearchHistoryStore.loadAll().get(0).keyWord);

        search.onBackPressed();
        // Back on the recommendations, the flow layout holds 10 hot-keyword chips.
        assertEquals(10, search.flowLayout.getChildCount());
        // Finds the first keyword containing "#"; a chip click searches only the part before it.
        int tagged = 0;
        while (!search.randomKeywords.get(tagged).contains("#")) tagged++;
        String keyword = search.randomKeywords.get(tagged).split("#")[0];
        View chip = search.flowLayout.getChildAt(tagged);
        spaced(chip::performClick);
        waitFor(this::resultsShown);
        assertEquals(keyword, search.searchEditText.getText().toString());
        assertEquals(keyword, SearchHistoryStore.loadAll().get(0).keyWord);
        // The chip's keyword is now newest, pushing Ball to second.
        assertEquals("Ball", historyItem(1).getText().toString());
        // Every result name contains the keyword, ignoring case.
        for (GameBean.Data.list game : search.searchResults) {
            assertTrue(game.name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)));
        }
    }

    @Test
    public void recommendedGamesComeFromTodaysCacheOrTheServerAndOpen() throws Exception {
        // Recommendation cache: the day under SearchRequestTime and the JSON game list under
        // SearchResult.
        SharedPreferences cache = app.getSharedPreferences("SearchRequestData", Context.MODE_PRIVATE);
        // Today's date in the yyyy-MM-dd form of the cache, so the stored single game with Id 7 is
        // used and its row opens it.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        cache.edit().putString("SearchRequestTime", today)
                .putString("SearchResult", "[{\"Id\":7,\"name\":\"Cached\"}]").commit();
        open();
        assertEquals(1, search.pushAdapter.getItemCount());
        search.pushRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpened(7);
        // Destroyed here because open reassigns controller, and tearDown only destroys the newer
        // one.
        controller.pause().stop().destroy();

        // An older day's cache is fetched again: six different games of the server's list.
        cache.edit().putString("SearchRequestTime", "2020-01-01").commit();
        open();
        // Six distinct games are shown, and the cache now holds today's date and a list that
        // includes Tower Guard.
        assertEquals(6, search.pushAdapter.getItemCount());
        assertEquals(6, new HashSet<>(search.recommendGames).size());
        assertEquals(today, cache.getString("SearchRequestTime", ""));
        assertTrue(cache.getString("SearchResult", "").contains("Tower Guard"));
    }

    private TextView historyItem(int position) {
        return search.historyRecyclerView.findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.tv_search_history);
    }

    private void assertOpened(long id) {
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, ((GameBean.Data.list) next.getSerializableExtra("GameList")).Id);
    }

}
