package com.sankuai.conch.discount.search.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.search.SearchListener;
import com.sankuai.conch.discount.search.utils.SearchHistoryHelper;

import java.util.List;

/**
 * The keywords searched before, under the search field while no result shows: a tap searches
 * the word again (the listener hears it through the search bar), the clear button forgets them
 * all.
 */
public class SearchSuggestPresenter {

    private final Activity activity;
    private final SearchBar searchBar;
    private View historyLayout;
    private ViewGroup historyList;

    public SearchSuggestPresenter(Activity activity, SearchListener listener, SearchBar searchBar) {
        this.activity = activity;
        this.searchBar = searchBar;
    }

    public void bindView(View view) {
        historyLayout = view.findViewById(R.id.search_history_content);
        historyList = view.findViewById(R.id.search_history_list);
        view.findViewById(R.id.search_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryHelper.clear(activity);
                refresh();
            }
        });
        reset();
    }

    /**
     * Back to the history, as when the screen opened.
     */
    public void reset() {
        refresh();
    }

    /**
     * Shows the history as now kept; with none kept the history is hidden.
     */
    public void refresh() {
        if (historyList == null) {
            return;
        }
        List<String> keywords = SearchHistoryHelper.getKeywords(activity);
        historyList.removeAllViews();
        for (final String keyword : keywords) {
            TextView item = (TextView) LayoutInflater.from(activity).inflate(R.layout.conch_search_history_item, historyList, false);
            item.setText(keyword);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchBar.search(keyword);
                }
            });
            historyList.addView(item);
        }
        historyLayout.setVisibility(keywords.isEmpty() || searchBar.getKeyword() != null ? View.GONE : View.VISIBLE);
    }
}
