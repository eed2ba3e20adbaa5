package u3;

import android.content.Context;
import android.widget.Toast;

/** Short toasts. */
public final class ToastUtils {
    private ToastUtils() {
    }

    /** Shows msg briefly; nothing when the screen has already gone (context null). */
    public static void show(Context context, String msg) {
        if (context == null) return;
        // makeText needs a thread with a Looper, so call this from the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
