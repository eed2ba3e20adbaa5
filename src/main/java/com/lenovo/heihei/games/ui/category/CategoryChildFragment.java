/*
 * Shows one category's games in a paged grid with pull-to-refresh, load-more and a banner ad. The
 * category comes in through newInstance, and initData reads it, builds the adapter over gameList
 * and asks for the first page. Every request goes through loadPage with category.id and
 * requestOffset: first load, refresh, the base class's retry (showLoading) and load-more. Its
 * callback appends to gameList, moves the paging counters forward and switches the base class's
 * loading, content and error views through updateStateView. The EventBus registration made in
 * initData is undone in onDestroy.
 */
package com.lenovo.heihei.games.ui.category;

import static com.lenovo.heihei.games.ui.more.MoreActivity.LOAD_PAGE_SIZE;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.base.BaseFragment;
import com.lenovo.heihei.games.bean.CategoryBean;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.publics.fresh.weight.BaseFooterView;
import com.lenovo.heihei.games.publics.fresh.weight.BaseHeaderView;
import com.lenovo.heihei.games.publics.fresh.weight.PullRefreshLayout;

import b3.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import f3.AdLoader;

import p3.HttpCallback;

import u3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import r3.JsonUtils;
import r3.ScreenUtils;

public class CategoryChildFragment extends BaseFragment {

    public FrameLayout adContainer;
    public CategoryBean category;
    public CategoryChildAdapter adapter;
    public PullRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * 1-based position of the next item to ask for; each successful page sets it to
     * gameList.size() + 1, so after 20 loaded items the next request starts at 21.
     */
    public int requestOffset = 1;
    /**
     * Number of the next page to load, counted from 1; the footer stays on while it is no greater
     * than pageCount.
     */
    public int pageNumber = 1;
    /**
     * Total pages, worked out once from the server's count on the first page after a reset; 0
     * means it is not known yet.
     */
    public int pageCount = 0;
    /**
     * The adapter is built over this one instance, so the list is cleared and appended in place
     * and never replaced.
     */
    public final List<GameBean.Data.list> gameList = new ArrayList<>();

    /**
     * initData reads the category back under the same "categoryBean" key; without it category
     * stays null and nothing is requested.
     */
    public static CategoryChildFragment newInstance(CategoryBean category) {
        CategoryChildFragment fragment = new CategoryChildFragment();
        Bundle args = new Bundle();
        args.putParcelable("categoryBean", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void initView() {
        // The base title bar is hidden, and the layout is inflated straight into the base
        // contentLayout, so the base class's view switching shows or hides the whole grid.
        titleBar.setVisibility(View.GONE);
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_category_child, contentLayout, true);

        refreshLayout = view.findViewById(R.id.layout_refresh);
        adContainer = view.findViewById(R.id.ad_category_fragment_list);
        BaseHeaderView headerView = view.findViewById(R.id.refresh_header);
        BaseFooterView footerView = view.findViewById(R.id.layout_load_footer);
        recyclerView = view.findViewById(R.id.recycler_view);

        // Pull-to-refresh stays off until a page comes back with code 1, which turns the header
        // on.
        refreshLayout.setHasHeader(false);
        headerView.setOnRefreshListener(headerRefreshListener);
        footerView.setOnLoadListener(footerLoadListener);

        // Three columns on tablets, two otherwise.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), ScreenUtils.isTablet(context) ? 3 : 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so onEventBus is only called while the
        // fragment exists.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            category = bundle.getParcelable("categoryBean");
        }
        if (category != null) {
            // The adapter wraps gameList itself, so games appended by the load callback appear
            // once the adapter is told about them.
            adapter = new CategoryChildAdapter(context, category.title, gameList);
            AdLoader.loadBanner(context, adContainer, context.getString(R.string.ad_list_banner_unit_id));
            loadPage(String.valueOf(category.id), String.valueOf(requestOffset));
            recyclerView.setAdapter(adapter);
        }

    }

    /**
     * Retry path from the error view: it clears paging state and the list exactly as onRefresh
     * does, but shows the full-screen loading view while the first page is fetched again.
     */
    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        requestOffset = 1;
        pageNumber = 1;
        pageCount = 0;
        // Once rows are removed from the shared list, the adapter must be told, or the grid would
        // still bind positions that no longer exist.
        if (!gameList.isEmpty()) {
            gameList.clear();
            adapter.notifyDataSetChanged();
        }
        loadPage(String.valueOf(category.id), String.valueOf(requestOffset));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onEventBus(Message msg) {
        // 10001: collection list changed
        if (msg.what == 10001 && msg.arg1 != 2) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Carries on from requestOffset, which the last successful page placed just past the items
     * already shown.
     */
    private void onLoadMore(BaseFooterView footer) {
        loadPage(String.valueOf(category.id), String.valueOf(requestOffset));
    }

    private void onRefresh(BaseHeaderView header) {
        requestOffset = 1;
        pageNumber = 1;
        pageCount = 0;
        if (!gameList.isEmpty()) {
            gameList.clear();
            adapter.notifyDataSetChanged();
        }
        loadPage(String.valueOf(category.id), String.valueOf(requestOffset));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final BaseFooterView.OnLoadListener footerLoadListener = this::onLoadMore;

    public final BaseHeaderView.OnRefreshListener headerRefreshListener = this::onRefresh;

    public final void loadPage(String categoryId, String offset) {
        ApiClient.getGameList(categoryId, "", offset, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                // A running refresh is ended on any reply, whatever its code.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }

                int code = JsonUtils.getInt(object, "code");
                // On other codes than 1 a load-more stops and keeps the list.
                if (code == 1) {
                    if (refreshLayout.isLoadingMore()) {
                        refreshLayout.finishLoadMore();
                    }
                    refreshLayout.setHasHeader(true);

                    JSONObject data;
                    try {
                        data = JsonUtils.getJSONObject(object, "data");
                        int count = JsonUtils.getInt(data, "count");
                        // Only the first request after a reset sets the page count. For example, a
                        // count of 45 with a page size of 20 gives 45 / 20 = 2 plus 1 for the
                        // remainder, so 3 pages, and the footer is shown because 3 > 1.
                        if (requestOffset == 1 && pageCount == 0) {
                            pageCount = count % LOAD_PAGE_SIZE == 0 ? count / LOAD_PAGE_SIZE : (count / LOAD_PAGE_SIZE + 1);
                            refreshLayout.setHasFooter(pageCount > 1);
                        }

                        if (data != null) {
                            String listJson = data.getString("list");
                            Gson gson = new Gson();
                            List<GameBean.Data.list> list = gson.fromJson(listJson, new TypeToken<List<GameBean.Data.list>>() {
                            }.getType());
                            gameList.addAll(list);

                            // An empty list at this point means no page has returned anything, so
                            // the no-data view is shown and the return leaves the counters
                            // unchanged.
                            if (gameList.size() == 0) {
                                updateStateView(false, false);
                                return;
                            } else {
                                adapter.setItems(gameList);
                                updateStateView(true, false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        updateStateView(false, false);
                    }

                    // Tracing 20 games per page with pageCount 3: after the first page
                    // requestOffset is 21 and pageNumber 2, so the footer stays; after the third
                    // page pageNumber is 4, which is greater than 3, so the footer is hidden.
                    requestOffset = gameList.size() + 1;
                    pageNumber++;
                    refreshLayout.setHasFooter(pageNumber <= pageCount);

                } else if (refreshLayout.isLoadingMore()) {
                    refreshLayout.finishLoadMore();
                } else {
                    updateStateView(false, false);
                }
            }

            @Override
            public void onFailure(String message) {
                if (refreshLayout.isLoadingMore()) {
                    refreshLayout.finishLoadMore();
                    ToastUtils.show(getActivity(), getString(R.string.no_internet));
                } else if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                    ToastUtils.show(getActivity(), getString(R.string.no_internet));
                } else {
                    updateStateView(false, true);
                }
            }
        });
    }

    /**
     * hasContent shows the grid. Otherwise the error view is shown, and isNoNetwork chooses
     * between the no-network and no-content image and text.
     */
    private void updateStateView(boolean hasContent, boolean isNoNetwork) {
        if (hasContent) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            if (isNoNetwork) {
                errorImage.setImageResource(R.mipmap.icon_no_network);
                errorText.setText(getString(R.string.no_network_retry));
            } else {
                errorImage.setImageResource(R.mipmap.icon_no_data);
                errorText.setText(getString(R.string.no_content_retry));
            }
        }
    }
}
