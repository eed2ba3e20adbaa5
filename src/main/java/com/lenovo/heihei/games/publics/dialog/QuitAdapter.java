/*
 * Shows a list of GameBean.Data.list entries as RecyclerView rows, each holding one image, and
 * reports row taps with their position through OnItemClickListener. onCreateViewHolder inflates
 * game_image_alone_item into a QuitHolder. onBindViewHolder picks an image source for the entry
 * and wires the row's click to dispatchItemClick, which forwards it to the listener given to the
 * constructor. The list is read as passed, so its size at each call decides getItemCount.
 */
package com.lenovo.heihei.games.publics.dialog;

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

public class QuitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final OnItemClickListener listener;
    public final Context context;
    public final List<GameBean.Data.list> items;

    public QuitAdapter(Context context, List<GameBean.Data.list> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates QuitHolder instances.
        QuitHolder gameHolder = (QuitHolder) holder;
        GameBean.Data.list game = items.get(position);
        if(TextUtils.isEmpty(game.icon)){
            // With no icon, a value stored in preferences is tried instead, under a key made of
            // the entry's Id followed by "recommend"; for Id 12 that key is "12recommend".
            String url = GamePlanet.getPreferences().getString(game.Id + "recommend", "");
            if(TextUtils.isEmpty(url)){
                ImageLoader.load(context, game.Id + "recommend", game.icon, game.icon, R.mipmap.icon_default_cover, gameHolder.iconView);
            }else{
                // The stored value goes in as the image source, with an empty string in the first
                // position, where the other calls pass the preference key.
                ImageLoader.load(context, "", url, game.icon, R.mipmap.icon_default_cover, gameHolder.iconView);
            }
        }else{
            ImageLoader.load(context, game.Id + "recommend", game.icon, game.icon, R.mipmap.icon_default_cover, gameHolder.iconView);
        }

        if (!items.isEmpty()) {
            // The lambda captures the position at bind time, and the listener receives that index.
            holder.itemView.setOnClickListener(view -> dispatchItemClick(position, view));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuitHolder(LayoutInflater.from(context).inflate(R.layout.game_image_alone_item, parent, false));
    }

    public final void dispatchItemClick(int position, View view) {
        // Without a listener, taps are ignored.
        if (this.listener != null) {
            listener.onItemClick(view, position);
        }
    }

    public static class QuitHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public QuitHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_game_icon);
        }
    }


    /**
     * 定义点击接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
