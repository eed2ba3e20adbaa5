package com.lenovo.heihei.games.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lenovo.heihei.games.R;

import java.util.List;

import adapter.FlowAdapter;

/**
 * One tappable label per hot keyword for the search screen's FlowLayout.
 */
public class SearchSuggestAdapter implements FlowAdapter {
    public final Context context;
    public final List<String> keywords;
    public final OnSuggestClickListener listener;

    public SearchSuggestAdapter(Context context, List<String> keywords, OnSuggestClickListener listener) {
        this.context = context;
        this.keywords = keywords;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public View getView(ViewGroup parent, int position) {
        // parent only supplies layout params here; the root of search_suggest_item must be a
        // TextView or the cast fails.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.search_suggest_item, parent, false);
        // A keyword may carry a tag after '#' (e.g. "Run#hot"); the label shows the keyword only.
        view.setText(keywords.get(position).split("#")[0]);
        // Reports the position, not the label, so the listener gets the index into keywords, whose
        // entry still holds any '#' tag.
        view.setOnClickListener(v -> listener.onSuggestClick(position));
        return view;
    }

    public interface OnSuggestClickListener {
        void onSuggestClick(int position);
    }
}
