package r3;

/**
 * Keys of the app's preferences store (GamePlanet.getPreferences()).
 */
public final class Constants {
    /** True until the policy dialog has been agreed (Welcome). */
    public static final String IS_FIRST_LAUNCH = "is_first_launch";
    /** The value agreed in the policy dialog. */
    public static final String PRIVACY_AGREED = "privacy_agreed";
    /** True until FirstLaunchHelper has run its first-launch step (Home). */
    public static final String KEY_FIRST_LAUNCH = "key_first_launch";
    /** Cached "Data" array of the discover index (Home and Discover). */
    public static final String KEY_GAME_LIST = "key_game_list";
    /** Cached array of recommended games (game page). */
    public static final String GAME_LIST_KEY = "game_list_key";
    /** Cached category list (Category tab). */
    public static final String CATEGORY_CACHE_KEY = "category_cache_key";
    /** True while the notification prompt may still be shown; false means don't prompt again. */
    public static final String KEY_NOTIFY_DIALOG_SHOWN = "key_notify_dialog_shown";
    /** Stores of d3. */
    public static final String KEY_COLLECT_LIST = "key_collect_list";
    /**
     * JSON list of HistoryManager entries, newest first, one per game id. Changing any value here
     * leaves what was saved under the old key unread.
     */
    public static final String KEY_PLAY_HISTORY = "key_play_history";
    /**
     * JSON list of SearchKeyBean, newest first, one per keyword.
     */
    public static final String KEY_SEARCH_HISTORY = "key_search_history";

    private Constants() {
    }
}
