/*
 * Robolectric tests for three stores in d3: favourites (CollectManager), play history
 * (HistoryManager) and search history (SearchHistoryStore). A Recorder is registered on the
 * default EventBus before each test and unregistered after it, so recorder.seen holds only the
 * android.os.Message posts of that test. The tests add duplicate entries with later timestamps and
 * check that each item is listed once, newest first. They also check the what and arg1 of every
 * message, one per store call, including calls that only move an existing entry.
 */
package d3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.bean.SearchKeyBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Favourites, play history and search history: order, one entry each, the messages posted. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /** Records "what/arg1" of each Message posted on the bus. */
    public static class Recorder {
        /**
         * Filled in posting order; EventBus's default POSTING mode delivers on the posting thread,
         * so each entry is present when the store call returns.
         */
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onMessage(Message msg) {
            seen.add(msg.what + "/" + msg.arg1);
        }
    }

    /**
     * A fresh Recorder per test instance, so seen starts empty in every test.
     */
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        // Without unregistering, this recorder would keep receiving messages posted in later
        // tests.
        EventBus.getDefault().unregister(recorder);
    }

    /**
     * Only the id and name are set; the stores must handle games with no URLs.
     */
    private static GameBean.Data.list game(long id, String name) {
        GameBean.Data.list game = new GameBean.Data.list();
        game.Id = id;
        game.name = name;
        return game;
    }

    private static List<String> names(List<GameBean.Data.list> games) {
        List<String> names = new ArrayList<>();
        for (GameBean.Data.list g : games) names.add(g.name);
        return names;
    }

    /**
     * A search keyword with the timestamp used for ordering.
     */
    private static SearchKeyBean key(String word, long time) {
        SearchKeyBean bean = new SearchKeyBean();
        bean.keyWord = word;
        bean.timestamp = time;
        return bean;
    }

    @Test
    public void favouritesKeepOneEntryPerGameNewestFirstAndTellWhoChangedThem() {
        // The first argument comes back as the message's arg1, and the last is the timestamp used
        // for ordering.
        CollectManager.add(0, game(1, "A"), 100);
        CollectManager.add(2, game(2, "B"), 200);
        CollectManager.add(3, game(3, "C"), 300);
        // Re-adding game 1 at 400 moves it to the front instead of adding a second entry: A(400),
        // C(300), B(200).
        CollectManager.add(0, game(1, "A"), 400);
        assertEquals(List.of("A", "C", "B"), names(CollectManager.getAll()));
        assertTrue(CollectManager.isCollected(2));

        // Removes game 2, with 4 carried as arg1.
        CollectManager.remove(4, 2);
        assertFalse(CollectManager.isCollected(2));
        assertEquals(List.of("A", "C"), names(CollectManager.getAll()));
        // One 10001 message per add or remove, including the duplicate add, each with its first
        // argument as arg1.
        assertEquals(List.of("10001/0", "10001/2", "10001/3", "10001/0", "10001/4"), recorder.seen);
    }

    @Test
    public void playHistoryKeepsOneEntryPerGameNewestFirst() {
        HistoryManager.record(game(7, "A"), 100);
        HistoryManager.record(game(8, "B"), 200);
        // Playing game 7 again at 300 moves it ahead of B(200) and keeps one entry.
        HistoryManager.record(game(7, "A"), 300);
        assertEquals(List.of("A", "B"), names(HistoryManager.getHistory()));
        // Each record posts 10002 with arg1 0, even when it only moves an existing entry.
        assertEquals(List.of("10002/0", "10002/0", "10002/0"), recorder.seen);
        // Favourites are another store.
        assertTrue(CollectManager.getAll().isEmpty());
    }

    @Test
    public void searchHistoryKeepsOneEntryPerKeywordNewestFirst() {
        SearchHistoryStore.save(key("mario", 100));
        SearchHistoryStore.save(key("zelda", 200));
        // Saving "mario" again keeps one entry, now holding the newer timestamp 300, which puts it
        // first.
        SearchHistoryStore.save(key("mario", 300));
        List<SearchKeyBean> all = SearchHistoryStore.loadAll();
        assertEquals(2, all.size());
        assertEquals("mario", all.get(0).keyWord);
        assertEquals(300, all.get(0).timestamp);
        assertEquals("zelda", all.get(1).keyWord);
        // Each save posts 10000 with arg1 0.
        assertEquals(List.of("10000/0", "10000/0", "10000/0"), recorder.seen);
    }
}
