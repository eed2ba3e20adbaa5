/*
 * Runs the game search screen. On start it loads saved search history and asks for hot keywords,
 * showing a random handful of them as tappable suggestions. It also shows up to six random
 * recommended games, taken from a copy cached in shared preferences for the current day or else
 * fetched. A keyboard search, a history tap or a suggestion tap saves the keyword to the history
 * store and calls searchGames, which fills searchResults and loads further pages through the load
 * footer. Paging state lives in requestOffset, currentPage and totalPages, which text edits and
 * keyboard searches reset, while visibility switches between the recommendation area and the
 * result list.
 */
package com.lenovo.heihei.games.ui.search;

import static com.lenovo.heihei.games.ui.more.MoreActivity.LOAD_PAGE_SIZE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.base.BaseAppCompatActivity;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.bean.SearchKeyBean;
import com.lenovo.heihei.games.bean.SearchRecKeyBean;
import com.lenovo.heihei.games.publics.FlowLayout;
import com.lenovo.heihei.games.publics.fresh.LoadFooterView;
import com.lenovo.heihei.games.publics.fresh.weight.BaseFooterView;
import com.lenovo.heihei.games.publics.fresh.weight.PullRefreshLayout;
import com.lenovo.heihei.games.publics.view.PowerEditText;

import b3.ApiClient;

import d3.SearchHistoryStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import g3.TextChangeListener;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p3.ArrayCallback;
import p3.HttpCallback;

import r3.CommonUtils;
import r3.EventTracker;
import r3.JsonUtils;
import r3.ScreenUtils;

import u3.ToastUtils;

/**
 * initData dereferences views that initView looks up, such as historyRecyclerView and
 * pushRecyclerView, so initView has to have run before initData.
 */
public class SearchActivity extends BaseAppCompatActivity {

    public PowerEditText searchEditText;
    public LinearLayout recommendLayout;
    public PullRefreshLayout refreshLayout;
    public RecyclerView historyRecyclerView;
    public RecyclerView pushRecyclerView;
    public RecyclerView resultRecyclerView;
    public SearchPushAdapter pushAdapter;
    public SearchResultAdapter resultAdapter;
    public SearchHistoryAdapter historyAdapter;
    /**
     * This list is shared with historyAdapter, which shows at most ten of its entries;
     * refreshHistory appends to it and onEventBus empties it first.
     */
    public final List<SearchKeyBean> historyKeys = new ArrayList<>();
    /**
     * Replaced by a new parsed list on each successful hot keyword response.
     */
    public List<SearchRecKeyBean> hotKeyBeans = new ArrayList<>();
    /**
     * Only ever appended to, with the non-empty names from hotKeyBeans; refreshRandomKeywords
     * samples from it.
     */
    public final List<String> hotKeywords = new ArrayList<>();
    /**
     * Holds up to ten sampled hot keywords and is the list handed to the suggest adapter, so
     * suggestion clicks index into it by position.
     */
    public final List<String> randomKeywords = new ArrayList<>();
    public FlowLayout flowLayout;
    public View emptyLayout;
    public ImageView errorIcon;

    public final SearchPushAdapter.SearchPushItemClickListener pushClickListener =
            (view, position) -> onRecommendClick(view, position);
    public final SearchResultAdapter.SearchResultItemClickListener resultClickListener =
            (view, game) -> onResultClick(view, game);
    /**
     * Fired by the load footer when the user asks for more results; with an empty field it shows a
     * prompt toast and sends no request.
     */
    public final BaseFooterView.OnLoadListener loadListener = new BaseFooterView.OnLoadListener() {
        @Override
        public void onLoad(BaseFooterView baseFooterView) {
            String key = searchEditText.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                ToastUtils.show(SearchActivity.this, getString(R.string.search_keyword));
            } else {
                // requestOffset holds the count of loaded results plus one, so later pages request
                // from that offset rather than by page number.
                searchGames(key, String.valueOf(requestOffset));
            }
        }
    };


    /**
     * Backs the result list; fillRecommendations also assigns the parsed recommendation list to
     * this field.
     */
    public List<GameBean.Data.list> searchResults = new ArrayList<>();
    /**
     * Holds the randomly picked recommendations; onRecommendClick looks games up here by adapter
     * position.
     */
    public final List<GameBean.Data.list> recommendGames = new ArrayList<>();

    /**
     * Created lazily on the first call to fillRecommendations and reused after that.
     */
    public Random random;
    public int requestOffset = 1;
    /**
     * Number of the next page to load: it starts at 1, rises by one on each successful search
     * response and is reset to 1 by a new search or an edit.
     */
    public int currentPage = 1;
    /**
     * Zero means the page count has not yet been worked out for the current search; searchGames
     * computes it only while requestOffset is 1.
     */
    public int totalPages = 0;

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        EventTracker.track(this, "event_search_page", "搜索页",
                "进入搜索页", "", "", "", "",
                "", "");
        historyAdapter = new SearchHistoryAdapter(this, historyKeys);
        historyRecyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(historyClickListener);

        pushAdapter = new SearchPushAdapter(this, searchResults, pushClickListener);
        pushRecyclerView.setAdapter(pushAdapter);

        resultAdapter = new SearchResultAdapter(this, searchResults, resultClickListener);
        resultRecyclerView.setAdapter(resultAdapter);

        refreshHistory();
        fetchHotKeywords();

        // Recommendations are cached and requested again only on a new day
        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        SharedPreferences sharedPre = GamePlanet.getInstance().getSharedPreferences("SearchRequestData", Context.MODE_PRIVATE);
        String storeDate = sharedPre.getString("SearchRequestTime", "2022-12-21");
        String searchResult = sharedPre.getString("SearchResult", "");

        // The cache is used only when its stored date matches today and the stored list is
        // non-empty; otherwise a network request replaces it.
        if (TextUtils.equals(storeDate, currentDate) && !TextUtils.isEmpty(searchResult)) {
            fillRecommendations(searchResult);
        } else {
            fetchRecommendations();
        }
    }

    @Override
    public void initView() {
        titleBar.setLeftImageResource(R.mipmap.icon_left);
        titleBar.setLeftImageViewOnClickListener(backClickListener);
        titleBar.setMiddleText(getString(R.string.tv_search));
        contentLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_search);
        searchEditText = findViewById(R.id.et_search);
        refreshLayout = findViewById(R.id.layout_refresh);
        LoadFooterView loadFooterView = findViewById(R.id.layout_load_footer);
        resultRecyclerView = findViewById(R.id.result_recyclerview);
        recommendLayout = findViewById(R.id.layout_recommend);
        recommendLayout.setVisibility(View.VISIBLE);
        historyRecyclerView = findViewById(R.id.history_recyclerview);
        // The history grid uses 10 columns on a tablet and 5 otherwise, so ten history keys fill
        // one row on a tablet and two rows elsewhere.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchActivity.this,
                ScreenUtils.isTablet(context) ? 10 : 5,
                LinearLayoutManager.VERTICAL, false);
        historyRecyclerView.setLayoutManager(gridLayoutManager);
        historyRecyclerView.setHasFixedSize(true);
        historyRecyclerView.setItemAnimator(null);

        flowLayout = findViewById(R.id.layout_flow);
        pushRecyclerView = findViewById(R.id.push_recyclerview);
        emptyLayout = findViewById(R.id.layout_none);
        errorIcon = findViewById(R.id.img_error_icon);
        errorIcon.setImageResource(R.mipmap.icon_no_data);
        searchEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        pushRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadFooterView.setOnLoadListener(loadListener);
        searchEditText.setOnTextChangeListener(textChangeListener);
        searchEditText.setOnFocusChangeListener(focusListener);
        contentLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void fillRecommendations(String jsonContent) {
        // Parses the cached or fetched JSON array, then adds a random selection from it to
        // recommendGames.
        Type listType = new TypeToken<List<GameBean.Data.list>>() {
        }.getType();
        Gson gson = new Gson();
        searchResults = gson.fromJson(jsonContent, listType);

        List<Integer> randomList = new ArrayList<>();
        if (random == null) {
            random = new Random();
        }

        // Picks up to six distinct games at random
        for (int i = 0; i < 6 && i < searchResults.size(); i++) {
            int index = random.nextInt(searchResults.size());
            if (randomList.contains(index)) {
                // Stepping i back repeats this pass whenever an index was already taken, so the
                // loop ends only after min(6, size) distinct picks. For example, 4 games are all
                // added in random order, while 20 games yield six distinct ones.
                i--;
            } else {
                recommendGames.add(searchResults.get(index));
                randomList.add(index);
            }
        }
        pushAdapter.setItems(recommendGames);

    }

    /**
     * Refreshes the tapped entry's timestamp before saving it again, then searches with the
     * current requestOffset, which this path does not reset.
     */
    public final SearchHistoryAdapter.OnItemClickListener historyClickListener =
            position -> {
                SearchKeyBean bean = historyKeys.get(position);
                bean.timestamp = CommonUtils.getCurrentTime();
                SearchHistoryStore.save(bean);
                searchEditText.setText(bean.keyWord);
                searchEditText.setSelection(bean.keyWord.length());
                searchGames(bean.keyWord, String.valueOf(requestOffset));
            };

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void refreshHistory() {
        historyKeys.addAll(SearchHistoryStore.loadAll());
        if (historyKeys.size() == 0) {
            historyRecyclerView.setVisibility(View.GONE);
        } else {
            historyRecyclerView.setVisibility(View.VISIBLE);
        }
        historyAdapter.notifyDataSetChanged();
    }

    public final void fetchRecommendations() {
        // Today's date and the array are written to shared preferences only on a non-empty
        // success, so an empty or failed response is fetched again the next time initData runs.
        ApiClient.requestRecommendGames(new ArrayCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (jsonArray != null && jsonArray.length() > 0) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    String date = format.format(new Date());
                    SharedPreferences pre = GamePlanet.getInstance().getSharedPreferences("SearchRequestData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pre.edit();
                    editor.putString("SearchResult", jsonArray.toString());
                    editor.putString("SearchRequestTime", date);
                    editor.apply();
                    emptyLayout.setVisibility(View.GONE);
                    pushRecyclerView.setVisibility(View.VISIBLE);
                    // The JSON is cached before being parsed for display.
                    fillRecommendations(jsonArray.toString());
                } else {
                    pushRecyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    errorIcon.setImageResource(R.mipmap.icon_no_data);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                pushRecyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                errorIcon.setImageResource(R.mipmap.icon_no_network);
            }
        });
    }

    public final void fetchHotKeywords() {
        // Dismisses the loading indicator on both success and failure; parsed names are added to
        // hotKeywords, so repeated calls add to what is already there.
        ApiClient.requestHotKeywords(new ArrayCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                dismissLoading();
                Type listType = new TypeToken<List<SearchRecKeyBean>>() {
                }.getType();
                Gson gson = new Gson();
                hotKeyBeans = gson.fromJson(jsonArray.toString(), listType);
                for (int i = 0; i < hotKeyBeans.size(); i++) {
                    String keyword = hotKeyBeans.get(i).name;
                    if (!TextUtils.isEmpty(keyword)) {
                        hotKeywords.add(keyword);
                    }
                }
                // Suggestions are drawn only once the hot keyword list has been parsed.
                refreshRandomKeywords();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
            }
        });
    }

    /**
     * Handles the keyboard search action, falling back to the hint text when the field is empty.
     * It returns false in every case, so the action is not marked as consumed.
     */
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchEditText.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                keyword = searchEditText.getHint().toString().trim();
            }
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.show(this, getString(R.string.search_keyword));
                return false;
            }
            SearchKeyBean bean = new SearchKeyBean();
            bean.keyWord = keyword;
            bean.timestamp = CommonUtils.getCurrentTime();
            SearchHistoryStore.save(bean);
            // The same text again starts from the first page, as an edit would.
            requestOffset = 1;
            currentPage = 1;
            totalPages = 0;
            searchGames(bean.keyWord, String.valueOf(requestOffset));
        }
        return false;
    }

    /**
     * Logs the click with the game's id and name, then opens the game picked at that position.
     */
    public final void onRecommendClick(View view, int position) {
        EventTracker.track(this, "event_game_click", "搜索页-推荐",
                "点击游戏", String.valueOf(recommendGames.get(position).Id),
                recommendGames.get(position).name, "", "", "", "");
        CommonUtils.openGame(this, recommendGames.get(position));
    }

    /**
     * Same as onRecommendClick, but the game object comes straight from the result adapter.
     */
    public final void onResultClick(View view, GameBean.Data.list game) {
        EventTracker.track(this, "event_game_click", "搜索结果页",
                "点击游戏", String.valueOf(game.Id),
                game.name, "", "", "", "");
        CommonUtils.openGame(this, game);
    }

    /**
     * Drops the call with no request when CommonUtils.isFastClick reports a rapid repeat;
     * otherwise it hides the keyboard, shows loading and requests the given offset.
     */
    public final void searchGames(String keyword, String offset) {
        if (CommonUtils.isFastClick(this)) return;
        CommonUtils.hideKeyboard(searchEditText, this);
        showLoading(getString(R.string.loading));
        // The offset argument is the value of requestOffset, which after the first load is a
        // result count plus one, not a page index.
        ApiClient.getGameList("", keyword, offset, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismissLoading();
                // Whether this response is a load-more is read from the refresh layout's state,
                // not from the offset that was sent.
                boolean loadingMore = refreshLayout.isLoadingMore();
                // A new search starts the list afresh; a load-more response is added below it.
                if (!loadingMore) searchResults.clear();
                if (loadingMore) {
                    refreshLayout.finishLoadMore();
                } else {
                    contentLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                }

                // Only a code of 1 is treated as success; any other code shows the no-content
                // toast and leaves the paging state unchanged.
                if (JsonUtils.getInt(jsonObject, "code") == 1) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh();
                    }
                    refreshLayout.setHasHeader(true);
                    try {
                        JSONObject dataJson = JsonUtils.getJSONObject(jsonObject, "data");
                        int totalCount = JsonUtils.getInt(dataJson, "count");
                        if (requestOffset == 1) {
                            // The page count rounds up. With a page size of 20, a count of 45
                            // gives 45/20 = 2 with remainder 5, so 3 pages and the footer is
                            // shown; a count of 20 gives exactly 1 page and no footer.
                            if (totalPages == 0) {
                                totalPages = totalCount % LOAD_PAGE_SIZE == 0 ? totalCount / LOAD_PAGE_SIZE : totalCount / LOAD_PAGE_SIZE + 1;
                                refreshLayout.setHasFooter(totalPages > 1);
                            }
                        }
                        if (dataJson != null) {
                            // getString throws JSONException when "list" is absent; the catch
                            // below then shows the no-content toast.
                            String listJson = dataJson.getString("list");
                            Type listType = new TypeToken<List<GameBean.Data.list>>() {
                            }.getType();
                            Gson gson = new Gson();
                            List<GameBean.Data.list> list = gson.fromJson(listJson, listType);
                            searchResults.addAll(list);
                            if (searchResults.size() == 0) {
                                showNoContentToast();
                                // Returning here skips the paging update below, so requestOffset
                                // and currentPage stay where they were when the list is empty.
                                return;
                            } else {
                                // The keyword is passed to the adapter together with the results.
                                resultAdapter.setData(keyword, searchResults);
                                refreshLayout.setVisibility(View.VISIBLE);
                                recommendLayout.setVisibility(View.GONE);
                            }
                        } else {
                            showNoContentToast();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showNoContentToast();
                    }
                    // This is based on all results loaded so far. For example, 20 results give a
                    // requestOffset of 21.
                    requestOffset = searchResults.size() + 1;
                    currentPage++;
                    // With 3 pages, the first success sets currentPage to 2 and keeps the footer.
                    // After the third success currentPage is 4, which is greater than 3, so the
                    // footer is removed.
                    refreshLayout.setHasFooter(currentPage <= totalPages);
                } else {
                    showNoContentToast();
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                    // The no-network toast is shown only during a pull refresh or a load-more.
                    // Other failures show the no-content message and clear the field.
                    ToastUtils.show(SearchActivity.this, getString(R.string.no_internet));
                } else if (refreshLayout.isLoadingMore()) {
                    refreshLayout.finishLoadMore();
                    ToastUtils.show(SearchActivity.this, getString(R.string.no_internet));
                } else {
                    showNoContentToast();
                }
            }
        });
    }

    /**
     * Clears both the text and the hint, so a later keyboard search with an empty field has no
     * hint to fall back on and shows the enter-keyword toast instead.
     */
    public final void showNoContentToast() {
        searchEditText.setText("");
        searchEditText.setHint("");
        ToastUtils.show(this, getString(R.string.no_content));
    }

    /**
     * Rebuilds the suggestion adapter from up to ten hot keywords in random order. For example, 4
     * keywords give 4 suggestions and 15 give 10; the index array is sized to hotKeywords, so i
     * never passes its end.
     */
    public final void refreshRandomKeywords() {
        randomKeywords.clear();
        // Holds a shuffled sequence of 1-based indices
        int[] randomIntArr = CommonUtils.getRandomArray(hotKeywords.size());
        for (int i = 0; i < 10; i++) {
            if (i < hotKeywords.size()) {
                int pos = randomIntArr[i];
                randomKeywords.add(hotKeywords.get(pos - 1));
            }
        }

        SearchSuggestAdapter adapter = new SearchSuggestAdapter(SearchActivity.this,
                randomKeywords, suggestClickListener);

        flowLayout.setAdapter(adapter);
    }

    /**
     * Any text change returns the screen to recommendations and resets paging, so the next search
     * starts from the first page.
     */
    public final TextChangeListener textChangeListener = new TextChangeListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            recommendLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            requestOffset = 1;
            currentPage = 1;
            totalPages = 0;
            // The keyword is cleared in the result adapter, which keeps the same list.
            resultAdapter.setData("", searchResults);
        }
    };

    /**
     * True until the field first gains focus.
     */
    public boolean firstFocus = true;
    public final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only the first focus wipes the preset text and hint; later focus changes leave the
            // field alone.
            if (hasFocus && firstFocus) {
                searchEditText.setText("");
                searchEditText.setHint("");
                firstFocus = false;
            }
        }
    };

    public final View.OnClickListener backClickListener = v -> onBackClicked(v);

    public final SearchSuggestAdapter.OnSuggestClickListener suggestClickListener = new SearchSuggestAdapter.OnSuggestClickListener() {
        @Override
        public void onSuggestClick(int position) {
            // Only the part before the first '#' is searched, so a suggestion "abc#2" searches for
            // "abc", and one without '#' is used whole.
            String keyword = randomKeywords.get(position).split("#")[0];
            SearchKeyBean bean = new SearchKeyBean();
            bean.keyWord = keyword;
            bean.timestamp = CommonUtils.getCurrentTime();
            SearchHistoryStore.save(bean);
            searchEditText.setText(bean.keyWord);
            searchEditText.setSelection(bean.keyWord.length());
            searchGames(bean.keyWord, String.valueOf(requestOffset));
        }
    };

    @Override
    public void onBackPressed() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.
                    hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            searchEditText.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message message) {
        if (message.what == 10000) {
            historyKeys.clear();
            refreshHistory();
        }
    }
}
