/*
 * Drives the discover tab, which holds a horizontal play-history strip, an ad slot and a vertical
 * list of game sections. initData registers with EventBus, loads the history and the ad, then
 * renders the index JSON cached in preferences, or fetches it when that cache is empty. Pull to
 * refresh and a tap on the empty view also call fetchIndexData. A reply caches its "Data" string
 * and passes it to renderIndexData, which fills DiscoverAdapter with titles and Gson-parsed
 * sections. Clicks on history or index items set selectedGame, log a tracker event and open the
 * game, but only while visibleToUser is true. EventBus messages reload the history or redraw the
 * index rows until onDestroy unregisters.
 */
package com.lenovo.heihei.games.ui.home;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b3.ApiClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.base.BaseFragment;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.ui.discover.DiscoverAdapter;
import com.lenovo.heihei.games.ui.history.HistoryAdapter;

import d3.HistoryManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p3.HttpCallback;

import r3.Constants;
import r3.EventTracker;
import r3.SpUtils;
import r3.CommonUtils;

import u3.ToastUtils;

import f3.AdLoader;

public class DiscoverFragment extends BaseFragment {
    public FrameLayout adContainer;
    public View historySection;
    /**
     * refreshHistory replaces this list wholesale with the list from HistoryManager, and the
     * adapter is then given that new reference.
     */
    public List<GameBean.Data.list> historyItems = new ArrayList<>();
    public HistoryAdapter historyAdapter;
    public RecyclerView indexRecycler;
    public DiscoverAdapter discoverAdapter;
    /**
     * renderIndexData points this at the list Gson produces, which is then handed to the adapter.
     */
    public List<GameBean.Data> indexData = new ArrayList<>();
    public SwipeRefreshLayout refreshLayout;
    public View emptyView;
    public ImageView errorIcon;
    public TextView errorInfo;
    /**
     * The last clicked game, which openSelectedGame reads when it opens it.
     */
    public GameBean.Data.list selectedGame;
    /**
     * False until setUserVisibleHint reports visibility, so clicks are ignored until the pager
     * marks this fragment visible.
     */
    public boolean visibleToUser;

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        View home = LayoutInflater.from(context).inflate(R.layout.fragment_discover, contentLayout, true);
        refreshLayout = home.findViewById(R.id.layout_refresh);
        // The refresh spinner cycles through these four colors.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        historySection = home.findViewById(R.id.include_history);
        ImageView flagView = home.findViewById(R.id.img_flag);
        flagView.setAdjustViewBounds(true);
        flagView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The history block reuses a shared section layout, so its icon, title and hidden "more"
        // button are set here in code.
        flagView.setImageResource(R.mipmap.icon_lately);
        TextView titleView = home.findViewById(R.id.tv_name);
        titleView.setText(getString(R.string.play_history));

        LinearLayout moreButton = home.findViewById(R.id.more);
        moreButton.setVisibility(View.GONE);

        RecyclerView historyList = home.findViewById(R.id.rcv_content);
        LinearLayoutManager historyLayout = new LinearLayoutManager(getActivity());
        historyLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        historyList.setLayoutManager(historyLayout);
        historyList.setHasFixedSize(true);
        // With no item animator, the full refresh from setItems redraws without change animations.
        historyList.setItemAnimator(null);
        historyAdapter = new HistoryAdapter(getActivity(), historyItems, historyClickListener);
        historyList.setAdapter(historyAdapter);

        adContainer = home.findViewById(R.id.ad_view_home_top);

        indexRecycler = home.findViewById(R.id.layout_index_recycler);
        // With nested scrolling off, the list does not pass nested-scroll events on to its parent.
        indexRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager indexLayout = new LinearLayoutManager(getActivity());
        indexRecycler.setLayoutManager(indexLayout);
        indexRecycler.setHasFixedSize(true);
        // A dedicated view pool, a cache of 10 off-screen rows and a prefetch of 3 items keep
        // section rows ready to reuse while scrolling.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        indexRecycler.setRecycledViewPool(pool);
        indexRecycler.setItemViewCacheSize(10);
        indexRecycler.setDrawingCacheEnabled(true);
        indexRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        indexLayout.setInitialPrefetchItemCount(3);
        indexRecycler.setItemAnimator(null);

        discoverAdapter = new DiscoverAdapter(getActivity(), indexData);
        indexRecycler.setAdapter(discoverAdapter);
        // Forwards section clicks, together with their category label, to onIndexItemClick.
        discoverAdapter.setCategoryClickListener((view, gameItem, category) -> onIndexItemClick(view, gameItem, category));

        emptyView = home.findViewById(R.id.layout_none);
        // A tap on the empty view retries the network load.
        emptyView.setOnClickListener(emptyClickListener);
        errorIcon = home.findViewById(R.id.img_error_icon);
        errorInfo = home.findViewById(R.id.tv_error_info);
        errorIcon.setImageResource(R.mipmap.icon_no_data);
        errorInfo.setText(getString(R.string.no_content_retry));

        // Pull to refresh always hits the network; the spinner stops on any reply or failure.
        refreshLayout.setOnRefreshListener(() -> fetchIndexData());
    }

    @Override
    public void initData() {
        // Pairs with the unregister in onDestroy; onEventBus receives posts only between the two.
        EventBus.getDefault().register(this);
        // The loading view stays up until renderIndexData runs or a network reply arrives.
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        historySection.setVisibility(View.VISIBLE);
        refreshHistory();
        AdLoader.loadAd(requireActivity(), adContainer);

        // The cache holds the "Data" array string from the last successful fetch, or an empty
        // string after a failure.
        String cache = SpUtils.getString(GamePlanet.getPreferences(), Constants.KEY_GAME_LIST);
        if (!TextUtils.isEmpty(cache)) {
            indexRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // A cached start makes no network call; fresh data comes only from pull to refresh or
            // a tap on the empty view.
            renderIndexData(cache);
        } else {
            fetchIndexData();
        }
    }

    private void fetchIndexData() {
        ApiClient.getDiscoverIndex(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // Any reply, even a null one, hides the loading view and stops the refresh
                // spinner.
                loadingView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // A null response clears the cache and shows the empty view.
                if (response == null) {
                    SpUtils.putString(GamePlanet.getPreferences(), Constants.KEY_GAME_LIST, "");
                    indexRecycler.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    errorIcon.setImageResource(R.mipmap.icon_no_data);
                    errorInfo.setText(getString(R.string.no_content_retry));

                } else {

                    indexRecycler.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    try {
                        // Only the "Data" field is cached, which is the same string
                        // renderIndexData parses; if the field is missing, the cache is cleared
                        // and the empty view shows.
                        SpUtils.putString(GamePlanet.getPreferences(), Constants.KEY_GAME_LIST, response.getString("Data"));
                        renderIndexData(response.getString("Data"));
                    } catch (JSONException e) {
                        SpUtils.putString(GamePlanet.getPreferences(), Constants.KEY_GAME_LIST, "");
                        e.printStackTrace();
                        indexRecycler.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        errorIcon.setImageResource(R.mipmap.icon_no_data);
                        errorInfo.setText(getString(R.string.no_content_retry));
                    }

                }
            }

            @Override
            public void onFailure(String error) {
                // Clearing the cache makes the next start fetch again instead of rendering stale
                // data.
                SpUtils.putString(GamePlanet.getPreferences(), Constants.KEY_GAME_LIST, "");
                loadingView.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // A failure shows a toast and also swaps in the empty view with the no-network
                // icon.
                ToastUtils.show(getActivity(), getString(R.string.no_internet));

                indexRecycler.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                errorIcon.setImageResource(R.mipmap.icon_no_network);
                errorInfo.setText(getString(R.string.no_content_retry));
            }
        });

    }


    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so no further events reach a fragment that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onEventBus(Message msg) {
        // A message with what 10002 reloads the history strip. A message with what 10001 redraws
        // every index row, but only when arg1 is non-zero. Any other value is ignored.
        switch (msg.what) {
            case 10002:
                refreshHistory();
                break;
            case 10001:
                if (msg.arg1!=0) {
                    discoverAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    private void renderIndexData(String data) {
        loadingView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        indexRecycler.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // A message with what 10004 is posted on every render, cached or fetched, before parsing
        // starts.
        Message msg = Message.obtain();
        msg.what = 10004;
        EventBus.getDefault().post(msg);
        try {
            JSONArray jsonArray = new JSONArray(data);
            // Titles are cleared, then two are added per entry: "position:" plus rec_id, then
            // "position:0". For example, rec_ids 7 and 9 give "position:7", "position:0",
            // "position:9", "position:0". An entry without rec_id throws and lands in the catch.
            discoverAdapter.clearTitles();
            int i = 0;

            while (i < jsonArray.length()) {
                JSONObject entry = jsonArray.getJSONObject(i);
                String name = entry.getString("rec_id");
                name = "position:" + name;
                discoverAdapter.addTitle(name);
                name = "position:0";
                discoverAdapter.addTitle(name);
                i++;
            }

            Gson gson = new Gson();
            // Stops the spinner in case a refresh is still showing when the render happens.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // The old list is emptied before the field is pointed at Gson's new list, which
            // setData then passes to the adapter.
            indexData.clear();
            indexData=gson.fromJson(data,new TypeToken<List<GameBean.Data>>(){}.getType());
            discoverAdapter.setData(indexData);
        } catch (JSONException e) {
            e.printStackTrace();
            // Rows that the bad data half built are not shown; the empty view takes their place.
            indexRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            errorIcon.setImageResource(R.mipmap.icon_no_data);
            errorInfo.setText(getString(R.string.no_content_retry));
        }
    }

    /**
     * Public so that the adapter lambda can call it. The tracker gets the game's Id, its name and
     * the section's category label along with fixed labels.
     */
    public final void onIndexItemClick(View v, GameBean.Data.list gameData, String category) {
        selectedGame = gameData;
        if (visibleToUser) {
            EventTracker.track(getActivity(), "event_game_click", "首页", "点击游戏",
                    String.valueOf(selectedGame.Id), selectedGame.name, category, "", "", "");

            openSelectedGame();
        }
    }

    private void onHistoryItemClick(View v, int position) {
        if (visibleToUser) {
            // The position indexes historyItems, which is the same list given to historyAdapter in
            // refreshHistory.
            selectedGame = historyItems.get(position);
            EventTracker.track(getActivity(), "event_game_click", "历史记录", "点击游戏",
                    String.valueOf(selectedGame.Id), selectedGame.name, "", "", "", "");

            openSelectedGame();
        }
    }

    private void onEmptyClick(View view) {
        // Shows the loading view again; the fetch reply hides it.
        loadingView.setVisibility(View.VISIBLE);
        fetchIndexData();
    }

    /**
     * Method references adapt the private handlers to the listener types the adapters and the view
     * expect.
     */
    public final HistoryAdapter.OnItemClickListener historyClickListener = this::onHistoryItemClick;

    public final View.OnClickListener emptyClickListener = this::onEmptyClick;

    public final void refreshHistory() {
        // The previous list is emptied, then replaced by whatever HistoryManager returns.
        if (historyItems != null && historyItems.size() > 0) {
            historyItems.clear();
        }

        historyItems = HistoryManager.getHistory();

        // A null or empty history hides the whole strip, header included.
        if (historyItems == null || historyItems.size() == 0) {
            historySection.setVisibility(View.GONE);
        } else {
            historySection.setVisibility(View.VISIBLE);

        }
        // The adapter always receives the new reference, so its rows match historyItems.
        historyAdapter.setItems(historyItems);
    }

    public final void openSelectedGame() {
        // With no game selected, a crash-error toast is shown instead.
        if (selectedGame != null) {
            CommonUtils.openGame(context,selectedGame);
        } else {
            ToastUtils.show(getActivity(), getString(R.string.game_crash_error));
        }
    }
}
