/*
 * Runs ApiClient's requests against a local GameServer started on the port taken from the app's
 * server_url string, and waits for their callbacks by idling the main looper. Each reply lands in
 * a Reply holder, filled by objectInto or by an inline ArrayCallback, and await polls that holder
 * for up to 10 s. The tests cover item-offset paging of 45 games in pages of 20, filtering by
 * type, by category id and by a case-insensitive name keyword, the three discover-index sections,
 * and failure callbacks for a bad offset and for a stopped server.
 */
package b3;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.lenovo.heihei.games.R;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p3.ArrayCallback;
import p3.HttpCallback;

/** The requests of ApiClient against the game-server stand-in at the app's server setting. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Port parsed from server_url, kept so the failure test can restart the server after stopping
     * it.
     */
    private int port;

    /** What a callback received: a result or a failure message. */
    private static final class Reply {
        Object result;
        String failure;
        /**
         * Set by either callback method, so await ends on success and on failure alike.
         */
        boolean done;
    }

    @Before
    public void startServer() {
        // The server has to listen where ApiClient sends its requests, so its port comes from the
        // same string resource.
        port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        GameServer.start(port);
    }

    private static HttpCallback objectInto(Reply reply) {
        return new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                reply.result = response;
                reply.done = true;
            }

            @Override
            public void onFailure(String error) {
                reply.failure = error;
                reply.done = true;
            }
        };
    }

    /**
     * Each pass sleeps 20 ms and then idles the main looper, so callbacks posted to the main
     * thread get to run; the assertion fails if neither callback has fired within 10 s.
     */
    private static Reply await(Reply reply) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!reply.done && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("no callback in time", reply.done);
        return reply;
    }

    /**
     * Fetches one page and requires success, meaning no failure and code 1, then returns the
     * response's data object.
     */
    private static JSONObject page(String type, String keyword, String offset) throws Exception {
        Reply reply = new Reply();
        ApiClient.getGameList(type, keyword, offset, objectInto(reply));
        await(reply);
        assertNull(reply.failure);
        JSONObject response = (JSONObject) reply.result;
        assertEquals(1, response.getInt("code"));
        return response.getJSONObject("data");
    }

    /** Every game of a filter, read page by page from offset 1 as the screens do. */
    private static List<JSONObject> allGames(String type, String keyword) throws Exception {
        List<JSONObject> games = new ArrayList<>();
        int count;
        do {
            // Offsets are 1-based item positions, so after 20 games have been collected the next
            // request asks for 21.
            JSONObject data = page(type, keyword, String.valueOf(games.size() + 1));
            count = data.getInt("count");
            JSONArray list = data.getJSONArray("list");
            assertTrue(list.length() <= 20);
            for (int i = 0; i < list.length(); i++) {
                games.add(list.getJSONObject(i));
            }
            // An empty page ends the loop even when count promises more, so a wrong count fails
            // the assertion below instead of looping forever.
            if (list.length() == 0) {
                break;
            }
        } while (games.size() < count);
        assertEquals(count, games.size());
        return games;
    }

    @Test
    public void pagesTwentyGamesFromAnItemOffset() throws Exception {
        // With 45 games, offsets 1, 21 and 41 give pages of 20, 20 and 5, and offset 46 is past
        // the end.
        JSONObject first = page("", "", "1");
        JSONObject second = page("", "", "21");
        JSONObject last = page("", "", "41");
        assertEquals(45, first.getInt("count"));
        assertEquals(20, first.getJSONArray("list").length());
        assertEquals(20, second.getJSONArray("list").length());
        assertEquals(5, last.getJSONArray("list").length());
        assertEquals(0, page("", "", "46").getJSONArray("list").length());
        Set<Long> ids = new HashSet<>();
        for (JSONObject data : new JSONObject[]{first, second, last}) {
            JSONArray list = data.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                ids.add(list.getJSONObject(i).getLong("Id"));
            }
        }
        // 45 distinct Ids show that no game repeats across the pages.
        assertEquals(45, ids.size());
    }

    @Test
    public void filtersByTypeOrCategoryAndSearchesNames() throws Exception {
        // Counts are taken from the unfiltered list first, so each filtered fetch can be checked
        // against them.
        List<JSONObject> everything = allGames("", "");
        int hot = 0;
        int puzzle = 0;
        int ball = 0;
        for (JSONObject game : everything) {
            hot += "hot".equals(game.getString("type")) ? 1 : 0;
            puzzle += game.getInt("category_id") == 2 ? 1 : 0;
            ball += game.getString("name").toLowerCase(Locale.ROOT).contains("ball") ? 1 : 0;
        }
        // Each filter must match at least one game, otherwise the equality checks below would pass
        // with empty lists.
        assertTrue(hot > 0 && puzzle > 0 && ball > 0);

        List<JSONObject> hotGames = allGames("hot", "");
        assertEquals(hot, hotGames.size());
        for (JSONObject game : hotGames) {
            assertEquals("hot", game.getString("type"));
        }
        // A numeric type selects a category: "2" must return exactly the games whose category_id
        // is 2.
        List<JSONObject> puzzles = allGames("2", "");
        assertEquals(puzzle, puzzles.size());
        for (JSONObject game : puzzles) {
            assertEquals(2, game.getInt("category_id"));
        }
        // The mixed-case keyword checks that name search ignores case.
        List<JSONObject> found = allGames("", "BaLL");
        assertEquals(ball, found.size());
        for (JSONObject game : found) {
            assertTrue(game.getString("name").toLowerCase(Locale.ROOT).contains("ball"));
        }
        assertEquals(0, page("", "no such game", "1").getInt("count"));
    }

    @Test
    public void indexSectionsListGamesOfTheirType() throws Exception {
        Reply reply = new Reply();
        ApiClient.getDiscoverIndex(objectInto(reply));
        JSONArray sections = ((JSONObject) await(reply).result).getJSONArray("Data");
        // Sections must come back with rec_id 1, 2 and 3 in that order, each listing only games of
        // its own type.
        assertEquals(3, sections.length());
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            assertEquals(i + 1, section.getInt("rec_id"));
            JSONArray list = section.getJSONArray("list");
            assertTrue(list.length() > 0);
            for (int j = 0; j < list.length(); j++) {
                assertEquals(section.getString("type"), list.getJSONObject(j).getString("type"));
            }
        }
    }

    @Test
    public void unreachableServerAndHttpErrorsReachOnFailure() throws Exception {
        Reply badOffset = new Reply();
        // A non-numeric offset must end in onFailure rather than in a result.
        ApiClient.getGameList("", "", "first", objectInto(badOffset));
        assertNotNull(await(badOffset).failure);

        // With the server stopped, both the object path and the array path must report a failure
        // and no result.
        GameServer.stop();
        try {
            Reply down = new Reply();
            ApiClient.getAppInfo(objectInto(down));
            assertNotNull(await(down).failure);
            assertNull(down.result);

            final Reply downArray = new Reply();
            ApiClient.getCategoryList(new ArrayCallback() {
                @Override
                public void onSuccess(JSONArray response) {
                    downArray.result = response;
                    downArray.done = true;
                }

                @Override
                public void onFailure(String error) {
                    downArray.failure = error;
                    downArray.done = true;
                }
            });
            // The failure message must be non-empty, not merely non-null.
            assertFalse(await(downArray).failure.isEmpty());
        } finally {
            // Restarting in finally keeps a failed assertion from leaving later tests without a
            // server.
            GameServer.start(port);
        }
    }
}
