package h3;

import android.content.Context;

import com.lenovo.heihei.games.R;

/**
 * Asks the user to turn notifications on; the caller sets what btn_settings does.
 */
public class NotifyDialog extends CardDialog {

    /**
     * No button is wired here; btn_settings does nothing until the caller sets a listener.
     */
    public NotifyDialog(Context context) {
        super(context, R.layout.view_dialog_notice);
    }
}
