package com.lenovo.heihei.games.publics.dialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.GameBean;

import java.util.List;

import d3.CollectManager;

import h3.CardDialog;

import r3.CommonUtils;

/**
 * Shown when back leaves the game page: other games to open instead, collect and share the game,
 * continue playing or quit the page.
 */
public class GameExitDialog extends CardDialog {
    /** The game page's number in message 10001's arg1. */
    public static final int FROM_GAME_PAGE = 1;

    public final Activity activity;
    public final GameBean.Data.list game;
    public final List<GameBean.Data.list> otherGames;
    public final ImageView collectView;

    public GameExitDialog(Activity activity, GameBean.Data.list game, List<GameBean.Data.list> otherGames) {
        super(activity, R.layout.view_dialog_stop);
        this.activity = activity;
        this.game = game;
        this.otherGames = otherGames;

        RecyclerView recyclerView = findViewById(R.id.recycler_quit);
        // Three games per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(new QuitAdapter(activity, otherGames, (view, position) -> openOther(position)));

        collectView = findViewById(R.id.image_quit_collect);
        // The icon starts from the stored state of this game.
        showCollected(CollectManager.isCollected(game.Id));
        collectView.setOnClickListener(v -> toggleCollect());
        findViewById(R.id.img_quit_share).setOnClickListener(v -> share());
        findViewById(R.id.tv_continue).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_quit).setOnClickListener(v -> {
            // Dismissed before finish, so the dialog's window does not outlive the activity.
            dismiss();
            activity.finish();
        });
    }

    /** Leaves this game for the tapped one. */
    public final void openOther(int position) {
        dismiss();
        // Opened while this activity is still alive, then the game page closes so back does not
        // return to it.
        CommonUtils.openGame(activity, otherGames.get(position));
        activity.finish();
    }

    public final void toggleCollect() {
        // Reads the stored state on each tap, not the icon, so repeated taps stay in step with the
        // store.
        if (CollectManager.isCollected(game.Id)) {
            CollectManager.remove(FROM_GAME_PAGE, game.Id);
            showCollected(false);
        } else {
            CollectManager.add(FROM_GAME_PAGE, game, CommonUtils.getCurrentTime());
            showCollected(true);
        }
    }

    /** On the white dialog the un-collected state uses the gray icon, as the light index rows do. */
    public final void showCollected(boolean collected) {
        collectView.setImageResource(collected ? R.mipmap.icon_collect_enable : R.mipmap.icon_collect_gray);
    }

    /** Shares the app's link, as the settings screen does. */
    public final void share() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The text is share_content followed directly by the package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_content) + activity.getPackageName());
        // The chooser is titled with the game's name.
        CommonUtils.startActivitySafely(activity, Intent.createChooser(sendIntent, game.name));
    }
}
