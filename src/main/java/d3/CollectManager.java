package d3;

import android.content.SharedPreferences;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.bean.GameBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import r3.Constants;
import r3.SpUtils;

/**
 * The collected (favourite) games, kept as JSON in the app's preferences. Each change posts
 * message 10001 with arg1 = the screen that made it (0 discover, 2 category, 3 more,
 * 4 favourites).
 */
public final class CollectManager {
    /**
     * What is stored per collected game: the time it was collected, which orders the list, and the
     * game.
     */
    private static class Entry {
        long time;
        GameBean.Data.list game;
    }

    private CollectManager() {
    }

    /**
     * Reads and parses the stored JSON on every call.
     */
    public static synchronized boolean isCollected(long id) {
        return indexOf(load(), id) >= 0;
    }

    /** Collects game at time (ms); a game already collected moves to the front. */
    public static synchronized void add(int from, GameBean.Data.list game, long time) {
        // Load, change and save run under the class lock, so two changes made here cannot
        // overwrite each other's saved list.
        List<Entry> entries = load();
        int index = indexOf(entries, game.Id);
        // Dropping the old entry first keeps one entry per game id.
        if (index >= 0) entries.remove(index);
        Entry entry = new Entry();
        entry.time = time;
        entry.game = game;
        // Example: stored times 30, 20, 10 and time 25 give position 1.
        entries.add(insertPosition(entries, time), entry);
        save(entries);
        post(from);
    }

    public static synchronized void remove(int from, long id) {
        List<Entry> entries = load();
        int index = indexOf(entries, id);
        if (index >= 0) {
            entries.remove(index);
            save(entries);
        }
        // Posts whether or not id was collected.
        post(from);
    }

    /** The collected games, newest first; a new list each call. */
    public static synchronized List<GameBean.Data.list> getAll() {
        List<GameBean.Data.list> games = new ArrayList<>();
        for (Entry entry : load()) {
            games.add(entry.game);
        }
        return games;
    }

    /** Entries are kept newest first: the new one goes before the first older one. */
    private static int insertPosition(List<Entry> entries, long time) {
        int i = 0;
        while (i < entries.size() && entries.get(i).time > time) i++;
        return i;
    }

    private static int indexOf(List<Entry> entries, long id) {
        for (int i = 0; i < entries.size(); i++) {
            // Entries without a game are skipped, never matched.
            if (entries.get(i).game != null && entries.get(i).game.Id == id) return i;
        }
        return -1;
    }

    private static List<Entry> load() {
        String json = SpUtils.getString(GamePlanet.getPreferences(), Constants.KEY_COLLECT_LIST);
        // An empty stored string and a JSON null both give an empty list that can be changed.
        List<Entry> entries = json.isEmpty() ? null
                : new Gson().<List<Entry>>fromJson(json, new TypeToken<List<Entry>>() {
                }.getType());
        return entries == null ? new ArrayList<>() : entries;
    }

    private static void save(List<Entry> entries) {
        SharedPreferences prefs = GamePlanet.getPreferences();
        SpUtils.putString(prefs, Constants.KEY_COLLECT_LIST, new Gson().toJson(entries));
    }

    private static void post(int from) {
        Message msg = Message.obtain();
        msg.what = 10001;
        msg.arg1 = from;
        EventBus.getDefault().post(msg);
    }
}
