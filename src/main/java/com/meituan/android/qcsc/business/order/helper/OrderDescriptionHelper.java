/*
 * Builds one styled text from a description and its entries and puts it on a TextView. Entries are
 * appended in list order, each after the one before. An entry gets a colour span when its colour
 * parses, and a tap span when it redirects to a non-empty target. The view gets link handling only
 * when at least one tap span was added.
 */
package com.meituan.android.qcsc.business.order.helper;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.order.model.tips.TipsInfo;
import com.meituan.android.qcsc.business.util.ActivityUtils;
import com.meituan.android.qcsc.business.widget.TipsClickableSpan;

import java.util.List;

/**
 * Shows an order's description: its text followed by its entries, each in its own colour, and an
 * entry that redirects opens its page when tapped.
 */
public class OrderDescriptionHelper {

    private OrderDescriptionHelper() {
    }

    public static void setDescription(TextView textView, String description, List<TipsInfo> entries) {
        if (textView == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null or empty description adds nothing, so the text starts with the first entry.
        if (!TextUtils.isEmpty(description)) {
            builder.append(description);
        }
        boolean clickable = false;
        if (entries != null) {
            for (TipsInfo entry : entries) {
                // Null entries and entries with no text are skipped and take no room.
                if (entry == null || TextUtils.isEmpty(entry.text)) {
                    continue;
                }
                // The spans cover just this entry: after a description "Fee " of 4 chars, an entry
                // "rules" spans 4 to 9.
                int start = builder.length();
                builder.append(entry.text);
                int end = builder.length();
                if (!TextUtils.isEmpty(entry.color)) {
                    try {
                        // Exclusive ends keep the colour from spreading to text appended after the
                        // entry.
                        builder.setSpan(new ForegroundColorSpan(Color.parseColor(entry.color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (IllegalArgumentException ignore) {
                        // an unknown colour keeps the text's own
                    }
                }
                if (TipsInfo.ACTION_REDIRECT.equals(entry.action) && !TextUtils.isEmpty(entry.actionData)) {
                    builder.setSpan(new TipsClickableSpan(entry, new TipsClickableSpan.TipClickListener() {
                        @Override
                        public void onTipClick(View view, TipsInfo tipsInfo) {
                            ActivityUtils.openUrl(view.getContext(), tipsInfo.actionData);
                        }
                    }), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    clickable = true;
                }
            }
        }
        if (clickable) {
            // Taps reach a ClickableSpan only through LinkMovementMethod; without it the redirect
            // entries would show but not open.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(builder);
    }
}
