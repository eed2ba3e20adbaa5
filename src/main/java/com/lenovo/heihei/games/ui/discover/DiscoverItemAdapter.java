/*
 * Shows the games of one category inside a discover section, and the look of every card is chosen
 * by the section type given at construction rather than by per-item view types. Each bind loads
 * the game's icon through ImageLoader; when the game has no icon, it uses a URL stored in
 * preferences under the game id followed by "recommend". Featured and all cards also tint their
 * info panel with the icon's dominant colour, loaded through Glide. Collect buttons toggle the
 * game in CollectManager and redraw their icon in place, and item taps go to the listener together
 * with the category title.
 */
package com.lenovo.heihei.games.ui.discover;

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

public class DiscoverItemAdapter extends RecyclerView.Adapter<DiscoverItemAdapter.GameItemHolder> {
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * The category's own list, not a copy; the item count, binding and taps all read it.
     */
    public final List<GameBean.Data.list> games;
    public final GameBean.Data category;
    /**
     * One of DiscoverAdapter's TYPE_ constants; every item in this adapter shares the layout and
     * binding chosen for it.
     */
    public final int viewType;
    /**
     * DiscoverAdapter sets this right after construction, and onItemClick calls it directly.
     */
    public OnGameClickListener itemClickListener;

    public DiscoverItemAdapter(Context context, int viewType, GameBean.Data category) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.viewType = viewType;
        this.category = category;
        this.games = category.list;
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final GameItemHolder holder, final int position) {
        final GameBean.Data.list game = games.get(position);

        //设置icon
        if (TextUtils.isEmpty(game.icon)) {
            // The game has no icon URL, so look for one stored in preferences under the game id
            // followed by "recommend", with an empty string as the default.
            String url = GamePlanet.getPreferences().getString(game.Id + "recommend", "");
            if (TextUtils.isEmpty(url)) {
                // Nothing is stored either, so this makes the same call as the normal case below,
                // keyed by id + "recommend", with the empty icon as its URL.
                ImageLoader.load(context, game.Id + "recommend", game.icon, game.icon, R.mipmap.icon_default_cover, holder.icon);
            } else {
                // A stored URL was found; it is loaded with an empty key instead of the id-based
                // one.
                ImageLoader.load(context, "", url, game.icon, R.mipmap.icon_default_cover, holder.icon);
            }

        } else {
            ImageLoader.load(context, game.Id + "recommend", game.icon, game.icon, R.mipmap.icon_default_cover, holder.icon);
        }

        // Each section type fills different views of its layout: hot cards draw the icon again
        // into backgroundIcon, while featured and all cards tint infoLayout.
        switch (viewType) {
            case DiscoverAdapter.TYPE_FEATURED: {
                try {
                    // The info panel background is tinted with the icon's dominant color. Each
                    // outcome sets a 10px rounded drawable, and a rebound holder drops its earlier
                    // load, so a recycled holder never keeps another game's tint.
                    Glide.with(context).clear(holder.colorTarget);
                    // The colour source follows the icon choice above: the game's icon, or else
                    // the stored preference URL, which may itself be empty.
                    holder.colorTarget = Glide.with(context)
                            .asBitmap()
                            .load(TextUtils.isEmpty(game.icon) ? GamePlanet.getPreferences().getString(game.Id + "recommend", "") : game.icon)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    GradientDrawable drawable = new GradientDrawable();
                                    // PaletteUtils reduces the loaded bitmap to a single colour;
                                    // the corner radius of 10 is in pixels, not dp.
                                    drawable.setColor(PaletteUtils.getDominantColor(resource));
                                    drawable.setCornerRadius(10);
                                    holder.infoLayout.setBackground(drawable);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // A failed load falls back to ColorUtils' default colour and
                                    // keeps the same rounded shape.
                                    super.onLoadFailed(errorDrawable);
                                    GradientDrawable drawable = new GradientDrawable();
                                    drawable.setColor(ColorUtils.getDefaultColor());
                                    drawable.setCornerRadius(10);
                                    holder.infoLayout.setBackground(drawable);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    GradientDrawable drawable = new GradientDrawable();
                                    drawable.setColor(ColorUtils.getDefaultColor());
                                    drawable.setCornerRadius(10);
                                    holder.infoLayout.setBackground(drawable);
                                }
                            });


                } catch (Exception e) {
                    // If starting the request throws, the panel still gets the default colour and
                    // the rest of the card goes on binding.
                    e.printStackTrace();
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(ColorUtils.getDefaultColor());
                    drawable.setCornerRadius(10);
                    holder.infoLayout.setBackground(drawable);
                }

                holder.nameText.setText(game.name);
                // The play count goes through CommonUtils.formatCount before " Plays" is appended.
                holder.playsText.setText(CommonUtils.formatCount(game.playtime) + " Plays");
                // The collect state is read again on each bind, so a recycled holder shows this
                // game's state and not the previous one's.
                if (CollectManager.isCollected(game.Id)) {
                    holder.collectIcon.setImageResource(R.mipmap.icon_collect_enable);
                } else {
                    holder.collectIcon.setImageResource(R.mipmap.icon_collect_dis_enable);
                }
                // Featured and all cards show the disabled icon when a game is not collected,
                // while hot cards show a gray one, so each kind has its own click handler to
                // restore the matching icon.
                holder.collectIcon.setOnClickListener(v -> onCollectClick(game, holder, v));

                break;
            }
            case DiscoverAdapter.TYPE_HOT: {
                // Hot cards repeat the icon lookup into backgroundIcon, with the same fallback to
                // the stored preference URL.
                if (TextUtils.isEmpty(game.icon)) {
                    String url = GamePlanet.getPreferences().getString(game.Id + "recommend", "");
                    if (TextUtils.isEmpty(url)) {
                        ImageLoader.load(context, game.Id + "recommend", game.icon, game.icon, R.mipmap.icon_default_cover, holder.backgroundIcon);
                    } else {
                        ImageLoader.load(context, "", url, game.icon, R.mipmap.icon_default_cover, holder.backgroundIcon);
                    }

                } else {
                    ImageLoader.load(context, game.Id + "recommend", game.icon, game.icon, R.mipmap.icon_default_cover, holder.backgroundIcon);
                }

                holder.nameText.setText(game.name);
                holder.playsText.setText(CommonUtils.formatCount(game.playtime) + " Plays");
                if (CollectManager.isCollected(game.Id)) {
                    holder.collectIcon.setImageResource(R.mipmap.icon_collect_enable);
                } else {
                    holder.collectIcon.setImageResource(R.mipmap.icon_collect_gray);
                }
                // onCollectGrayClick puts the gray icon back when a game is removed, matching how
                // this branch draws an uncollected game.
                holder.collectIcon.setOnClickListener(v -> onCollectGrayClick(game, holder, v));

                break;
            }
            case DiscoverAdapter.TYPE_ALL: {
                try {
                    // Same as the featured branch above, including clearing the old request before
                    // starting the new one.
                    Glide.with(context).clear(holder.colorTarget);
                    holder.colorTarget = Glide.with(context)
                            .asBitmap()
                            .load(TextUtils.isEmpty(game.icon) ? GamePlanet.getPreferences().getString(game.Id + "recommend", "") : game.icon)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    GradientDrawable drawable = new GradientDrawable();
                                    drawable.setColor(PaletteUtils.getDominantColor(resource));
                                    drawable.setCornerRadius(10);
                                    holder.infoLayout.setBackground(drawable);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    GradientDrawable drawable = new GradientDrawable();
                                    drawable.setColor(ColorUtils.getDefaultColor());
                                    drawable.setCornerRadius(10);
                                    holder.infoLayout.setBackground(drawable);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    GradientDrawable drawable = new GradientDrawable();
                                    drawable.setColor(ColorUtils.getDefaultColor());
                                    drawable.setCornerRadius(10);
                                    holder.infoLayout.setBackground(drawable);
                                }
                            });


                } catch (Exception e) {
                    e.printStackTrace();
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(ColorUtils.getDefaultColor());
                    drawable.setCornerRadius(10);
                    holder.infoLayout.setBackground(drawable);
                }

                holder.nameText.setText(game.name);
                holder.playsText.setText(CommonUtils.formatCount(game.playtime) + " Plays");
                if (CollectManager.isCollected(game.Id)) {
                    holder.collectIcon.setImageResource(R.mipmap.icon_collect_enable);
                } else {
                    holder.collectIcon.setImageResource(R.mipmap.icon_collect_dis_enable);
                }
                holder.collectIcon.setOnClickListener(v -> onCollectBigClick(game, holder, v));
                break;
            }
        }
        // The lambda keeps the position from this bind, and onItemClick uses it to look up the
        // game in games.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, position, v));
    }

    @NonNull
    @Override
    public GameItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The choice reads the adapter's own viewType field, not the parameter; getItemViewType is
        // not overridden, so every item reports the same type anyway.
        if (this.viewType == DiscoverAdapter.TYPE_FEATURED) {
            // Featured and all cards share the more-item layout, hot cards use the big-image
            // layout, and any other section type gets the best-item layout.
            view = inflater.inflate(R.layout.game_more_item, parent, false);
        } else if (this.viewType == DiscoverAdapter.TYPE_HOT) {
            view = inflater.inflate(R.layout.game_image_big_item, parent, false);
        } else if (this.viewType == DiscoverAdapter.TYPE_ALL) {
            view = inflater.inflate(R.layout.game_more_item, parent, false);
        } else {
            view = inflater.inflate(R.layout.game_best_item, parent, false);
        }
        GameItemHolder itemHolder = new GameItemHolder(view);
        view.setTag(itemHolder);
        return itemHolder;
    }

    public final void onItemClick(GameItemHolder holder, int position, View v) {
        // Sends the whole card view, the game at that position and this adapter's category title;
        // DiscoverAdapter passes all three on unchanged.
        itemClickListener.onGameClick(holder.itemView, games.get(position), category.title);
    }

    /**
     * Toggles the game: a collected game is removed, otherwise an event is tracked and the game is
     * added with the current time; the icon is changed in place without a rebind.
     */
    public final void onCollectClick(GameBean.Data.list game, GameItemHolder holder, View v) {
        if (CollectManager.isCollected(game.Id)) {
            // Only adding sends a tracking event; removal sends none.
            CollectManager.remove(0, game.Id);
            holder.collectIcon.setImageResource(R.mipmap.icon_collect_dis_enable);
        } else {
            EventTracker.track(context, "event_collect_click", "首页", "点击收藏"
                    , String.valueOf(game.Id), game.name, "", "", "", "");
            CollectManager.add(0, game, CommonUtils.getCurrentTime());
            holder.collectIcon.setImageResource(R.mipmap.icon_collect_enable);
        }
    }

    /**
     * Same toggle as onCollectClick, attached to all cards.
     */
    public final void onCollectBigClick(GameBean.Data.list game, GameItemHolder holder, View v) {
        if (CollectManager.isCollected(game.Id)) {
            CollectManager.remove(0, game.Id);
            holder.collectIcon.setImageResource(R.mipmap.icon_collect_dis_enable);
        } else {
            EventTracker.track(context, "event_collect_click", "首页", "点击收藏"
                    , String.valueOf(game.Id), game.name, "", "", "", "");
            CollectManager.add(0, game, CommonUtils.getCurrentTime());
            holder.collectIcon.setImageResource(R.mipmap.icon_collect_enable);
        }
    }

    /**
     * Same toggle, except that removing the game puts back the gray icon that hot cards use.
     */
    public final void onCollectGrayClick(GameBean.Data.list game, GameItemHolder holder, View v) {
        if (CollectManager.isCollected(game.Id)) {
            CollectManager.remove(0, game.Id);
            holder.collectIcon.setImageResource(R.mipmap.icon_collect_gray);
        } else {
            EventTracker.track(context, "event_collect_click", "首页", "点击收藏"
                    , String.valueOf(game.Id), game.name, "", "", "", "");
            CollectManager.add(0, game, CommonUtils.getCurrentTime());
            holder.collectIcon.setImageResource(R.mipmap.icon_collect_enable);
        }
    }

    /**
     * Replaces any earlier listener; there is one per adapter.
     */
    public final void setOnItemClickListener(OnGameClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnGameClickListener {
        void onGameClick(View view, GameBean.Data.list game, String category);
    }

    /**
     * One holder class serves every item layout, and findViewById returns null for any id that the
     * inflated layout does not contain.
     */
    public static class GameItemHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public ImageView backgroundIcon;

        public RelativeLayout infoLayout;
        public TextView nameText;
        public TextView playsText;
        public TextView infoText;
        public ImageView collectIcon;
        /** The pending load of the icon's colour, dropped when the holder is bound again. */
        public CustomTarget<Bitmap> colorTarget;

        public GameItemHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.img_game_icon);
            backgroundIcon = view.findViewById(R.id.img_games_icon);

            infoLayout=view.findViewById(R.id.layout_info);
            nameText = view.findViewById(R.id.tv_game_name);
            playsText = view.findViewById(R.id.tv_game_size);
            infoText = view.findViewById(R.id.tv_game_info);
            collectIcon = view.findViewById(R.id.img_game_collect);
        }
    }
}
