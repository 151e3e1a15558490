/*
 * Converts between mention markup of the form "@[uid|name] " and display text "@name " that
 * carries an EllipsizeTextSpan holding uid and name. transform scans for each PREFIX and finds the
 * next SUFFIX. When mentionPattern accepts the candidate, it splits the candidate at SEPARATOR,
 * rewrites it in place and spans the new text, optionally capped at width. toPlainText runs the
 * other way, rebuilding markup from each span's text and uid attribute. wrapUid and wrapUids
 * assemble a string around uids and send it through transform.
 */
package com.sankuai.xm.imui.common.processors;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.sankuai.xm.imui.common.view.EllipsizeTextSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MentionProcessor implements TextTransform {
    public static final char SEPARATOR = '|';
    public static final String PREFIX = "@[";
    public static final String SUFFIX = "] ";
    public static final Pattern mentionPattern = Pattern.compile("");
    /**
     * Maximum span width handed to EllipsizeTextSpan; a value of 0 or less leaves it unset.
     */
    public int width;

    public MentionProcessor() {
        width = 0;
    }

    @Override
    public CharSequence transform(CharSequence text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int offset = 0;
        int suffixIndex = 0;
        do {
            // After a rewrite, offset points at the start of the inserted display text, so the
            // next search begins there.
            offset = TextUtils.indexOf(ssb, PREFIX, offset);
            if (offset >= 0) {
                suffixIndex = TextUtils.indexOf(ssb, SUFFIX, offset);
                if (suffixIndex > offset) {
                    // inner spans the whole markup, from the prefix through the trailing space of
                    // SUFFIX.
                    String inner = TextUtils.substring(ssb, offset, suffixIndex + SUFFIX.length());
                    Matcher matcher = mentionPattern.matcher(inner);
                    if (matcher.find()) {
                        int pivot = TextUtils.indexOf(ssb, SEPARATOR, offset + PREFIX.length(), suffixIndex);
                        String uid = TextUtils.substring(ssb, offset + PREFIX.length(), pivot);
                        String name = TextUtils.substring(ssb, pivot + 1, suffixIndex);
                        String displayName = "@" + name + " ";
                        EllipsizeTextSpan span = new EllipsizeTextSpan(displayName);
                        span.putAttribute("uid", uid);
                        span.putAttribute("name", name);
                        if (width > 0) {
                            span.setMaxWidth(width);
                        }
                        // The end offset works out to suffixIndex + SUFFIX.length(). For
                        // "@[12|Ann] hi", offset 0 and suffixIndex 8 give inner length 10 and end
                        // 10, so "@[12|Ann] " becomes "@Ann " and the span covers 0..5.
                        ssb.replace(offset, offset + PREFIX.length() + inner.length() - SUFFIX.length(), displayName);
                        ssb.setSpan(span, offset, offset + displayName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        offset = suffixIndex;
                    }
                }
            }
        } while (offset >= 0 && suffixIndex > offset);
        return ssb;
    }

    public CharSequence wrapUid(CharSequence text, long uid) {
        StringBuilder t = new StringBuilder();
        t.append("").append(uid).append("").append(text).append("");
        return transform(t.toString());
    }

    public CharSequence wrapUids(CharSequence text, long[] uids) {
        if (uids == null || uids.length < 1) {
            return text;
        }
        // Builds a parenthesized comma list: {5, 7} gives "(5,7)". deleteCharAt drops the trailing
        // comma, which the length check above guarantees exists.
        StringBuilder sb = new StringBuilder("(");
        for (long uid : uids) {
            sb.append(uid).append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        StringBuilder t = new StringBuilder();
        t.append("")
                .append(sb.append(")")).append("")
                .append(text).append("");
        return transform(t.toString());
    }

    public CharSequence toPlainText(Editable editable) {
        // Works on a copy, so the editable itself is not modified.
        SpannableStringBuilder ssb = new SpannableStringBuilder(editable);
        EllipsizeTextSpan[] spans = ssb.getSpans(0, ssb.length(), EllipsizeTextSpan.class);
        if (spans == null) {
            return ssb;
        }
        for (EllipsizeTextSpan span : spans) {
            if (span == null) {
                continue;
            }
            // Offsets are read per span after earlier replacements, so they reflect current
            // lengths. Negative ones mean the span is no longer attached.
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            if (start < 0 || end < 0 || start > end) {
                continue;
            }
            // Strips the first and last characters of the span text, so "@Ann " yields "Ann", and
            // with uid 12 it becomes "@[12|Ann] " again.
            String name = span.getText().substring(1, span.getText().length() - 1);
            String mid = new StringBuilder().append(PREFIX)
                    .append(span.<Object>getAttribute("uid")).append(SEPARATOR)
                    .append(name).append(SUFFIX).toString();
            ssb.replace(start, end, mid);
        }
        return ssb;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
