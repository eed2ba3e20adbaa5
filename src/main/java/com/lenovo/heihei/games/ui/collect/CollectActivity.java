/*
 * Lists the user's collected games in a grid read from CollectManager. initView builds the grid
 * and adapter, fills it through loadCollects and logs a page-entry event. loadCollects and the
 * EventBus handler both take the list from CollectManager.getAll(), pass it to the adapter and
 * choose between the grid and an empty-collection error view. reload shows the loading view first.
 * Tapping a card opens the game through CommonUtils.openGame.
 */
package com.lenovo.heihei.games.ui.collect;

import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.base.BaseAppCompatActivity;
import com.lenovo.heihei.games.bean.GameBean;

import d3.CollectManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import r3.CommonUtils;
import r3.EventTracker;
import r3.ScreenUtils;

import u3.ToastUtils;

public class CollectActivity extends BaseAppCompatActivity {

    public CollectAdapter adapter;
    /**
     * Reassigned to each list CollectManager.getAll() returns and handed to the adapter through
     * setItems, so removals the adapter makes in place also appear here; item clicks look up
     * positions in this field.
     */
    public List<GameBean.Data.list> collectList = new ArrayList<>();


    @Override
    public void initView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(this, ScreenUtils.isTablet(this) ? 3 : 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CollectAdapter(this, collectList, itemClickListener);
        recyclerView.setAdapter(adapter);

        loadCollects();
        // Logs entry to the collection page with the event tracker.
        EventTracker.track(this,"event_collect_page","收藏页","进入收藏页","","","","","","");
    }

    @Override
    public void initLayout() {
        titleBar.setLeftImageResource(R.mipmap.icon_left);
        titleBar.setLeftImageViewOnClickListener(backClickListener);
        titleBar.setMiddleText(getString(R.string.tv_collect));
        loadingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_collect);
    }

    @Override
    public void reload() {
        // loadCollects runs synchronously and hides the loading view again when it finishes.
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadCollects();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message msg) {

        // 10001: collection list changed
        if (msg.what == 10001) {
            // A change made on another screen is read again from the store; this screen's own
            // removals (arg1 4) are already in collectList.
            if (msg.arg1 != 4) collectList = CollectManager.getAll();
            // A null or empty collection replaces the grid with the empty-collection image and
            // text.
            if (collectList == null || collectList.size() == 0) {
                errorView.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.mipmap.icon_none);
                errorText.setText(R.string.no_collect);
                contentLayout.setVisibility(View.GONE);

            } else {
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }

            // The adapter takes the current collectList so that its rows and item clicks look up
            // the same list.
            adapter.setItems(collectList);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void loadCollects() {
        // The old list object is emptied before the field moves to the fresh result; the adapter
        // still holds the old object until setItems runs below.
        if (collectList != null && collectList.size() > 0) {
            collectList.clear();
        }
        collectList = CollectManager.getAll();

        if (collectList == null || collectList.size() == 0) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.mipmap.icon_none);
            errorText.setText(R.string.no_collect);
            contentLayout.setVisibility(View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
        adapter.setItems(collectList);

    }

    /**
     * position is the one captured when the card was bound; a null entry shows an error toast
     * instead of opening a game.
     */
    public final CollectAdapter.OnItemClickListener itemClickListener = (view, position) -> {
        GameBean.Data.list game = collectList.get(position);
        if (game != null) {
            EventTracker.track(CollectActivity.this,"event_game_click","收藏页","点击游戏",game.Id+"",game.name,"","","","");
            CommonUtils.openGame(CollectActivity.this, game);
        } else {
            ToastUtils.show(CollectActivity.this, getString(R.string.game_crash_error));
        }
    };

    /**
     * The back arrow in the title bar takes the same path as the system back key.
     */
    public final void onBackClick(View view) {
        onBackPressed();
    }

    public final View.OnClickListener backClickListener = this::onBackClick;
}
