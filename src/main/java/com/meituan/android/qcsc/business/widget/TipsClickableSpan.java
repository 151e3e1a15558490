/*
 * Span for tip text that looks like plain text unless underlining is enabled, and hands clicks,
 * with its TipsInfo, to an optional listener.
 */
package com.meituan.android.qcsc.business.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.android.qcsc.business.order.model.tips.TipsInfo;

public class TipsClickableSpan extends ClickableSpan {
    public TipsInfo tipItem;
    public boolean drawUnderline;
    public TipClickListener listener;

    public TipsClickableSpan(TipsInfo tipsInfo, TipClickListener listener) {
        this.tipItem = tipsInfo;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onTipClick(widget, tipItem);
        }
        // The text view is invalidated whether or not a listener is set.
        widget.invalidate();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base ClickableSpan draw state applies the link color and an underline; skipping it
        // leaves the paint unchanged.
        if (drawUnderline) {
            super.updateDrawState(ds);
        }
    }

    public void setDrawUnderline(boolean drawUnderline) {
        this.drawUnderline = drawUnderline;
    }

    public interface TipClickListener {
        void onTipClick(View view, TipsInfo tipsInfo);
    }
}
