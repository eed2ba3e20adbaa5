/*
 * Shows a paged grid of games for one list type passed in the launching intent, with a banner ad
 * above it. initData sets up the pull layout, grid and adapter and asks for the first page. Each
 * later page comes from the footer's load listener, while the header's refresh listener or reload
 * start over from offset 1. loadPage's success callback is the only place that appends to the
 * shared games list, derives the page count and moves the paging state forward, and it picks the
 * grid or error view through showState.
 */
package com.lenovo.heihei.games.ui.more;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b3.ApiClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.base.BaseAppCompatActivity;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.publics.fresh.LoadFooterView;
import com.lenovo.heihei.games.publics.fresh.RefreshHeaderView;
import com.lenovo.heihei.games.publics.fresh.weight.BaseFooterView;
import com.lenovo.heihei.games.publics.fresh.weight.BaseHeaderView;
import com.lenovo.heihei.games.publics.fresh.weight.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import f3.AdLoader;
import p3.HttpCallback;
import r3.EventTracker;
import r3.JsonUtils;
import r3.ScreenUtils;
import r3.CommonUtils;

import u3.ToastUtils;

public class MoreActivity extends BaseAppCompatActivity {
    /**
     * Page size assumed when turning the server's total count into a page count; it is not sent
     * with the request.
     */
    public static final int LOAD_PAGE_SIZE = 20;

    public PullRefreshLayout refreshLayout;
    /**
     * Sent to the API to select the list; category is shown as the title and logged with game
     * clicks.
     */
    public String type;
    public String category;
    public MoreAdapter adapter;
    /**
     * The same instance is handed to the adapter, so clearing or appending here changes what it
     * shows once it is notified.
     */
    public final List<GameBean.Data.list> games = new ArrayList<>();

    /**
     * One-based index of the next game to request, not a page number: after 20 games are held it
     * becomes 21.
     */
    public int requestOffset = 1;
    /**
     * Number of the next successful load, starting at 1; once it passes totalPages the footer is
     * hidden.
     */
    public int loadCount = 1;     //加载次数
    /**
     * Zero means the page count has not been derived yet; it is filled in from the first page's
     * count.
     */
    public int totalPages = 0;        //总页数

    /**
     * Starts in the loading state with the content hidden, which lasts until the first response
     * reaches showState.
     */
    @Override
    public void initView() {
        titleBar.setLeftImageResource(R.mipmap.icon_left);
        titleBar.setLeftImageViewOnClickListener(backClickListener);
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        setContentView(R.layout.activity_more);
    }

    /**
     * Reads type and category from the intent before anything that uses them: loadPage needs type,
     * and item clicks log category.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        category = intent.getStringExtra("category");

        titleBar.setMiddleText(category);

        FrameLayout adView = findViewById(R.id.ad_view_list);
        AdLoader.loadBanner(this, adView, getString(R.string.ad_list_banner_unit_id));

        refreshLayout = findViewById(R.id.layout_refresh);
        RefreshHeaderView refreshHeaderView = findViewById(R.id.refresh_header);
        LoadFooterView loadFooterView = findViewById(R.id.layout_load_footer);
        RecyclerView recyclerView = findViewById(R.id.more_recycler_view);
        // Pull-to-refresh stays off until a response with code 1 arrives, so there is nothing to
        // refresh before a first page.
        refreshLayout.setHasHeader(false);
        refreshHeaderView.setOnRefreshListener(headerRefreshListener);
        loadFooterView.setOnLoadListener(footerLoadListener);
        int spanCount;
        // Tablets get three columns, phones two.
        if (ScreenUtils.isTablet(this)) {
            spanCount = 3;
        } else {
            spanCount = 2;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MoreAdapter(this, games, itemClickListener);
        recyclerView.setAdapter(adapter);
        // Requests offset 1 for the first page; the loading view stays up until the callback
        // answers.
        loadPage(type, String.valueOf(requestOffset));

        EventTracker.track(this, "event_more_page", "更多页", "进入更多页", "", "", "", "", "", "");
    }

    /**
     * Retries from scratch after the error view: resets paging to the first page and empties the
     * list, showing the loading view again until the response.
     */
    @Override
    public void reload() {
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        requestOffset = 1;
        loadCount = 1;
        totalPages = 0;
        if (!games.isEmpty()) {
            games.clear();
        }
        loadPage(type, String.valueOf(requestOffset));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the loading view and shows either the grid or the error view; on failure isNetError
     * picks the no-network image and text, otherwise the no-content pair.
     */
    public final void showState(boolean isSuccess, boolean isNetError) {
        loadingView.setVisibility(View.GONE);
        if (isSuccess) {
            errorView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            if (isNetError) {
                errorImage.setImageResource(R.mipmap.icon_no_network);
                errorText.setText(getString(R.string.no_network_retry));
            } else {
                errorImage.setImageResource(R.mipmap.icon_no_data);
                errorText.setText(getString(R.string.no_content_retry));
            }
        }
    }

    /**
     * offset is the one-based item index as a string; both callbacks decide what to finish and
     * show by asking the refresh layout whether a load-more or a refresh is under way.
     */
    public final void loadPage(String type, final String offset) {
        ApiClient.getGameList(type, "", offset, new HttpCallback() {
            @Override
            public void onFailure(String e) {
                // Failure during load-more keeps the current content and only toasts, as does a
                // failed refresh (which has emptied the list); a failure of the first load switches
                // to the network error view.
                if (refreshLayout.isLoadingMore()) {
                    refreshLayout.finishLoadMore();
                    ToastUtils.show(MoreActivity.this, getString(R.string.no_internet));
                } else if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                    ToastUtils.show(MoreActivity.this, getString(R.string.no_internet));
                } else {
                    showState(false, true);
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Refresh is finished for any response; load-more is finished on code 1, and on
                // other codes it stops and keeps the games already shown.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                int code = JsonUtils.getInt(jsonObject, "code");
                if (code == 1) {
                    if (refreshLayout.isLoadingMore()) {
                        refreshLayout.finishLoadMore();
                    }
                    refreshLayout.setHasHeader(true);
                    try {
                        JSONObject dataObject = JsonUtils.getJSONObject(jsonObject, "data");
                        int count = JsonUtils.getInt(dataObject, "count");
                        // Only the first page of a fresh run derives the page count, rounding
                        // count / 20 up: count 45 gives 2 remainder 5, so 3 pages; count 40 gives
                        // exactly 2; count 0 gives 0 and no footer.
                        if (requestOffset == 1 && totalPages == 0) {
                            if (count % LOAD_PAGE_SIZE == 0) {
                                totalPages = count / LOAD_PAGE_SIZE;
                            } else {
                                totalPages = count / LOAD_PAGE_SIZE + 1;
                            }
                            refreshLayout.setHasFooter(totalPages > 1);
                        }
                        if (dataObject != null) {
                            String listJson = dataObject.getString("list");
                            List<GameBean.Data.list> list = new Gson().fromJson(listJson, new TypeToken<List<GameBean.Data.list>>() {
                            }.getType());
                            games.addAll(list);
                            // An empty result shows the no-content view and returns before the
                            // offset and load count advance.
                            if (games.size() == 0) {
                                showState(false, false);
                                return;
                            }
                            adapter.setGames(games);
                            showState(true, false);
                        } else {
                            showState(false, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showState(false, false);
                    }
                    // Also runs after a parse error; the next offset follows the number of games
                    // held. With 45 games: after the first load offset is 21 and loadCount 2 is
                    // not above 3, so the footer shows; after the third, offset is 46 and
                    // loadCount 4 is above 3, so the footer is hidden.
                    requestOffset = games.size() + 1;
                    loadCount++;
                    if (loadCount > totalPages) {
                        refreshLayout.setHasFooter(false);
                    } else {
                        refreshLayout.setHasFooter(true);
                    }
                } else if (refreshLayout.isLoadingMore()) {
                    refreshLayout.finishLoadMore();
                } else {
                    showState(false, false);
                }
            }
        });
    }

    /**
     * Asks for the next block from requestOffset, as set by the last successful response.
     */
    public final BaseFooterView.OnLoadListener footerLoadListener = view -> {
        loadPage(type, String.valueOf(requestOffset));
    };

    /**
     * Resets paging as reload does, but notifies the adapter at once so the grid empties while the
     * first page is fetched again.
     */
    public final BaseHeaderView.OnRefreshListener headerRefreshListener = view -> {
        requestOffset = 1;
        loadCount = 1;
        totalPages = 0;
        if (!games.isEmpty()) {
            games.clear();
            adapter.notifyDataSetChanged();
        }
        loadPage(type, String.valueOf(requestOffset));
    };

    public final MoreAdapter.OnItemClickListener itemClickListener = (view, position) -> {
        // The position comes from the adapter's binding and indexes this same list; a null entry
        // shows an error toast instead of opening a game.
        GameBean.Data.list game = games.get(position);
        if (game != null) {
            EventTracker.track(this, "event_game_click", "更多页", "点击游戏", String.valueOf(game.Id), game.name, "", category, "", "");
            CommonUtils.openGame(MoreActivity.this, game);
        } else {
            ToastUtils.show(this, getString(R.string.game_crash_error));
        }
    };

    public final View.OnClickListener backClickListener = v -> onBackPressed();
}
