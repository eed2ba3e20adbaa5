/*
 * Binds play-history games to RecyclerView rows, each row being one image from the
 * game_image_alone_item layout. onCreateViewHolder inflates that layout into a HistoryHolder.
 * onBindViewHolder loads the game's icon through ImageLoader with a default cover, falling back to
 * a URL kept in shared preferences, and a row click reaches the listener with the view and the
 * bound position. setItems swaps in a new list and redraws every row.
 */
package com.lenovo.heihei.games.ui.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.GameBean;

import java.util.List;

import r3.ImageLoader;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Held by reference, not copied, and read directly by getItemCount and onBindViewHolder, so it
     * must be non-null once the list is attached.
     */
    public List<GameBean.Data.list> items;
    public final OnItemClickListener itemClickListener;

    public HistoryAdapter(Context ctx, List<GameBean.Data.list> data, OnItemClickListener listener) {
        context = ctx;
        items = data;
        itemClickListener = listener;
    }

    private void dispatchItemClick(int position, View view) {
        // A null listener turns row clicks into no-ops.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<GameBean.Data.list> itemList) {
        this.items = itemList;
        // Every row is rebound, since the new list may differ from the old one in size and order.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HistoryHolder viewHolder = (HistoryHolder) holder;
        GameBean.Data.list item = items.get(position);
        // With no icon URL, a stored URL under the key Id + "recommend" is used when one exists;
        // otherwise the loader is handed the key and the empty URL.
        if (TextUtils.isEmpty(item.icon)) {
            String url = GamePlanet.getPreferences().getString(item.Id + "recommend", "");
            if (TextUtils.isEmpty(url)) {
                ImageLoader.load(context, item.Id + "recommend", item.icon, item.icon, R.mipmap.icon_default_cover, viewHolder.icon);
            } else {
                ImageLoader.load(context, "", url, item.icon, R.mipmap.icon_default_cover, viewHolder.icon);
            }
        } else {
            // With an icon URL present, the same Id-based key is still passed alongside it.
            ImageLoader.load(context, item.Id + "recommend", item.icon, item.icon, R.mipmap.icon_default_cover, viewHolder.icon);
        }

        if (items != null) {
            // The lambda captures the position at bind time, so the listener gets the row's index
            // as of its last bind.
            holder.itemView.setOnClickListener(view -> dispatchItemClick(position, view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params while attachToRoot stays false, because RecyclerView
        // attaches the row itself.
        return new HistoryHolder(LayoutInflater.from(context).inflate(R.layout.game_image_alone_item, parent, false));
    }

    public static class HistoryHolder extends RecyclerView.ViewHolder {
        public ImageView icon;

        public HistoryHolder(@NonNull View itemView) {
            super(itemView);
            // The holder keeps the ImageView found here so that each bind skips the lookup.
            icon = itemView.findViewById(R.id.img_game_icon);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
