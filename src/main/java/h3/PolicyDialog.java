package h3;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.ui.setting.SettingActivity;

/**
 * First-launch dialog with the privacy policy and terms (each opens its page) and the agree button.
 * Every tap on its views is passed to the listener with the state of the agree check box; the
 * listener decides which view continues.
 */
public class PolicyDialog extends CardDialog implements View.OnClickListener {

    public interface OnPolicyClickListener {
        /**
         * agreed is the check box state at the moment of the tap; view tells which text was
         * tapped.
         */
        void onClick(Boolean agreed, View view);
    }

    public final OnPolicyClickListener listener;
    public final CheckBox agreeBox;

    public PolicyDialog(Activity activity, OnPolicyClickListener listener) {
        super(activity, R.layout.view_dialog_pact);
        this.listener = listener;
        // Neither back nor an outside tap closes it; it stays until code dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        agreeBox = findViewById(R.id.check_box_policy);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_terms).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_privacy) {
            SettingActivity.openPrivacyPolicy(v);
        } else if (v.getId() == R.id.tv_terms) {
            SettingActivity.openTermsOfService(v);
        }
        // Runs for every tap, after privacy or terms have opened their page; the dialog never
        // dismisses itself here.
        listener.onClick(agreeBox.isChecked(), v);
    }
}
