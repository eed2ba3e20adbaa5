package h3;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The app's dialogs: the given layout as a card without a title, 85% of the screen wide, on a
 * transparent window background.
 */
public class CardDialog extends Dialog {

    public CardDialog(Context context, int layoutId) {
        super(context);
        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Example: a 1080-pixel-wide screen gives 918 pixels; integer division rounds down.
        getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 85 / 100,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
