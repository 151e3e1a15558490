package com.meituan.passport.country.formatter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows the mobile numbers of a country: China's (86) as "138 0000 0000" and complete at 11
 * digits; other countries' numbers as typed, complete with any digit.
 */
public class CountryFormatter {

    public static final int CHINA = 86;

    private final int countryCode;

    public CountryFormatter(int countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * The number (spaces ignored) as it is shown.
     */
    public String format(String number) {
        String digits = number == null ? "" : number.replace(" ", "");
        if (countryCode != CHINA) {
            return digits;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                builder.append(' ');
            }
            builder.append(digits.charAt(i));
        }
        return builder.toString();
    }

    /**
     * The fewest digits a complete number has.
     */
    public int getMinLength() {
        return countryCode == CHINA ? 11 : 1;
    }

    /**
     * Keeps the field's text in the shown form as it is typed.
     */
    public TextWatcher createTextWatcher(final EditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String formatted = format(s.toString());
                if (!formatted.equals(s.toString())) {
                    s.replace(0, s.length(), formatted);
                }
            }
        };
    }
}
