/*
 * A TextView that tells one registered listener whether its text, drawn as a single run with the
 * view's paint, is wider than the space inside its padding. It checks after every text change, and
 * after every size change where the width differs from the old width, so the listener hears again
 * when either the text or the layout width moves. Each overridden or public method first asks
 * PatchProxy whether a replacement is registered for it and, if one is, hands over the call and
 * returns that result instead of running the body.
 */
package com.dianping.pioneer.widgets.pricewidgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OverFlowedDetectableTextView extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until setOnTextViewOverFlowed is called; while it is null, both callbacks skip the
     * measurement entirely.
     */
    public OnOverFlowedListener overFlowedListener;

    /**
     * Receives the view itself and true when the measured text width exceeds getAvailableWidth().
     */
    interface OnOverFlowedListener {
        void onOverFlowed(OverFlowedDetectableTextView paramOverFlowedDetectableTextView, boolean paramBoolean);
    }

    public OverFlowedDetectableTextView(Context paramContext) {
        super(paramContext);
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = paramContext;
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        // If a patch is registered for this constructor it runs here; the super call has already
        // happened on both paths.
        boolean bool = PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "15603c9460a9fc3e5cd99ce9b5ae7441", 4611686018427387904L);
        if (bool) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "15603c9460a9fc3e5cd99ce9b5ae7441");
            return;
        }
    }

    public OverFlowedDetectableTextView(Context paramContext,
                                        AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        Object[] arrayOfObject = new Object[2];
        arrayOfObject[0] = paramContext;
        arrayOfObject[1] = paramAttributeSet;
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        boolean bool = PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "63ac8eb7d1417fc1131ed706c08ff885", 4611686018427387904L);
        if (bool) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "63ac8eb7d1417fc1131ed706c08ff885");
            return;
        }
    }

    /**
     * Width left for text after padding, e.g. 300 - 16 - 16 = 268; before the first measure pass
     * it is 0 or negative.
     */
    public int getAvailableWidth() {
        Object[] arrayOfObject = new Object[0];
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        boolean bool3 = PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "98ee37a040796e8757037910f231fa3e", 4611686018427387904L);
        if (bool3) {
            return ((Integer) PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "98ee37a040796e8757037910f231fa3e")).intValue();
        }
        return this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
    }

    private boolean isTextOverflowed() {
        Object[] arrayOfObject = new Object[0];
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        boolean bool3 = PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "38198c9be5aa7780d015d272a3f95ed6", 4611686018427387904L);
        if (bool3) {
            return ((Boolean) PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "38198c9be5aa7780d015d272a3f95ed6")).booleanValue();
        }

        // Measures the whole text as one line with the current paint, so wrapping and line breaks
        // are not taken into account.
        Paint localPaint = this.getPaint();
        float f = 0.0F;
        if (this.getText() != null)
            f = localPaint.measureText(this.getText().toString());
        // The width > 0 guard keeps an unmeasured view from reporting overflow; with a 268 px
        // area, text measuring 280 gives true and text measuring 250 gives false.
        boolean bool2 = this.getAvailableWidth() > 0 && f > this.getAvailableWidth();
        return bool2;
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence,
                              int paramInt1, int paramInt2, int paramInt3) {
        Object[] arrayOfObject = new Object[4];
        arrayOfObject[0] = paramCharSequence;
        arrayOfObject[1] = paramInt1;
        arrayOfObject[2] = paramInt2;
        arrayOfObject[3] = paramInt3;
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        boolean bool = PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "1001545ffad3ad372dc8af851fc13147", 4611686018427387904L);
        if (bool) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "1001545ffad3ad372dc8af851fc13147");
            return;
        }
        // The base handler runs first; the check then reads getText() rather than the changed
        // range passed in.
        super.onTextChanged(paramCharSequence, paramInt1, paramInt2, paramInt3);
        // The listener is called on every text change, even when the overflow result is the same
        // as last time.
        if (this.overFlowedListener != null)
            this.overFlowedListener.onOverFlowed(this, isTextOverflowed());
    }

    @Override
    public void onSizeChanged(int paramInt1, int paramInt2,
                              int paramInt3, int paramInt4) {
        Object[] arrayOfObject = new Object[4];
        arrayOfObject[0] = paramInt1;
        arrayOfObject[1] = paramInt2;
        arrayOfObject[2] = paramInt3;
        arrayOfObject[3] = paramInt4;
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        boolean bool = PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "43406485871510e3369f7afb48139db8", 4611686018427387904L);
        if (bool) {
            PatchProxy.accessDispatch(arrayOfObject, this, changeQuickRedirect, false, "43406485871510e3369f7afb48139db8");
            return;
        }
        // Only a change of width (new width paramInt1 against old width paramInt3) triggers a
        // check; height-only changes are ignored.
        if ((paramInt1 != paramInt3) && (this.overFlowedListener != null))
            this.overFlowedListener.onOverFlowed(this, isTextOverflowed());
    }

    /**
     * Replaces any earlier listener; passing null stops both callbacks.
     */
    public void setOnTextViewOverFlowed(OnOverFlowedListener paramOnOverFlowedListener) {
        this.overFlowedListener = paramOnOverFlowedListener;
    }
}
