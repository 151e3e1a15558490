/*
 * Keeps a scrolling parent from taking over touches meant for this edit text: on touch-down it
 * blocks parent interception, on release or cancel it allows it again, and during a move it gives
 * the gesture back to the parent only when the text is too short to scroll. Each constructor and
 * the touch override first check with PatchProxy against the static patchRedirect field. When that
 * check passes, dispatchTouchEvent returns the dispatched result instead of running its own body.
 */
package com.meituan.android.qcsc.business.order.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EvaluateEditText extends AppCompatEditText {
    /**
     * Shared by every PatchProxy check in this class; PatchProxy, not this class, decides which
     * calls are redirected.
     */
    public static ChangeQuickRedirect patchRedirect;

    public EvaluateEditText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "08c5fdc43f7f1e8a5729ede97280bc33", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "08c5fdc43f7f1e8a5729ede97280bc33", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public EvaluateEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet}, this, patchRedirect, false, "3b19e1ded908a1f2990fa8ebb88b46e6", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet}, this, patchRedirect, false, "3b19e1ded908a1f2990fa8ebb88b46e6", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public EvaluateEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, patchRedirect, false, "fd02d0864deb641458f1652e881bb93d", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attributeSet, new Integer(defStyleAttr)}, this, patchRedirect, false, "fd02d0864deb641458f1652e881bb93d", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    @Override // android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Starts true so that, on a move, only text that fits inside the padded height turns it
        // off; other actions never read it.
        boolean canScroll = true;
        if (PatchProxy.isSupport(new Object[]{motionEvent}, this, patchRedirect, false, "b1373254c1c7cdb8ca9958d34bb9dcad", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, patchRedirect, false, "b1373254c1c7cdb8ca9958d34bb9dcad", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        switch (motionEvent.getAction()) {
            // ACTION_DOWN claims the gesture, so a scrolling ancestor cannot take it over while
            // the text is being touched.
            case 0:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            // ACTION_UP and ACTION_CANCEL end the gesture, so the parent may intercept again on
            // the next one.
            case 1:
            case 3:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case 2:
                // The text can only scroll when its layout is taller than the visible content area.
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "00de06c97cc567bb86ec39db894bca27", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
                    canScroll = ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "00de06c97cc567bb86ec39db894bca27", new Class[0], Boolean.TYPE)).booleanValue();
                } else if (getLayout().getHeight() - ((getHeight() - getCompoundPaddingTop()) - getCompoundPaddingBottom()) <= 0) {
                    canScroll = false;
                }
                if (!canScroll) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
                break;
        }
        // Reached for every action unless a patch answered, so the EditText's normal touch
        // handling still runs after the parent flag is set.
        return super.dispatchTouchEvent(motionEvent);
    }
}
