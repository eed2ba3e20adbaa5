/*
 * Feeds a RecyclerView with game entries, one search_hot_push_item row each, showing icon, name
 * and description. setItems replaces the list wholesale and redraws every row. Each bound row
 * forwards taps to the optional SearchPushItemClickListener with its adapter position, so the
 * caller looks the game up in its own copy of the list.
 */
package com.lenovo.heihei.games.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.GameBean;

import java.util.List;

import r3.ImageLoader;

public class SearchPushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Not final because setItems swaps the whole list; getItemCount and onBindViewHolder read it
     * directly, so it must not be null.
     */
    public List<GameBean.Data.list> items;
    public final SearchPushItemClickListener listener;

    public SearchPushAdapter(Context context, List<GameBean.Data.list> items, SearchPushItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<GameBean.Data.list> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchPushHolder(LayoutInflater.from(context).inflate(R.layout.search_hot_push_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchPushHolder pushHolder = (SearchPushHolder) holder;
        GameBean.Data.list model = items.get(position);
        // Without an icon, fall back to the one cached under the "recommend" key
        if (TextUtils.isEmpty(model.icon)) {
            // The preferences key is the game Id followed by "recommend", so Id 42 reads
            // "42recommend"; the empty default signals that nothing was stored.
            String cacheIcon = GamePlanet.getPreferences().getString(model.Id + "recommend", "");
            if (TextUtils.isEmpty(cacheIcon)) {
                ImageLoader.load(context, model.Id + "recommend", model.icon, model.icon, R.mipmap.icon_default_cover, pushHolder.img);
            } else {
                // A stored icon is loaded as the source with an empty second argument instead of
                // the Id-based key; every branch passes the same default cover resource.
                ImageLoader.load(context, "", cacheIcon, model.icon, R.mipmap.icon_default_cover, pushHolder.img);
            }
        } else {
            ImageLoader.load(context, model.Id + "recommend", model.icon, model.icon, R.mipmap.icon_default_cover, pushHolder.img);
        }
        pushHolder.name.setText(model.name);
        pushHolder.info.setText(model.descs);
        if (!items.isEmpty()) {
            // The lambda captures position as it was at bind time, so the listener gets the row's
            // index in items from that bind.
            holder.itemView.setOnClickListener(view -> notifyItemClicked(position, view));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Click events are dropped when no listener was given.
     */
    private void notifyItemClicked(int position, View view) {
        if (listener != null) {
            listener.onItemClick(view, position);
        }
    }

    /**
     * Implemented by the screen that owns the list; it receives the tapped row view and its
     * position in items.
     */
    public interface SearchPushItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the three views of search_hot_push_item so findViewById runs once per inflated row,
     * not on every bind.
     */
    public static class SearchPushHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView name, info;

        public SearchPushHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_game_icon);
            name = itemView.findViewById(R.id.tv_game_name);
            info = itemView.findViewById(R.id.tv_game_info);
        }
    }
}
