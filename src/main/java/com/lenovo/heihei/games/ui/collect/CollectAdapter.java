/*
 * Adapter for the collected-games grid. Each card shows the game's icon, name and formatted play
 * time and a collect button, and its info area is tinted with the icon's dominant colour through
 * Glide. Tapping a card passes its position to the OnItemClickListener. Tapping the collect button
 * opens a ConfirmDialog whose confirm button removes the game from CollectManager and from items,
 * and posts a 10001 message once the list is empty. Because items is the list the activity passes
 * in, removals here change the activity's list as well.
 */
package com.lenovo.heihei.games.ui.collect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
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

import org.greenrobot.eventbus.EventBus;

import h3.ConfirmDialog;

import java.util.List;

import r3.ColorUtils;
import r3.CommonUtils;
import r3.ImageLoader;
import r3.PaletteUtils;

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final OnItemClickListener clickListener;
    /**
     * Shared with the owning screen and replaced through setItems; getItemCount and
     * onBindViewHolder read it directly.
     */
    public List<GameBean.Data.list> items;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public CollectAdapter(
            Context context,
            List<GameBean.Data.list> items,
            OnItemClickListener onItemClickListener
    ) {
        this.context = context;
        this.items = items;
        clickListener = onItemClickListener;
    }

    /**
     * With no listener the tap is dropped.
     */
    private void notifyItemClick(int position, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Runs from the dialog's confirm button. The position is the one from bind time;
     * notifyDataSetChanged rebinds every card, so later cards get click handlers with their new
     * positions.
     */
    public final void removeCollect(ConfirmDialog dialog, GameBean.Data.list game, int position, View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // 4 is passed through to CollectManager.remove as it stands.
        CollectManager.remove(4, game.Id);
        items.remove(position);
        notifyDataSetChanged();
        // A message from Message.obtain() has arg1 0, so CollectActivity reads the list again from
        // CollectManager and shows its empty view, and CategoryChildFragment redraws, since 0 is
        // neither 4 nor 2.
        if (items == null || items.size() == 0) {
            // 10001: collection list changed
            Message msg = Message.obtain();
            msg.what = 10001;
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * A new dialog is built on each tap, and its confirm button is found inside the dialog's own
     * layout.
     */
    public final void showRemoveDialog(GameBean.Data.list game, int position, View v) {

        ConfirmDialog dialog = new ConfirmDialog(context);
        View btnSure = dialog.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(view -> removeCollect(dialog, game, position, view));
        dialog.show();

    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<GameBean.Data.list> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CollectHolder viewHolder = (CollectHolder) holder;
        GameBean.Data.list game = items.get(position);
        // With no icon URL, an image URL cached in prefs under Id+"recommend" is used instead if
        // there is one. Otherwise the same key is passed to ImageLoader with the empty URL.
        if (TextUtils.isEmpty(game.icon)) {

            String url = GamePlanet.getPreferences().getString(game.Id + "recommend", "");
            if (TextUtils.isEmpty(url)) {
                ImageLoader.load(context, game.Id + "recommend",
                        game.icon,
                        game.icon, R.mipmap.icon_default_cover, viewHolder.icon);
            } else {
                ImageLoader.load(context, "", url, game.icon, R.mipmap.icon_default_cover, viewHolder.icon);
            }

        } else {
            ImageLoader.load(context, game.Id + "recommend",
                    game.icon,
                    game.icon, R.mipmap.icon_default_cover, viewHolder.icon);
        }

        try {
            // The card background takes the icon's dominant color. On failure, clearing or an
            // exception a random color is used instead. All cases use the same 10f corner radius.
            // A rebound holder drops its earlier load, so an older game's colour cannot arrive late.
            Glide.with(context).clear(viewHolder.colorTarget);
            viewHolder.colorTarget = Glide.with(context).asBitmap()
                    .load(TextUtils.isEmpty(game.icon) ? GamePlanet.getPreferences().getString(game.Id + "recommend", "") : game.icon).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(PaletteUtils.getDominantColor(resource));
                    drawable.setCornerRadius(10f);
                    viewHolder.infoLayout.setBackground(drawable);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(ColorUtils.randomColor());
                    drawable.setCornerRadius(10f);
                    viewHolder.infoLayout.setBackground(drawable);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(ColorUtils.randomColor());
                    drawable.setCornerRadius(10f);
                    viewHolder.infoLayout.setBackground(drawable);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(ColorUtils.randomColor());
            drawable.setCornerRadius(10f);
            viewHolder.infoLayout.setBackground(drawable);
        }

        viewHolder.nameText.setText(game.name);
        viewHolder.playsText.setText(CommonUtils.formatPlayTime(game.playtime));
        viewHolder.collectButton.setImageResource(R.mipmap.icon_collect_enable);
        if (items != null) {
            // Both handlers capture this bind's position and game; a rebind after a removal
            // replaces them.
            holder.itemView.setOnClickListener(view -> notifyItemClick(position, view));
            viewHolder.collectButton.setOnClickListener(view -> showRemoveDialog(game, position, view));

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Collected games use the same card layout as the game_more_item list.
        return new CollectHolder(LayoutInflater.from(context).inflate(R.layout.game_more_item, parent, false));
    }

    /**
     * Holds one card's views, looked up once when the holder is created.
     */
    public static class CollectHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView nameText;
        public TextView playsText;
        public RelativeLayout infoLayout;
        public ImageView collectButton;
        /** The pending load of the icon's colour, dropped when the holder is bound again. */
        public CustomTarget<Bitmap> colorTarget;

        public CollectHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_game_icon);
            infoLayout = itemView.findViewById(R.id.layout_info);
            nameText = itemView.findViewById(R.id.tv_game_name);
            playsText = itemView.findViewById(R.id.tv_game_size);
            collectButton = itemView.findViewById(R.id.img_game_collect);
        }
    }

}
