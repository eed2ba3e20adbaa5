/*
 * Shows the games of one category as cards with an icon, name, play count and collect button, and
 * tints each card's info panel with the dominant colour of the game's icon. Binding loads the icon
 * twice: once into the image view through ImageLoader and once as a Bitmap through Glide to get
 * the colour. The collect button toggles the game in CollectManager and swaps its own icon
 * immediately. Tapping a card logs an event tagged with this adapter's category and opens the game
 * through ItemClickListener.
 */
package com.lenovo.heihei.games.ui.category;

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
import r3.CommonUtils;
import r3.EventTracker;
import r3.ImageLoader;
import r3.PaletteUtils;

public class CategoryChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    /**
     * Category label passed into every click event, so the log records where the game was opened
     * from.
     */
    public final String category;
    public List<GameBean.Data.list> items;

    public CategoryChildAdapter(Context context, String category, List<GameBean.Data.list> items) {
        this.context = context;
        this.category = category;
        this.items = items;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<GameBean.Data.list> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GameBean.Data.list entity = items.get(position);
        // A new listener is created on each bind and captures this row's game, so a recycled
        // holder never opens the previous game.
        holder.itemView.setOnClickListener(new ItemClickListener(context, category, entity));
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        // When the entity has no icon URL, the code falls back to a URL saved in preferences under
        // Id + "recommend". The id-based key is passed only when no saved URL is used.
        if (TextUtils.isEmpty(entity.icon)) {
            String url = GamePlanet.getPreferences().getString(entity.Id + "recommend", "");
            if (TextUtils.isEmpty(url)) {
                ImageLoader.load(context, entity.Id + "recommend", entity.icon, entity.icon, R.mipmap.icon_default_cover, childViewHolder.gameIcon);
            } else {
                ImageLoader.load(context, "", url, entity.icon, R.mipmap.icon_default_cover, childViewHolder.gameIcon);
            }
        } else {
            ImageLoader.load(context, entity.Id + "recommend", entity.icon, entity.icon, R.mipmap.icon_default_cover, childViewHolder.gameIcon);
        }

        // Loads the icon a second time as a Bitmap so the card colour can be taken from it. A
        // rebound holder drops its earlier load, so an older game's colour cannot arrive late.
        try {
            Glide.with(context).clear(childViewHolder.colorTarget);
            // The Bitmap source uses the same fallback as the image view: the entity's icon,
            // otherwise the preferences URL, which may be empty.
            childViewHolder.colorTarget = Glide.with(context).asBitmap()
                    .load(TextUtils.isEmpty(entity.icon) ? GamePlanet.getPreferences().getString(entity.Id + "recommend", "") : entity.icon)
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setColor(ColorUtils.getDefaultColor());
                            drawable.setCornerRadius(10f);
                            childViewHolder.infoLayout.setBackground(drawable);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setColor(ColorUtils.getDefaultColor());
                            drawable.setCornerRadius(10f);
                            childViewHolder.infoLayout.setBackground(drawable);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            GradientDrawable drawable = new GradientDrawable();
                            drawable.setColor(PaletteUtils.getDominantColor(resource));
                            // The 10 px radius matches the fallback backgrounds, so the card keeps
                            // the same shape whichever colour is applied.
                            drawable.setCornerRadius(10f);
                            childViewHolder.infoLayout.setBackground(drawable);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ColorUtils.getDefaultColor());
            drawable.setCornerRadius(10f);
            childViewHolder.infoLayout.setBackground(drawable);
        }

        childViewHolder.nameView.setText(entity.name);
        childViewHolder.playsText.setText(CommonUtils.formatPlayTime(entity.playtime));
        // The icon shows CollectManager's state at bind time; onCollectClick then updates it
        // directly without rebinding the row.
        if (CollectManager.isCollected(entity.Id)) {
            childViewHolder.collectButton.setImageResource(R.mipmap.icon_collect_enable);
        } else {
            childViewHolder.collectButton.setImageResource(R.mipmap.icon_collect_dis_enable);
        }

        if (items != null) {
            childViewHolder.collectButton.setOnClickListener(view -> {
                onCollectClick(entity, childViewHolder, view);
            });
        }
    }

    public final void onCollectClick(GameBean.Data.list entity, ChildViewHolder viewHolder, View v) {
        // The decision uses CollectManager's current state, not the icon that is shown.
        if (CollectManager.isCollected(entity.Id)) {
            CollectManager.remove(2, entity.Id);
            viewHolder.collectButton.setImageResource(R.mipmap.icon_collect_dis_enable);
        } else {
            // Only adding a game is tracked; removing one sends no event.
            EventTracker.track(context, "event_collect_click", "更多页", "点击收藏", String.valueOf(entity.Id),
                    entity.name, "", "", "", "");
            // Stores the whole entity together with the current time from CommonUtils.
            CollectManager.add(2, entity, CommonUtils.getCurrentTime());
            viewHolder.collectButton.setImageResource(R.mipmap.icon_collect_enable);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.game_category_child_item, parent, false));
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        public ImageView gameIcon;
        public RelativeLayout infoLayout;
        public TextView nameView;
        public TextView playsText;
        public ImageView collectButton;
        /** The pending load of the icon's colour, dropped when the holder is bound again. */
        public CustomTarget<Bitmap> colorTarget;

        public ChildViewHolder(View itemView) {
            super(itemView);
            gameIcon = itemView.findViewById(R.id.img_game_icon);
            infoLayout = itemView.findViewById(R.id.layout_info);
            nameView = itemView.findViewById(R.id.tv_game_name);
            playsText = itemView.findViewById(R.id.tv_game_size);
            collectButton = itemView.findViewById(R.id.img_game_collect);
        }
    }

    /**
     * Keeps the context, category and game captured at bind time, so onClick does not read the
     * adapter's list, which may have been replaced since.
     */
    public static class ItemClickListener implements View.OnClickListener {

        public final Context context;
        public final String category;
        public final GameBean.Data.list game;

        public ItemClickListener(Context context, String category, GameBean.Data.list game) {
            this.context = context;
            this.category = category;
            this.game = game;
        }

        @Override
        public void onClick(View view) {
            // The click event is logged before the game is opened.
            EventTracker.track(context, "event_game_click", "分类", "点击游戏", String.valueOf(game.Id),
                    game.name, "", category, "", "");
            CommonUtils.openGame(context, game);
        }
    }
}
