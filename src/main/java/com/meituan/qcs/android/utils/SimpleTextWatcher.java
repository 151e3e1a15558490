/*
 * Reduces TextWatcher to one hook: subclasses override onTextValue to get the full text after each
 * edit, and a null Editable is passed on as an empty string.
 */
package com.meituan.qcs.android.utils;

import android.text.Editable;
import android.text.TextWatcher;

public class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onTextValue(s == null ? "" : s.toString());
    }

    public void onTextValue(String text) {

    }
}
