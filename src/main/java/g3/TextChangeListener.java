package g3;

/**
 * Told of each change of a PowerEditText's text, with the arguments of TextWatcher.onTextChanged.
 */
public interface TextChangeListener {
    /**
     * before characters from start were replaced by count new ones.
     */
    void onTextChanged(CharSequence s, int start, int before, int count);
}
