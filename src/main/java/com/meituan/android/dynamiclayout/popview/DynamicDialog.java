/*
 * A dialog that can pass touches through to the activity beneath it. Callers set the activity, the
 * anchor view and the outside-touch flag through the three setters, and dispatchTouchEvent reads
 * all three to route each gesture either to the dialog or to the activity. Each constructor and
 * the dispatch method first ask PatchProxy whether a replacement is registered in the static
 * changeQuickRedirect; if one is, they hand the call to it and skip their own body.
 */
package com.meituan.android.dynamiclayout.popview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatDialog;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class DynamicDialog extends AppCompatDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Activity activity;
    public View anchorView;
    public boolean outsideTouchEnabled;
    /**
     * Target of the current gesture, where true sends events to the activity. It is written only
     * on ACTION_DOWN, so the later MOVE and UP events follow the press's choice.
     */
    private boolean forwardingGesture;

    public DynamicDialog(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = DynamicDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "64c9af167f21fe6a9508fb9294d1f818",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "64c9af167f21fe6a9508fb9294d1f818");
            return;
        }
    }

    public DynamicDialog(Context context, int theme) {
        super(context, theme);
        Object[] args = {context, theme};
        ChangeQuickRedirect changeQuickRedirect = DynamicDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a2d777b4a21bf8ea100ecd2dc8de9e87",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a2d777b4a21bf8ea100ecd2dc8de9e87");
            return;
        }
    }

    public DynamicDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // The boolean travels to PatchProxy as the byte 1 or 0 in the argument array.
        Object[] args = {context, cancelable ? (byte) 1 : (byte) 0, cancelListener};
        ChangeQuickRedirect changeQuickRedirect = DynamicDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "877ba0950da14f412ab86aca88066eea",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "877ba0950da14f412ab86aca88066eea");
            return;
        }
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * This flag takes effect only when activity and anchorView are also set; otherwise every event
     * reaches the dialog as usual.
     */
    public final void enableOutsideTouch(boolean enable) {
        outsideTouchEnabled = enable;
    }

    // Touches outside the anchor view are forwarded to the activity.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Object[] args = {ev};
        ChangeQuickRedirect changeQuickRedirect = DynamicDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ffcac336b2611fc0eabfebe5e02a07e6",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "ffcac336b2611fc0eabfebe5e02a07e6");
        }
        if (outsideTouchEnabled && activity != null && anchorView != null) {
            int[] viewLocation = new int[2];
            // The anchor's position is in its own window's coordinates and is compared below with
            // the event's x and y as this dialog received them.
            anchorView.getLocationInWindow(viewLocation);
            int w = anchorView.getWidth();
            int h = anchorView.getHeight();
            int viewX = viewLocation[0];
            int viewY = viewLocation[1];
            float x = ev.getX();
            float y = ev.getY();
            // Bounds are inclusive on all sides: a 100-pixel-wide anchor at x=20 accepts x from 20
            // to 120. The target is chosen on the press and kept for the rest of the gesture.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                forwardingGesture = !(x >= viewX && x <= viewX + w && y >= viewY && y <= viewY + h);
            }
            if (!forwardingGesture) {
                return super.dispatchTouchEvent(ev);
            } else {
                // The activity's own result is discarded, and false reports the event as not
                // handled by the dialog.
                activity.dispatchTouchEvent(ev);
                return false;
            }
        } else {
            // With the flag off or either reference null, no routing decision is made and
            // forwardingGesture keeps its last value.
            return super.dispatchTouchEvent(ev);
        }
    }
}
