/*
 * Set up in steps: the constructor only stores the factor, the callback and the keyboard, then
 * initLayout inflates the row and finds the input. initInput, initListeners and every reader of
 * the text need that input to exist, so they must come after initLayout. With initInput called
 * before initListeners, the default value is placed before the grouping watcher is added, so it is
 * neither regrouped nor sent for a card bin. Fields other than the card number keep the system
 * soft input and get no watcher.
 */
package com.meituan.android.pay.widget.factor;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.BankFactor;
import com.meituan.android.pay.retrofit.PayRequestService;
import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.widgets.keyboard.KeyboardBuilder;
import com.meituan.android.paybase.widgets.keyboard.NumberKeyboard;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;

/**
 * One field of a bind-card page: the factor's name (the "type" row) over its input, then a
 * divider. A card number types through the pay pages' digit keyboard and shows in groups of
 * four; once its first six digits (the card bin) are in or change, they are sent to the factor's
 * card bin url, and the answer (a card bin tip) goes to the page's callback as request 0.
 */
public class BankFactorView extends LinearLayout {

    /**
     * Passed with cardBinCallback when the request is made, so the callback can tell card bin
     * answers apart by this code.
     */
    public static final int REQUEST_CARD_BIN = 0;

    private static final int CARD_BIN_LENGTH = 6;

    private final BankFactor factor;
    private final PayRequestCallback cardBinCallback;
    private final NumberKeyboard keyboard;
    private EditTextWithClearAndHelpButton editText;
    private String queriedCardBin;

    public BankFactorView(Context context, BankFactor factor, PayRequestCallback cardBinCallback, NumberKeyboard keyboard) {
        super(context);
        this.factor = factor;
        this.cardBinCallback = cardBinCallback;
        this.keyboard = keyboard;
        setOrientation(VERTICAL);
    }

    public void initLayout() {
        // Inflating only once makes a second initLayout do nothing, instead of adding a second
        // row.
        if (editText != null) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.mpay__bank_factor_view, this, true);
        editText = (EditTextWithClearAndHelpButton) findViewById(R.id.edit_text);
        if (factor.getDisplay() != null) {
            ((TextView) findViewById(R.id.type)).setText(factor.getDisplay().getFactorName());
            editText.setHint(factor.getDisplay().getHint());
        }
    }

    public void initInput() {
        if (isCardNumber()) {
            editText.setKeyboardBuilder(keyboard);
            editText.setSecurityKeyBoardType(KeyboardBuilder.TYPE_NUMBER);
        }
        // A field made not editable also never shows the clear cross, since the input checks
        // isEnabled before drawing it.
        editText.setEnabled(factor.isEditable());
        setDefaultValue(factor.getDefaultValue());
    }

    public void initListeners() {
        if (!isCardNumber()) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The replace below fires this watcher again with the grouped text, which then
                // matches and reaches the query; returning here keeps one change from querying
                // twice. For example, typing the fifth digit of "62220" turns it into "6222 0".
                String grouped = group(s.toString());
                if (!grouped.equals(s.toString())) {
                    s.replace(0, s.length(), grouped);
                    return;
                }
                queryCardBin(digits());
            }
        });
    }

    public void setDefaultValue(String value) {
        editText.setText(value == null ? "" : value);
        // Puts the cursor after the last character of the value.
        editText.setSelection(editText.getText().length());
    }

    public String getFactorKey() {
        return factor.getFactorKey();
    }

    public EditTextWithClearAndHelpButton getEditText() {
        return editText;
    }

    /**
     * A card number of 12 to 19 digits, any other field with some text.
     */
    public boolean isValid() {
        String value = digits();
        if (isCardNumber()) {
            // Spaces are already stripped, so "6222 0212 3456 7" counts 13 digits and passes,
            // while 11 digits or any letter fails.
            return value.matches("\\d{12,19}");
        }
        return !TextUtils.isEmpty(value);
    }

    private boolean isCardNumber() {
        return "bankcard_no".equals(factor.getFactorKey());
    }

    public String digits() {
        return editText.getText().toString().replace(" ", "");
    }

    private static String group(String text) {
        String digits = text.replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        return grouped.toString();
    }

    private void queryCardBin(String number) {
        // Clearing the last bin when fewer than six digits remain means that retyping the same six
        // digits sends them again.
        if (number.length() < CARD_BIN_LENGTH || TextUtils.isEmpty(factor.getCardBinUrl())) {
            queriedCardBin = null;
            return;
        }
        String cardBin = number.substring(0, CARD_BIN_LENGTH);
        // Typing past the sixth digit keeps the same bin, as "6222021" after "622202", so no
        // second request goes out.
        if (cardBin.equals(queriedCardBin)) {
            return;
        }
        queriedCardBin = cardBin;
        PayRequestFactory.getInstance().create(PayRequestService.class, cardBinCallback, REQUEST_CARD_BIN)
                .queryCardBin(factor.getCardBinUrl(), cardBin);
    }
}
