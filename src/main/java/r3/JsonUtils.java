package r3;

import org.json.JSONObject;

/** Null-safe reads of JSON fields. */
public final class JsonUtils {
    private JsonUtils() {
    }

    /** The int under key, or 0 when the object or the field is missing. */
    public static int getInt(JSONObject object, String key) {
        // optInt also gives 0 for a value that cannot be read as a number.
        return object == null ? 0 : object.optInt(key);
    }

    /** The object under key, or null when the object or the field is missing. */
    public static JSONObject getJSONObject(JSONObject object, String key) {
        // Also null when the field holds something other than an object.
        return object == null ? null : object.optJSONObject(key);
    }
}
