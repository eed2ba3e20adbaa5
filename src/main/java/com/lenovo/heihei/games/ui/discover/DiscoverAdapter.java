/*
 * Builds the discover screen as a vertical list of section rows, where each row's kind comes from
 * a string in titles and its content from the shared data list of categories. Callers append rows
 * with addTitle, empty them with clearTitles and swap categories with setData, and each of these
 * redraws the whole list. A bound section row creates a nested DiscoverItemAdapter over one
 * category and shows it in a grid or a horizontal strip. Game taps from the nested adapters go to
 * the listener set through setCategoryClickListener, and "more" taps start MoreActivity with the
 * category's type and title.
 */
package com.lenovo.heihei.games.ui.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.ui.more.MoreActivity;

import java.util.ArrayList;
import java.util.List;

import f3.AdLoader;
import r3.ScreenUtils;

public class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes; TYPE_FEATURED, TYPE_HOT and TYPE_ALL are also passed to
     * DiscoverItemAdapter, which picks its item layout and binding from them.
     */
    public static final int TYPE_AD = 0;
    public static final int TYPE_FEATURED = 1;
    public static final int TYPE_HOT = 2;
    public static final int TYPE_ALL = 3;

    /**
     * Row keys, one entry per row, so its size is the item count; only the digit inside each entry
     * matters to getItemViewType.
     */
    public final List<String> titles;
    public final Context context;
    /**
     * Categories behind the section rows, indexed by row position minus a per-type offset, so
     * entries do not line up one-to-one with titles.
     */
    public List<GameBean.Data> data;
    /**
     * Receives game taps from every nested adapter; the forwarding methods call it directly, so it
     * must be set before a game can be tapped.
     */
    public OnCategoryClickListener categoryListener;

    public DiscoverAdapter(Context context, List<GameBean.Data> list) {
        this.context = context;
        this.data = list;
        // Starts empty, so the list shows no rows until addTitle is called.
        titles = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Digits are tested in the order 0, 1, 2, 3 and the first one found wins, so a title such
        // as "12" maps to TYPE_FEATURED and "20" maps to TYPE_AD.
        if (titles.get(position).contains("0")) {
            return TYPE_AD;
        } else if (titles.get(position).contains("1")) {
            return TYPE_FEATURED;
        } else if (titles.get(position).contains("2")) {
            return TYPE_HOT;
        } else if (titles.get(position).contains("3")) {
            return TYPE_ALL;
        }
        // A title with none of the digits 0 to 3 gets this value, which no case in
        // onCreateViewHolder matches, so its row is built by the default branch as an
        // EmptyViewHolder.
        return 80000;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addTitle(String title) {
        titles.add(title);
        // getItemCount reads titles directly, so every change to the list has to be followed by a
        // notify call like this one.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            AdViewHolder adViewHolder = (AdViewHolder) holder;
            // The ad row reads no data entry; it only loads a banner into its container, using the
            // unit id stored in resources.
            AdLoader.loadBanner(context, adViewHolder.adContainer, context.getString(R.string.ad_home_banner_unit_id));

        } else if (holder instanceof FeaturedViewHolder) {
            final FeaturedViewHolder featuredViewHolder = (FeaturedViewHolder) holder;
            featuredViewHolder.image.setImageResource(R.mipmap.icon_featured);
            // Featured rows use no offset: a featured row at position p shows data[p], and
            // onFeaturedMoreClick opens that same entry.
            featuredViewHolder.title.setText(data.get(position).title);
            featuredViewHolder.moreButton.setOnClickListener(v -> onFeaturedMoreClick(position, v));

            // Two columns on phones and three on tablets, as ScreenUtils.isTablet reports.
            GridLayoutManager layoutManager = new GridLayoutManager(context,
                    ScreenUtils.isTablet(context) ? 3 : 2, LinearLayoutManager.VERTICAL, false);
            featuredViewHolder.recyclerView.setLayoutManager(layoutManager);
            featuredViewHolder.recyclerView.setHasFixedSize(true);
            // The nested list gets a fixed size and no item animator; it is set up again on every
            // bind, and a fresh adapter replaces the previous one.
            featuredViewHolder.recyclerView.setItemAnimator(null);

            // Each bind builds a new nested adapter over this row's category and routes its game
            // taps back through onFeaturedItemClick.
            final DiscoverItemAdapter itemAdapter = new DiscoverItemAdapter(context, TYPE_FEATURED, data.get(position));
            featuredViewHolder.recyclerView.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener((v, game, category) -> onFeaturedItemClick(v, game, category));

        } else if (holder instanceof HotViewHolder) {
            final HotViewHolder hotViewHolder = (HotViewHolder) holder;
            hotViewHolder.image.setImageResource(R.mipmap.icon_hot);
            // Hot rows are offset by one: a hot row at position 2 shows data[1], and
            // onHotMoreClick subtracts the same one, so its more button opens data[1] too.
            hotViewHolder.title.setText(data.get(position - 1).title);
            hotViewHolder.moreButton.setOnClickListener(v -> onHotMoreClick(position, v));

            // Hot games scroll sideways in a single strip instead of a grid.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            hotViewHolder.recyclerView.setLayoutManager(layoutManager);
            hotViewHolder.recyclerView.setHasFixedSize(true);
            hotViewHolder.recyclerView.setItemAnimator(null);

            final DiscoverItemAdapter itemAdapter = new DiscoverItemAdapter(context, TYPE_HOT, data.get(position - 1));
            hotViewHolder.recyclerView.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener((v, game, category) -> onHotItemClick(v, game, category));


        } else if (holder instanceof AllViewHolder) {
            final AllViewHolder allViewHolder = (AllViewHolder) holder;
            allViewHolder.image.setImageResource(R.mipmap.icon_all);
            // All rows are offset by two: an all row at position 3 shows data[1], and
            // onAllMoreClick applies the same position - 2.
            allViewHolder.title.setText(data.get(position - 2).title);
            allViewHolder.moreButton.setOnClickListener(v -> onAllMoreClick(position, v));

            GridLayoutManager layoutManager = new GridLayoutManager(context,
                    ScreenUtils.isTablet(context) ? 3 : 2, LinearLayoutManager.VERTICAL, false);
            allViewHolder.recyclerView.setLayoutManager(layoutManager);
            allViewHolder.recyclerView.setHasFixedSize(true);
            allViewHolder.recyclerView.setItemAnimator(null);

            final DiscoverItemAdapter itemAdapter = new DiscoverItemAdapter(context, TYPE_ALL, data.get(position - 2));
            allViewHolder.recyclerView.setAdapter(itemAdapter);
            itemAdapter.setOnItemClickListener((v, game, category) -> onAllItemClick(v, game, category));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Featured, hot and all rows inflate the same section layout and differ only in holder
        // class, which is what onBindViewHolder tests with instanceof.
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_AD: {
                View adView = LayoutInflater.from(context).inflate(R.layout.view_banner_ad, parent, false);
                viewHolder = new AdViewHolder(adView);
                break;
            }
            case TYPE_FEATURED: {
                View view = LayoutInflater.from(context).inflate(R.layout.game_normal_item, parent, false);
                viewHolder = new FeaturedViewHolder(view);
                break;
            }
            case TYPE_HOT: {
                View view = LayoutInflater.from(context).inflate(R.layout.game_normal_item, parent, false);
                viewHolder = new HotViewHolder(view);
                break;
            }
            case TYPE_ALL: {
                View view = LayoutInflater.from(context).inflate(R.layout.game_normal_item, parent, false);
                viewHolder = new AllViewHolder(view);
                break;
            }
            default: {
                // Any unknown type inflates the empty item layout, and EmptyViewHolder then hides
                // its inner content.
                View view = LayoutInflater.from(context).inflate(R.layout.game_empty_item, parent, false);
                viewHolder = new EmptyViewHolder(view);
                break;
            }
        }
        return viewHolder;
    }

    public final void onFeaturedItemClick(View v, GameBean.Data.list game, String category) {
        // Passes on the game and the category title that the nested adapter supplies, without
        // changing either.
        categoryListener.onCategoryClick(v, game, category);
    }

    private void onFeaturedMoreClick(int position, View v) {
        openMoreActivity(position);
    }

    public final void onHotItemClick(View v, GameBean.Data.list game, String category) {
        categoryListener.onCategoryClick(v, game, category);
    }

    /**
     * Removes the same offset of one used when binding hot rows, so the opened category matches
     * the row's title.
     */
    public final void onHotMoreClick(int position, View v) {
        openMoreActivity(position - 1);
    }

    public final void onAllItemClick(View v, GameBean.Data.list game, String category) {
        categoryListener.onCategoryClick(v, game, category);
    }

    public final void onAllMoreClick(int position, View v) {
        openMoreActivity(position - 2);
    }

    /**
     * Takes a data index, not a row position, because each caller has already removed its row's
     * offset; the category's type and title travel as the extras "type" and "category".
     */
    public final void openMoreActivity(int position) {
        Intent intent = new Intent();
        intent.setClass(context, MoreActivity.class);
        intent.putExtra("type", data.get(position).type);
        intent.putExtra("category", data.get(position).title);
        context.startActivity(intent);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<GameBean.Data> dataList) {
        // Only the category list is replaced; titles stay, so the rows keep their kinds and rebind
        // against the new entries.
        this.data = dataList;
        notifyDataSetChanged();
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
            // Hiding layout_empty leaves a row with no visible content for titles that have no
            // recognised digit.
            view.findViewById(R.id.layout_empty).setVisibility(View.GONE);
        }
    }

    /**
     * The featured, hot and all holders look up the same four view ids from the shared section
     * layout.
     */
    public static class FeaturedViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;
        public LinearLayout moreButton;
        public RecyclerView recyclerView;

        public FeaturedViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_flag);
            title = view.findViewById(R.id.tv_name);
            moreButton = view.findViewById(R.id.more);
            recyclerView = view.findViewById(R.id.rcv_content);
        }
    }

    public static class HotViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public LinearLayout moreButton;
        public ImageView image;
        public TextView title;

        public HotViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_flag);
            title = view.findViewById(R.id.tv_name);
            moreButton = view.findViewById(R.id.more);
            recyclerView = view.findViewById(R.id.rcv_content);
        }
    }

    public static class AllViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout moreButton;
        public ImageView image;
        public RecyclerView recyclerView;
        public TextView title;

        public AllViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_flag);
            title = view.findViewById(R.id.tv_name);
            moreButton = view.findViewById(R.id.more);
            recyclerView = view.findViewById(R.id.rcv_content);
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout adContainer;

        public AdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.ad_view_container);
        }
    }

    /**
     * One listener serves every section; the most recent call replaces any earlier listener.
     */
    public final void setCategoryClickListener(OnCategoryClickListener listener) {
        this.categoryListener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearTitles() {
        // Only the row keys are dropped; data is kept, so rows added again with addTitle bind
        // against the same categories.
        titles.clear();
        notifyDataSetChanged();
    }

    public interface OnCategoryClickListener {
        /**
         * category is the title of the category the tapped game belongs to, as DiscoverItemAdapter
         * supplies it.
         */
        void onCategoryClick(View view, GameBean.Data.list game, String category);
    }
}
