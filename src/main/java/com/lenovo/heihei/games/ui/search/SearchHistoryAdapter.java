/*
 * Shows search history keywords as underlined text items, capped at ten however many keys the list
 * holds. A tap passes the item's position to the listener set with setOnItemClickListener, and
 * taps before a listener is set do nothing. The key list is the caller's own, so the caller
 * changes it and then notifies the adapter.
 */
package com.lenovo.heihei.games.ui.search;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.bean.SearchKeyBean;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<SearchKeyBean> keys;
    public Context context;
    public OnItemClickListener itemClickListener;

    public SearchHistoryAdapter(Context context, List<SearchKeyBean> keys) {
        this.context = context;
        this.keys = keys;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.search_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        historyViewHolder.keywordView.setText(keys.get(position).keyWord);
        // The underline flag is OR-ed into the existing paint flags, so flags already set on the
        // view are kept.
        historyViewHolder.keywordView.setPaintFlags(historyViewHolder.keywordView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The position is captured when the view is bound, so the value the listener receives is
        // the one from that bind.
        historyViewHolder.keywordView
                .setOnClickListener(v -> dispatchItemClick(position, v));
    }

    private void dispatchItemClick(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        if (keys != null) {
            // For example, 14 keys give 10 items, positions 0 to 9, and the keys after those are
            // not shown; a null list gives 0 items.
            return Math.min(keys.size(), 10);
        }
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class HistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView keywordView;

        public HistoryViewHolder(View view) {
            super(view);
            keywordView = view.findViewById(R.id.tv_search_history);
        }
    }
}
