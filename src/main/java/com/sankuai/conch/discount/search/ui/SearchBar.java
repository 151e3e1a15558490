package com.sankuai.conch.discount.search.ui;

import android.app.Activity;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.common.utils.NetworkUtils;
import com.sankuai.conch.discount.search.SearchListener;
import com.sankuai.conch.discount.view.EditTextWithClearButton;

/**
 * The search field in the screen's action bar. The keyboard's search action or the search
 * button searches the text (the keyword is then the text searched); emptying the field clears
 * the search. The bar is expanded once the results are scrolled: the keyboard goes away until
 * the field is tapped again.
 */
public class SearchBar {

    private final Activity activity;
    private final ActionBar actionBar;
    private EditTextWithClearButton editText;
    private SearchListener listener;
    private String keyword;
    private boolean expanded;

    public SearchBar(Activity activity, ActionBar actionBar) {
        this.activity = activity;
        this.actionBar = actionBar;
    }

    public void init(String hintWord, SearchListener searchListener) {
        this.listener = searchListener;
        View view = LayoutInflater.from(activity).inflate(R.layout.conch_search_bar, null);
        editText = view.findViewById(R.id.search_edit);
        editText.setHint(hintWord);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(getText());
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0 && keyword != null) {
                    keyword = null;
                    if (listener != null) {
                        listener.onClear();
                    }
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = false;
            }
        });
        view.findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(getText());
            }
        });
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Puts the word in the field and searches it.
     */
    public void search(String word) {
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(word.trim())) {
            return;
        }
        if (!word.equals(getText())) {
            editText.setText(word);
            editText.setSelection(word.length());
        }
        keyword = word.trim();
        NetworkUtils.hideSoftInput(editText);
        if (listener != null) {
            listener.onSearch(keyword);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public String getText() {
        return editText == null ? "" : editText.getText().toString();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            NetworkUtils.hideSoftInput(editText);
            editText.clearFocus();
        }
    }
}
