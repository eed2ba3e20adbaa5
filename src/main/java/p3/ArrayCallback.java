package p3;

import org.json.JSONArray;

/**
 * Result of a request answered with a JSON array; called on the main thread.
 */
public interface ArrayCallback {

    void onSuccess(JSONArray response);

    /**
     * Called instead of onSuccess when the request fails.
     */
    void onFailure(String error);
}
