/*
 * Binds each game to a grid card showing its icon, a background tinted from the icon's dominant
 * colour, its name, formatted play time and a collect toggle. When a game has no icon, the URL
 * falls back to a string saved in preferences under the game's Id followed by "recommend". Card
 * clicks go to the listener given by the owner. The collect icon toggles the game's state through
 * CollectManager and redraws only that icon. The list is held by reference, so the owner's changes
 * appear after a notify or setGames.
 */
package com.lenovo.heihei.games.ui.more;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.GameBean;

import d3.CollectManager;

import java.util.List;

import r3.ColorUtils;
import r3.EventTracker;
import r3.ImageLoader;
import r3.PaletteUtils;
import r3.CommonUtils;

public class MoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Held by reference, not copied; getItemCount needs it non-null.
     */
    public List<GameBean.Data.list> games;
    public final OnItemClickListener itemClickListener;

    public MoreAdapter(Context context, List<GameBean.Data.list> games, OnItemClickListener itemClickListener) {
        this.context = context;
        this.games = games;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Does nothing when no listener was supplied.
     */
    private void dispatchItemClick(int position, View view) {
        if (itemClickListener != null)
            itemClickListener.onItemClick(view, position);
    }

    /**
     * Toggles the saved state: a collected game is removed, otherwise it is logged and added with
     * the current time, with 3 passed through as given. Only this holder's icon is updated, with
     * no notify.
     */
    public final void onCollectClick(GameBean.Data.list game, MoreHolder viewHolder, View view) {
        if (CollectManager.isCollected(game.Id)) {
            // remove
            CollectManager.remove(3, game.Id);
            viewHolder.collect.setImageResource(R.mipmap.icon_collect_dis_enable);
        } else {
            EventTracker.track(context, "event_collect_click", "更多页", "点击收藏", String.valueOf(game.Id), game.name, "", "", "", "");
            CollectManager.add(3, game, CommonUtils.getCurrentTime());
            viewHolder.collect.setImageResource(R.mipmap.icon_collect_enable);
        }
    }

    /**
     * Replaces the reference and redraws every item; when called with the list it already holds,
     * it only refreshes the whole grid.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setGames(List<GameBean.Data.list> games) {
        this.games = games;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MoreHolder moreHolder = (MoreHolder) holder;

        GameBean.Data.list game = games.get(position);

        // With no icon, the URL saved under the key (for Id 57 the key is "57recommend") is used
        // if present, and the key is then not passed; otherwise the load gets the key with the
        // icon as it stands.
        if (TextUtils.isEmpty(game.icon)) {
            String url = GamePlanet.getPreferences().getString(game.Id + "recommend", "");
            if (TextUtils.isEmpty(url)) {
                ImageLoader.load(context, game.Id + "recommend", game.icon, game.icon, R.mipmap.icon_default_cover, moreHolder.icon);
            } else {
                ImageLoader.load(context, "", url, game.icon, R.mipmap.icon_default_cover, moreHolder.icon);
            }
        } else {
            ImageLoader.load(context, game.Id + "recommend", game.icon, game.icon, R.mipmap.icon_default_cover, moreHolder.icon);
        }

        try {
            // Loads the icon a second time as a bitmap just to pick a background colour from it; a
            // cleared or failed load uses the default colour. A rebound holder drops its earlier
            // load, so an older game's colour cannot arrive late.
            Glide.with(context).clear(moreHolder.colorTarget);
            moreHolder.colorTarget = Glide.with(context).asBitmap()
                    .load(TextUtils.isEmpty(game.icon) ? GamePlanet.getPreferences().getString(game.Id + "recommend", "") : game.icon).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(PaletteUtils.getDominantColor(resource));
                    drawable.setCornerRadius(10f);
                    moreHolder.layoutInfo.setBackground(drawable);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(ColorUtils.getDefaultColor());
                    drawable.setCornerRadius(10f);
                    moreHolder.layoutInfo.setBackground(drawable);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(ColorUtils.getDefaultColor());
                    drawable.setCornerRadius(10f);
                    moreHolder.layoutInfo.setBackground(drawable);
                }
            });
        } catch (Exception e) {
            // Any exception while starting the colour load leaves the card with the default
            // colour.
            e.printStackTrace();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ColorUtils.getDefaultColor());
            drawable.setCornerRadius(10f);
            moreHolder.layoutInfo.setBackground(drawable);
        }

        moreHolder.name.setText(game.name);
        moreHolder.playsText.setText(CommonUtils.formatPlayTime(game.playtime));
        // The icon shows the state read at bind time; onCollectClick keeps it in step after taps.
        if (CollectManager.isCollected(game.Id)) {
            // is collect
            moreHolder.collect.setImageResource(R.mipmap.icon_collect_enable);
        } else {
            moreHolder.collect.setImageResource(R.mipmap.icon_collect_dis_enable);
        }

        if(games != null) {
            //点击事件
            holder.itemView.setOnClickListener(view -> {
                // Passes the position captured at bind time; the owner uses it to index its own
                // list.
                dispatchItemClick(position, view);
            });
            moreHolder.collect.setOnClickListener(view -> {
                onCollectClick(game, moreHolder, view);
            });
        }
    }

    /**
     * One layout serves every item and is inflated without attaching, since RecyclerView adds it
     * to the parent itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new MoreHolder(inflater.inflate(R.layout.game_more_item, parent, false));
    }


    /**
     * Receives the clicked card's view and its bound position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Caches the card's views, found once at creation, so binding does not search the view tree
     * again.
     */
    public static class MoreHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public RelativeLayout layoutInfo;
        public TextView name;
        public TextView playsText;
        public ImageView collect;
        /** The pending load of the icon's colour, dropped when the holder is bound again. */
        public CustomTarget<Bitmap> colorTarget;

        public MoreHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.img_game_icon);
            layoutInfo = view.findViewById(R.id.layout_info);
            name = view.findViewById(R.id.tv_game_name);
            // playsText takes the view with id tv_game_size and is filled with the formatted play
            // time.
            playsText = view.findViewById(R.id.tv_game_size);
            collect = view.findViewById(R.id.img_game_collect);
        }
    }
    
}
