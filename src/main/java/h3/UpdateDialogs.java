/*
 * Static helper that builds a CardDialog from view_dialog_renew, fills in the version name and
 * change text from an AppInfoBean, then wires the close and update buttons before showing it.
 */
package h3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.AppInfoBean;

import r3.CommonUtils;

/**
 * The dialog that offers a newer version: its name and changes, a button that opens its page and a
 * close button.
 */
public class UpdateDialogs {

    private UpdateDialogs() {
    }

    public static void showUpdateDialog(Activity activity, AppInfoBean appInfo) {
        // A new dialog is built on each call, so calling twice shows two dialogs.
        Dialog dialog = new CardDialog(activity, R.layout.view_dialog_renew);
        ((TextView) dialog.findViewById(R.id.tv_update_version))
                .setText(activity.getString(R.string.dialog_update_version, appInfo.versionName));
        ((TextView) dialog.findViewById(R.id.tv_update_content)).setText(appInfo.content);
        dialog.findViewById(R.id.image_close_update).setOnClickListener(v -> dialog.dismiss());
        // The dialog is dismissed before the page opens, and startActivitySafely logs the problem
        // instead of crashing when no app can handle the url's VIEW intent.
        dialog.findViewById(R.id.tv_update).setOnClickListener(v -> {
            dialog.dismiss();
            CommonUtils.startActivitySafely(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(appInfo.url)));
        });
        dialog.show();
    }
}
