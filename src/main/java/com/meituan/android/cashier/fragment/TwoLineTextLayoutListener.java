/*
 * Cuts a TextView's text to fit two lines with an ellipsis and suffix, then colours its tail. It
 * is attached as a one-shot global layout listener so the TextView's line layout is known when it
 * runs. It compares where the second line ends with the character limit it was given. The text is
 * cut so that the dot string, then the suffix, ends the text. The last tailLength characters are
 * coloured green.
 */
package com.meituan.android.cashier.fragment;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meituan.android.cashier.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TwoLineTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final TextView textView;
    public final String fullText;
    public final int limit;
    public final int tailLength;
    public final String suffix;
    public final MTCashierFragment fragment;

    public TwoLineTextLayoutListener(final MTCashierFragment mtCashierFragment, final TextView textView, final String str, final int n, final int n2, final String s) {
        this.fragment = mtCashierFragment;
        this.textView = textView;
        this.fullText = str;
        this.limit = n;
        this.tailLength = n2;
        this.suffix = s;
    }

    @Override
    public final void onGlobalLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            // Removing first makes the listener run once; the setText below causes a new layout
            // that would re-enter it.
            this.textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            String fullTextToUse = this.fullText;
            String s = this.fragment.getString(R.string.cashier__dot);
            // Text that fits on one line, or whose second line ends at or past limit, is kept
            // whole and only gets the coloured tail.
            if (this.textView.getLineCount() >= 2) {
                int lineEnd = this.textView.getLayout().getLineEnd(1);
                if (lineEnd < this.limit) {
                    // With the dot string of length d, lineEnd 30, limit 40 and tailLength 6: 10 ≥
                    // 6, so the first 23 − d characters are kept. With lineEnd 36, 4 < 6, so the
                    // cut uses limit instead: 40 − 1 − d − 6 = 33 − d. If the computed end is
                    // negative, subSequence throws.
                    if (this.limit - lineEnd >= this.tailLength) {
                        fullTextToUse = this.fullText.subSequence(0, lineEnd - s.length() - this.tailLength - 1).toString() + s + this.suffix;
                    } else {
                        fullTextToUse = this.fullText.subSequence(0, this.limit - 1 - s.length() - this.tailLength).toString() + s + this.suffix;
                    }
                }
            }
            SpannableStringBuilder span = new SpannableStringBuilder(fullTextToUse);
            // The span covers the last tailLength characters of the final text and needs that text
            // to be at least tailLength long. The colour is read through the fragment's context,
            // which is null if the fragment is detached.
            span.setSpan(new ForegroundColorSpan(this.fragment.getContext().getResources().getColor(R.color.paybase__base_green)), fullTextToUse.length() - this.tailLength, fullTextToUse.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.textView.setText(span);
        }
    }
}
