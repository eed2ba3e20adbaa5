package h3;

import android.content.Context;

import com.lenovo.heihei.games.R;

/**
 * Asks before a game is removed from the favourites; the caller sets what btn_sure does, cancel
 * closes.
 */
public class ConfirmDialog extends CardDialog {

    public ConfirmDialog(Context context) {
        super(context, R.layout.view_dialog_dislike);
        // Only cancel is wired here; btn_sure does nothing until the caller sets a listener.
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }
}
