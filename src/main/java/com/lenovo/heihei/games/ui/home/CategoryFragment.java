/*
 * Shows a vertical list of categories beside a pager with one child fragment per category, and
 * keeps the two in step. initView must run before initData, because it creates the RecyclerView
 * and the pager that initData and the loaders use. initData parses the category JSON cached in
 * preferences and falls back to fetchCategories only when that cache is empty, while showLoading
 * always fetches. A non-empty reply is cached, parsed with Gson into CategoryBean objects, handed
 * to the adapter and turned into child fragments. An empty reply or a failure clears the cache and
 * shows the error view. Tapping a category selects its row and jumps the pager to the same index.
 */
package com.lenovo.heihei.games.ui.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b3.ApiClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.base.BaseFragment;
import com.lenovo.heihei.games.bean.CategoryBean;
import com.lenovo.heihei.games.publics.cantview.CantSlideViewPager;
import com.lenovo.heihei.games.ui.category.CategoryAdapter;
import com.lenovo.heihei.games.ui.category.CategoryChildFragment;

import g3.OnItemClickListener;

import androidx.annotation.NonNull;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import p3.ArrayCallback;
import r3.Constants;
import r3.SpUtils;

public class CategoryFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public CategoryAdapter categoryAdapter;
    public CantSlideViewPager viewPager;
    /**
     * Stays null until the cache or a fetch fills it, so the adapter is first built with null.
     */
    public List<CategoryBean> categories;
    /**
     * Each successful load appends one fragment per category, and the pager adapter reads its
     * count and pages straight from this list.
     */
    public final List<CategoryChildFragment> childFragments = new ArrayList<>();

    public final OnItemClickListener adapterListener = new OnItemClickListener() {
        @Override
        public void onItemClick(RecyclerView.ViewHolder viewHolder) {
            // The row index doubles as the page index, because the pages are built in the same
            // order as the categories.
            int position = viewHolder.getAdapterPosition();
            categoryAdapter.setSelectedPosition(position);
            // Passing false switches to the page at once, without a scroll animation.
            viewPager.setCurrentItem(position, false);
        }
    };

    @Override
    public void initView() {
        titleBar.setVisibility(View.GONE);
        // With attachToRoot true the layout goes into contentLayout and the call returns
        // contentLayout, so the lookups below search its children.
        View root = LayoutInflater.from(context).inflate(R.layout.fragment_category, contentLayout, true);
        recyclerView = root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        viewPager = root.findViewById(R.id.slide_viewpager);
    }

    @Override
    public void initData() {
        categoryAdapter = new CategoryAdapter(context, categories, adapterListener);
        recyclerView.setAdapter(categoryAdapter);

        loadCachedCategories();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        // Unlike initData, this path ignores the cache and always goes to the network.
        fetchCategories();
    }

    public final void fetchCategories() {
        ApiClient.getCategoryList(new ArrayCallback() {
            @Override
            public void onSuccess(JSONArray arr) {
                if (arr != null && arr.length() > 0) {
                    // The raw array is stored before parsing, so loadCachedCategories later parses
                    // exactly the same string.
                    SpUtils.putString(GamePlanet.getPreferences(), Constants.CATEGORY_CACHE_KEY, arr.toString());
                    Type listType = new TypeToken<List<CategoryBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    categories = gson.fromJson(arr.toString(), listType);
                    // A list that parses to nothing shows the no-data error rather than the
                    // network one.
                    if (categories == null || categories.size() == 0) {
                        showStatusViews(false, false);
                        return;
                    }
                    categoryAdapter.setItems(categories);
                    showStatusViews(true, false);

                    for (CategoryBean cb : categories) {
                        childFragments.add(CategoryChildFragment.newInstance(cb));
                    }

                    // Keeps every page alive. For example, with 5 categories the limit is 4, so
                    // all five fragments stay built.
                    viewPager.setOffscreenPageLimit(childFragments.size() - 1);
                    // getChildFragmentManager throws when the fragment is not attached, so a reply
                    // that arrives after detaching stops here, before the pager gets an adapter.
                    if (!isAdded()) {
                        return;
                    }

                    viewPager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager()));
                    // The first category starts out selected, so the highlighted row matches page
                    // 0.
                    categoryAdapter.setSelectedPosition(0);
                    viewPager.setCurrentItem(0, false);


                } else {
                    showStatusViews(false, false);
                    // Clearing the cache makes the next loadCachedCategories go to the network
                    // again.
                    SpUtils.putString(GamePlanet.getPreferences(), Constants.CATEGORY_CACHE_KEY, "");
                }
            }

            @Override
            public void onFailure(String err) {
                showStatusViews(false, true);
                SpUtils.putString(GamePlanet.getPreferences(), Constants.CATEGORY_CACHE_KEY, "");
            }
        });
    }

    public final void loadCachedCategories() {
        // Holds the array string stored by fetchCategories, or an empty string after an empty
        // reply or a failure.
        String jsString=SpUtils.getString(GamePlanet.getPreferences(), Constants.CATEGORY_CACHE_KEY);
        if (!TextUtils.isEmpty(jsString)) {
            Type listType = new TypeToken<List<CategoryBean>>() {
            }.getType();
            Gson gson = new Gson();
            categories = gson.fromJson(jsString, listType);
            if (categories == null || categories.size() == 0) {
                showStatusViews(false, false);
                return;
            }
            categoryAdapter.setItems(categories);
            showStatusViews(true, false);

            for (CategoryBean cb : categories) {
                childFragments.add(CategoryChildFragment.newInstance(cb));
            }

            viewPager.setOffscreenPageLimit(childFragments.size() - 1);
            if (!isAdded()) {
                return;
            }

            viewPager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager()));
            categoryAdapter.setSelectedPosition(0);
            viewPager.setCurrentItem(0, false);
        } else {
            // An empty cache is the only case in which initData triggers a fetch.
            fetchCategories();
        }
    }

    /**
     * Maps outcomes to views: (true, any) shows the content, (false, true) the no-network error,
     * and (false, false) the no-data error. The loading view is hidden in every case.
     */
    private void showStatusViews(boolean hasCategory, boolean isNetworkIssue) {
        if (hasCategory) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            // The texts come through the view, so a reply after the fragment is detached shows too.
            if (isNetworkIssue) {
                errorImage.setImageResource(R.mipmap.icon_no_network);
                errorText.setText(R.string.no_network_retry);
            } else {
                errorImage.setImageResource(R.mipmap.icon_no_data);
                errorText.setText(R.string.no_content_retry);
            }
        }
    }

    /**
     * Declared as an inner class, so it reads the fragment's childFragments list directly.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return childFragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Returns the already built instance for the position instead of creating a fresh one.
            return childFragments.get(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
