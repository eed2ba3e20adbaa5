package b3;

import android.os.Handler;
import android.os.Looper;

import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p3.ArrayCallback;
import p3.HttpCallback;

/**
 * Requests to the game server, whose address is the string resource {@code server_url}. Each
 * request runs on its own worker thread; its callback runs on the main thread. An HTTP error, an
 * unreachable server or a body that is not the expected JSON all end in {@code onFailure}.
 */
public final class ApiClient {

    /**
     * In milliseconds: 10 s to open the connection, 15 s between reads of the body.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    private ApiClient() {
    }

    /** The newest app version, an AppInfoBean object. */
    public static void getAppInfo(HttpCallback callback) {
        getObject("app/info", callback);
    }

    /** The discover index: {"Data":[{"rec_id","title","type","list":[games]}]}. */
    public static void getDiscoverIndex(HttpCallback callback) {
        getObject("index", callback);
    }

    /** All categories, an array of CategoryBean. */
    public static void getCategoryList(ArrayCallback callback) {
        getArray("categories", callback);
    }

    /** The recommended games, an array of games. */
    public static void requestRecommendGames(ArrayCallback callback) {
        getArray("games/recommend", callback);
    }

    /** The hot search keywords, an array of SearchRecKeyBean. */
    public static void requestHotKeywords(ArrayCallback callback) {
        getArray("keywords/hot", callback);
    }

    /**
     * One page of 20 games whose section type or category id is {@code type} (empty: any) and
     * whose name contains {@code keyword} (empty: any), starting at the 1-based item
     * {@code offset}. Answer: {"code":1,"data":{"count":N,"list":[games]}}.
     */
    public static void getGameList(String type, String keyword, String offset, HttpCallback callback) {
        // Each value is URL-encoded so a keyword holding spaces or '&' stays inside its own
        // parameter; null goes out as empty, which means any.
        getObject("games?type=" + encode(type) + "&keyword=" + encode(keyword)
                + "&offset=" + encode(offset), callback);
    }

    private static void getObject(String path, final HttpCallback callback) {
        final String url = serverUrl() + path;
        // Bound to the main looper, so callbacks reach the main thread though the request runs on
        // the new thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // A body that is not a JSON object throws JSONException and ends in onFailure like
                // a network error.
                final JSONObject result = new JSONObject(fetch(url));
                main.post(() -> callback.onSuccess(result));
            } catch (IOException | JSONException e) {
                main.post(() -> callback.onFailure(describe(e)));
            }
        }, "ApiClient").start();
    }

    private static void getArray(String path, final ArrayCallback callback) {
        final String url = serverUrl() + path;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // A body that is not a JSON array, an object included, ends in onFailure.
                final JSONArray result = new JSONArray(fetch(url));
                main.post(() -> callback.onSuccess(result));
            } catch (IOException | JSONException e) {
                main.post(() -> callback.onFailure(describe(e)));
            }
        }, "ApiClient").start();
    }

    private static String serverUrl() {
        // Paths are appended as they are, so this address must end with the separator before them.
        // getInstance is null until the application's onCreate has run.
        return GamePlanet.getInstance().getString(R.string.server_url);
    }

    private static String fetch(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        try {
            // This call sends the request. Any status but 200, another 2xx included, is treated as
            // a failure.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + address);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // Decoded as UTF-8 whatever charset the response declares.
                return out.toString("UTF-8");
            }
        } finally {
            // Runs on success, on an HTTP error and on a read failure alike.
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    private static String describe(Exception e) {
        // Falls back to the exception's class name, so onFailure never gets a null message.
        return e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
    }
}
