/*
 * Builds a row of a clickable "+code" label and a number field, and keeps the chosen country code
 * in a field that the length filter, the validity check and the sent Mobile all read. Callers
 * change the country through setCountryCodeAndPhone, which updates the label, the filter and the
 * text together; choosing a country is left to the listeners that a click on the label reaches.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.passport.pojo.Mobile;

/**
 * A phone field with its country calling code in front: a click on the code asks for another
 * country; the number is complete at 11 digits for China (+86), at any length for the others.
 */
public class PassportMobileInputViewV2 extends LinearLayout implements PassportButton.Input {

    public static final String CHINA_CODE = "86";
    public static final int CHINA_MOBILE_LENGTH = 11;

    /**
     * Hears a click on the country calling code.
     */
    public interface CountryCodeChooseListener {
        void onCountryCodeChoose(View view);
    }

    private final TextView countryCodeView;
    private final EditText mobileEditText;
    /**
     * Starts at China's code, so a fresh view caps and checks numbers as Chinese.
     */
    private String countryCode = CHINA_CODE;
    private OnClickListener countryCodeClickListener;
    private CountryCodeChooseListener countryCodeChooseListener;

    public PassportMobileInputViewV2(Context context) {
        this(context, null);
    }

    public PassportMobileInputViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        countryCodeView = new TextView(context);
        mobileEditText = new EditText(context);
        addView(countryCodeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mobileEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Both listeners may be set; the plain click listener runs first, then the choose
        // listener.
        countryCodeView.setOnClickListener(v -> {
            if (countryCodeClickListener != null) {
                countryCodeClickListener.onClick(v);
            }
            if (countryCodeChooseListener != null) {
                countryCodeChooseListener.onCountryCodeChoose(v);
            }
        });
        showCountryCode();
    }

    /**
     * Like setEditTextSize, it sizes the field's text, which the hint shares.
     */
    public void setHintTextSize(int sp) {
        mobileEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setLeftTextSize(float sp) {
        countryCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setEditTextSize(int sp) {
        mobileEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * The field is read out as the named input of the page (the sign-in way is not read).
     */
    public void setReportParams(String loginType, String inputName, String pageName) {
        // For example, pageName "login" and inputName "phone" give "login phone".
        mobileEditText.setContentDescription(pageName + " " + inputName);
    }

    public void setMobileInputTextWatcher(TextWatcher watcher) {
        mobileEditText.addTextChangedListener(watcher);
    }

    public void setContryCodeClickListener(OnClickListener listener) {
        this.countryCodeClickListener = listener;
    }

    public void setCountryCodeChooseListener(CountryCodeChooseListener listener) {
        this.countryCodeChooseListener = listener;
    }

    /**
     * Readies the field for a phone number (digits only, 11 of them for China).
     */
    public void initPhoneInput() {
        mobileEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        // Uses the current country code, so for China at most 11 characters can be typed.
        applyLengthFilter();
    }

    /**
     * Shows the code (86 when empty) and the number.
     */
    public void setCountryCodeAndPhone(String code, String phone) {
        // The code is stored before the text is set. The filter then caps the new text by the new
        // country (a 12-digit phone with code 86 keeps its first 11 characters), and the text
        // watchers, such as a bound button's, re-check validity against the new code.
        countryCode = TextUtils.isEmpty(code) ? CHINA_CODE : code;
        showCountryCode();
        applyLengthFilter();
        mobileEditText.setText(phone == null ? "" : phone);
        // Puts the cursor after the last character.
        mobileEditText.setSelection(mobileEditText.length());
    }

    public String getPhoneNumber() {
        // Drops every non-digit: "138-0013-8000" gives "13800138000".
        return mobileEditText.getText().toString().replaceAll("\\D", "");
    }

    public Mobile getParam() {
        return new Mobile(getPhoneNumber(), countryCode);
    }

    @Override
    public boolean isContentValid() {
        int length = getPhoneNumber().length();
        // China needs exactly 11 digits; any other code takes one or more, so code "852" with
        // "1234" is valid.
        return CHINA_CODE.equals(countryCode) ? length == CHINA_MOBILE_LENGTH : length > 0;
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        mobileEditText.addTextChangedListener(watcher);
    }

    private void showCountryCode() {
        countryCodeView.setText("+" + countryCode);
    }

    private void applyLengthFilter() {
        // setFilters replaces any earlier filters; for other codes the list is empty, which lifts
        // the cap.
        mobileEditText.setFilters(CHINA_CODE.equals(countryCode)
                ? new InputFilter[]{new InputFilter.LengthFilter(CHINA_MOBILE_LENGTH)} : new InputFilter[0]);
    }
}
