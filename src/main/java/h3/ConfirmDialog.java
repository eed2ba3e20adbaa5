package h3;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.lenovo.heihei.games.R;

/**
 * Asks before a game is removed from the favourites; the caller sets what btn_sure does, cancel
 * closes.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_dislike);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 85 / 100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }
}
