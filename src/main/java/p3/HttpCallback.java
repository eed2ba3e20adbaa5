package p3;

import org.json.JSONObject;

/**
 * Result of a request answered with a JSON object; called on the main thread.
 */
public interface HttpCallback {

    void onSuccess(JSONObject response);

    /**
     * Called instead of onSuccess when the request fails.
     */
    void onFailure(String error);
}
