/*
 * Input filter for amount fields that accepts digits, decimal points and the ￥ sign. It allows at
 * most two digits after an existing point, blocks a point typed into an empty field and any digit
 * typed after a lone 0. It also rejects text that does not parse as a number or exceeds MAX_VALUE.
 * Returning "" drops the typed text, returning the replaced slice of dest keeps the old text, and
 * returning source accepts the edit.
 */
package com.meituan.android.common.ui.edittext;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//限制输入框输入0123.56
public class DecimalInputFilter implements InputFilter {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String ZERO = "0";
    public static final String DECIMAL_POINT = ".";
    public static final int DECIMAL_DIGITS = 2;
    //超过最大值的数据丢弃
    public static final int MAX_VALUE = 2147483647;
    public Pattern pattern;

    public DecimalInputFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9274010)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9274010);
            return;
        }

        // The whole source must be made only of digits, points or ￥; the empty string also
        // matches.
        pattern = Pattern.compile("([0-9]|\\.|￥)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (PatchProxy.isSupport(new Object[]{source, start, end, dest, dstart, dend}, this, changeQuickRedirect, 5190945)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, start, end, dest, dstart, dend}, this, changeQuickRedirect, 5190945);
        }

        String sourceText = source.toString();
        String destText = dest.toString();
        // An empty source is a deletion, and replacing the range with "" lets it go through.
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        Matcher matcher = pattern.matcher(source);

        if (destText.contains(DECIMAL_POINT)) {
            if (!matcher.matches()) {
                return "";
            }
            if (DECIMAL_POINT.equals(source.toString())) {
                return "";
            }

            //限制输入框只能输入两位小数
            int index = destText.indexOf(DECIMAL_POINT);
            // This counts the characters from the point to the end of the edited range. With dest
            // "12.34" and typing at the end, index 2 and dend 5 give 3 > 2, so the edit is
            // refused; typing before the point gives a negative length and is allowed.
            int len = dend - index;
            if (len > DECIMAL_DIGITS) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!matcher.matches()) {
                return "";
            }
            if (DECIMAL_POINT.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                return "";
            }
            // With dest exactly "0", only a point may follow, so "05" cannot form but "0." can.
            if (!DECIMAL_POINT.equals(source.toString()) && ZERO.equals(destText)) {
                return "";
            }
        }


        // The check text is the current text with the typed text appended at the end, whatever the
        // cursor position.
        sourceText = destText + sourceText;
        if (sourceText.contains("￥")) {
            // This drops the first character whenever ￥ appears anywhere in the text.
            sourceText = sourceText.substring(1);
        }
        try {
            double amount = Double.parseDouble(sourceText);
            if (amount > MAX_VALUE) {
                return dest.subSequence(dstart, dend);
            }
        } catch (Exception ex) {
            // Unparseable text, such as "1.2.3" or a lone ￥ that becomes "", keeps the old text.
            return dest.subSequence(dstart, dend);
        }
        return source;
    }
}
