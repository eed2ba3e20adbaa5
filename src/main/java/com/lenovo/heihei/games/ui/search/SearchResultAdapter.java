/*
 * Lists search results as game rows with icon, name and description, reusing the
 * search_hot_push_item layout, and colours the first match of the current keyword inside each
 * name. setData replaces keyword and list together before a full redraw, so the highlight always
 * belongs to the list it was searched for. Taps hand the bound game object itself, not a position,
 * to the optional SearchResultItemClickListener.
 */
package com.lenovo.heihei.games.ui.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import r3.ColorUtils;
import r3.ImageLoader;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public List<GameBean.Data.list> items;
    public final SearchResultItemClickListener listener;
    /**
     * Starts empty, so no highlighting happens until setData supplies a keyword; a null keyword
     * also skips it because TextUtils.isEmpty treats null as empty.
     */
    public String keyword = "";

    public SearchResultAdapter(Context context, List<GameBean.Data.list> items, SearchResultItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(String keyword, List<GameBean.Data.list> items) {
        this.keyword = keyword;
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchResultHolder(LayoutInflater.from(context).inflate(R.layout.search_hot_push_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchResultHolder resultHolder = (SearchResultHolder) holder;
        GameBean.Data.list model = items.get(position);
        // Without an icon, fall back to the one cached under the "recommend" key
        if (TextUtils.isEmpty(model.icon)) {
            // The key is the Id followed by "recommend", e.g. Id 7 reads "7recommend"; the empty
            // default signals that no icon was stored.
            String cacheIcon = GamePlanet.getPreferences().getString(model.Id + "recommend", "");
            if (TextUtils.isEmpty(cacheIcon)) {
                ImageLoader.load(context, model.Id + "recommend", model.icon, model.icon, R.mipmap.icon_default_cover, resultHolder.img);
            } else {
                // A stored icon is passed as the source with an empty second argument in place of
                // the Id-based key.
                ImageLoader.load(context, "", cacheIcon, model.icon, R.mipmap.icon_default_cover, resultHolder.img);
            }
        } else {
            ImageLoader.load(context, model.Id + "recommend", model.icon, model.icon, R.mipmap.icon_default_cover, resultHolder.img);
        }
        // Set as plain text first; the keyword block below may replace it with a styled copy.
        resultHolder.name.setText(model.name);
        resultHolder.info.setText(model.descs);
        if (items != null) {
            // The captured model is the object bound to this row, so the listener receives the
            // game itself even if positions shift later.
            holder.itemView.setOnClickListener(view -> notifyItemClicked(model, view));
        }
        // Highlight the searched keyword inside the game name
        if (!TextUtils.isEmpty(keyword) && model.name.contains(keyword)) {
            // Only the first occurrence is coloured and the match is case-sensitive: for name
            // "Space Race" and keyword "Race", index is 6 and the span covers characters 6 to 9
            // (end 10 exclusive).
            int index = model.name.indexOf(keyword);
            SpannableString str = new SpannableString(model.name);
            // The colour is resolved from R.color.colorPrimary on every bind.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtils.getColor(R.color.colorPrimary));
            str.setSpan(colorSpan, index, index + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            resultHolder.name.setText(str);
        } else {
            resultHolder.name.setText(model.name);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Public and final, so other code can fire the same path; it does nothing when no listener was
     * given.
     */
    public final void notifyItemClicked(GameBean.Data.list model, View view) {
        if (listener != null) {
            listener.onItemClick(view, model);
        }
    }

    public interface SearchResultItemClickListener {
        void onItemClick(View view, GameBean.Data.list model);
    }

    /**
     * Caches the icon, name and info views so lookups happen once per inflated row.
     */
    public static class SearchResultHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView name, info;

        public SearchResultHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_game_icon);
            name = itemView.findViewById(R.id.tv_game_name);
            info = itemView.findViewById(R.id.tv_game_info);
        }
    }
}
