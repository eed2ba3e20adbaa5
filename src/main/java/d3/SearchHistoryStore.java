package d3;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.bean.SearchKeyBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import r3.Constants;
import r3.SpUtils;

/**
 * Search history: one entry per keyword, newest first (by timestamp), kept as JSON in the app's
 * preferences. Each save posts message 10000.
 */
public final class SearchHistoryStore {
    private SearchHistoryStore() {
    }

    /** Saves bean; an earlier entry with the same keyword is replaced. */
    public static synchronized void save(SearchKeyBean bean) {
        // loadAll takes the same lock; Java locks are reentrant, so calling it here does not
        // block.
        List<SearchKeyBean> beans = loadAll();
        for (int i = beans.size() - 1; i >= 0; i--) {
            // Also drops entries with a null keyword; equals is called on the stored keyword, so
            // bean.keyWord may be null.
            if (beans.get(i).keyWord == null || beans.get(i).keyWord.equals(bean.keyWord)) beans.remove(i);
        }
        int i = 0;
        while (i < beans.size() && beans.get(i).timestamp > bean.timestamp) i++;
        beans.add(i, bean);
        SpUtils.putString(GamePlanet.getPreferences(), Constants.KEY_SEARCH_HISTORY, new Gson().toJson(beans));
        Message msg = Message.obtain();
        msg.what = 10000;
        EventBus.getDefault().post(msg);
    }

    /** The saved keywords, newest first; a new list each call. */
    public static synchronized List<SearchKeyBean> loadAll() {
        String json = SpUtils.getString(GamePlanet.getPreferences(), Constants.KEY_SEARCH_HISTORY);
        List<SearchKeyBean> beans = json.isEmpty() ? null
                : new Gson().<List<SearchKeyBean>>fromJson(json, new TypeToken<List<SearchKeyBean>>() {
                }.getType());
        return beans == null ? new ArrayList<>() : beans;
    }
}
