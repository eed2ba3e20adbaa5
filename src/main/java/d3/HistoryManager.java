package d3;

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
 * Play history: the games opened on the game page, one entry per game, newest first, kept as JSON
 * in the app's preferences. Each record posts message 10002.
 */
public final class HistoryManager {
    private static class Entry {
        long time;
        GameBean.Data.list game;
    }

    private HistoryManager() {
    }

    /** Records that game was played at time (ms); an earlier entry of the game is replaced. */
    public static synchronized void record(GameBean.Data.list game, long time) {
        List<Entry> entries = load();
        // Walks backwards so removing by index does not skip the next entry; entries without a
        // game are dropped too.
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).game == null || entries.get(i).game.Id == game.Id) entries.remove(i);
        }
        Entry entry = new Entry();
        entry.time = time;
        entry.game = game;
        int i = 0;
        while (i < entries.size() && entries.get(i).time > time) i++;
        entries.add(i, entry);
        // Saved inside the class lock, so two records made here cannot lose each other's entry.
        SpUtils.putString(GamePlanet.getPreferences(), Constants.KEY_PLAY_HISTORY, new Gson().toJson(entries));
        Message msg = Message.obtain();
        msg.what = 10002;
        EventBus.getDefault().post(msg);
    }

    /** The played games, newest first; a new list each call. */
    public static synchronized List<GameBean.Data.list> getHistory() {
        List<GameBean.Data.list> games = new ArrayList<>();
        for (Entry entry : load()) {
            games.add(entry.game);
        }
        return games;
    }

    private static List<Entry> load() {
        String json = SpUtils.getString(GamePlanet.getPreferences(), Constants.KEY_PLAY_HISTORY);
        List<Entry> entries = json.isEmpty() ? null
                : new Gson().<List<Entry>>fromJson(json, new TypeToken<List<Entry>>() {
                }.getType());
        return entries == null ? new ArrayList<>() : entries;
    }
}
