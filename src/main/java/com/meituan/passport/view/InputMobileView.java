/*
 * Builds a row of a fixed "+86" label and a phone-number field, and serves both as the input a
 * PassportButton waits for and as the source of the Mobile a request sends. The validity check and
 * the sent number both drop spaces first, so what is checked and what is sent agree.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.param.ParamValues;
import com.meituan.passport.pojo.Mobile;

/**
 * The mobile field of passport's screens: the country code (China's, +86) and the number, which
 * is complete at 11 digits (spaces are not counted). It gives the mobile to the request that a
 * button sends.
 */
public class InputMobileView extends LinearLayout implements PassportButton.Input, ParamValues.Action<Mobile> {

    public static final String COUNTRY_CODE = "86";
    public static final int MOBILE_LENGTH = 11;

    private final TextView countryView;
    private final PassportEditText mobileEditText;

    public InputMobileView(Context context) {
        this(context, null);
    }

    public InputMobileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        countryView = new TextView(context);
        addView(countryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mobileEditText = new PassportEditText(context);
        mobileEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        // Valid only at exactly 11 characters once spaces are removed: "138 0013 8000" passes,
        // while 10 or 12 fail; other characters such as dashes still count.
        mobileEditText.setEnableControler(editable -> editable.toString().replace(" ", "").length() == MOBILE_LENGTH);
        addView(mobileEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Fills the label once both children are in place.
        refresh();
    }

    /**
     * Shows the country code again.
     */
    public void refresh() {
        countryView.setText("+" + COUNTRY_CODE);
    }

    public PassportEditText getEditText() {
        return mobileEditText;
    }

    public Mobile getParam() {
        // Removes spaces the same way as the check above, so a valid field sends 11 characters;
        // the country code sent is always 86.
        return new Mobile(mobileEditText.getText().toString().replace(" ", ""), COUNTRY_CODE);
    }

    @Override
    public Mobile get() {
        return getParam();
    }

    @Override
    public boolean isContentValid() {
        return mobileEditText.isContentValid();
    }

    /**
     * Watchers go to the inner field, so a bound button re-checks on every edit.
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        mobileEditText.addTextChangedListener(watcher);
    }
}
