/*
 * Turns a single tap anywhere on a RecyclerView into one callback. In onInterceptTouchEvent, each
 * event is judged by a GestureDetector whose listener reports only single tap ups. When it reports
 * a tap, IconClickListener.onClick receives the RecyclerView itself, not the tapped child, and the
 * event is intercepted. Other gestures pass through to the children untouched.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.foldpackage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FoldIconRecyclerClickListener implements RecyclerView.OnItemTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public GestureDetector gestureDetector;
    public IconClickListener clickListener;

    public interface IconClickListener {
        void onClick(View view);
    }

    public FoldIconRecyclerClickListener(Context context, RecyclerView recyclerView, final IconClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, recyclerView, listener}, this, changeQuickRedirect, false, "dd624413c280a50ed43f6f361df4a221", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, recyclerView, listener}, this, changeQuickRedirect, false, "dd624413c280a50ed43f6f361df4a221");
            return;
        }

        clickListener = listener;
        if (context != null) {
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final boolean onSingleTapUp(MotionEvent motionEvent) {
                    return true;
                }

                @Override
                public final void onLongPress(MotionEvent motionEvent) {
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, motionEvent}, this, changeQuickRedirect, false, "b6bce6af5d879e096de1ab87bdfd1b38", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{recyclerView, motionEvent}, this, changeQuickRedirect, false, "b6bce6af5d879e096de1ab87bdfd1b38");
        }
        // A down event returns false here, so children still see the start of the gesture; only
        // the tap's up event is consumed.
        if (recyclerView != null && clickListener != null && gestureDetector.onTouchEvent(motionEvent)) {
            clickListener.onClick(recyclerView);
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }
}
