/*
 * Reacts to each edit of the city search box: once the text has changed, it shows the clear button
 * only while text is present and hands the whole current text to the fragment's search.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框文字变化时切换清除按钮并发起搜索
 */
public final class CitySearchTextWatcher implements TextWatcher {
    public final SearchCityFragment fragment;

    public CitySearchTextWatcher(SearchCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String key = editable.toString();
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the box does not
        // shift when typing starts.
        int visibility = TextUtils.isEmpty(key) ? View.INVISIBLE : View.VISIBLE;
        SearchCityFragment.getClearButton(fragment).setVisibility(visibility);
        // An empty key is also forwarded; the fragment then hides its result list instead of
        // searching.
        SearchCityFragment.doSearch(fragment, key);
    }
}
