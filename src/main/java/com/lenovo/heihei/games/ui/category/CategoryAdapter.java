/*
 * Lists categories in a RecyclerView, showing each one's name, thumbnail and a checkbox, with one
 * highlighted position. Row taps go to the supplied OnItemClickListener together with the holder.
 * The host then calls setSelectedPosition to move the highlight, or setItems to replace the data,
 * and both rebind every row.
 */
package com.lenovo.heihei.games.ui.category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.CategoryBean;

import java.util.List;

import g3.OnItemClickListener;
import r3.ImageLoader;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public List<CategoryBean> items;
    /**
     * Index of the highlighted row; the first row is highlighted by default.
     */
    public int selectedPosition = 0;
    public final OnItemClickListener clickListener;

    public CategoryAdapter(Context context, List<CategoryBean> items, OnItemClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
    }

    /**
     * With no listener, a tap does nothing.
     */
    public final void onItemClick(RecyclerView.ViewHolder viewHolder, View view) {
        if (this.clickListener != null) {
            this.clickListener.onItemClick(viewHolder);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row, which unchecks and recolours the previously selected row as well as
        // the new one.
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<CategoryBean> items) {
        // Stores the list reference as given; a null list shows as empty through getItemCount.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Set again on every bind, so the listener always receives the holder that currently shows
        // this row.
        holder.itemView.setOnClickListener(view -> {
            onItemClick(holder, view);
        });
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
        CategoryBean entity = items.get(position);
        categoryViewHolder.checkBox.setChecked(position == selectedPosition);
        categoryViewHolder.name.setText(entity.title);
        // When the entity has no thumbnail URL, a URL saved in preferences under id + "category"
        // is tried first. Only when that is also empty is the entity's own empty thumb passed,
        // together with the id-based key.
        if (TextUtils.isEmpty(entity.thumb)) {
            String url = GamePlanet.getPreferences().getString(entity.id + "category", "");
            if (TextUtils.isEmpty(url)) {
                ImageLoader.load(context, entity.id + "category", entity.thumb, entity.thumb, R.mipmap.icon_category_uncheck, categoryViewHolder.thumb);
            } else {
                ImageLoader.load(context, "", url, entity.thumb, R.mipmap.icon_category_uncheck, categoryViewHolder.thumb);
            }
        } else {
            ImageLoader.load(context, entity.id + "category", entity.thumb, entity.thumb, R.mipmap.icon_category_uncheck, categoryViewHolder.thumb);
        }
        // The selected row's name uses colorPrimary; every other row uses dark_2_color, so a
        // recycled row never keeps the highlight colour.
        if (selectedPosition == position) {
            categoryViewHolder.name.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            categoryViewHolder.name.setTextColor(context.getResources().getColor(R.color.dark_2_color));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.game_category_item, parent, false));
    }

    /**
     * Holds the checkbox, thumbnail and name views, looked up once from game_category_item.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final ImageView thumb;
        public final TextView name;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_box);
            thumb = itemView.findViewById(R.id.img_category);
            name = itemView.findViewById(R.id.tv_category_name);
        }
    }
}
