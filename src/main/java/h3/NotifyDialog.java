package h3;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.lenovo.heihei.games.R;

/**
 * Asks the user to turn notifications on; the caller sets what btn_settings does.
 */
public class NotifyDialog extends Dialog {

    public NotifyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_notice);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 85 / 100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
