/*
 * Touch listener that records where a touch starts and collapses an expanded send panel when the
 * finger lifts. It consumes a move only when the move is a long rightward swipe made while a
 * session is open. The start point lives in fields on the fragment, so the move check relies on a
 * down event having been seen first.
 */
package com.sankuai.xm.ui.session;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.panel.SendPanel;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.activity.BaseFragment;
import com.sankuai.xm.ui.manager.SessionManager;

public final class SwipeTouchListener implements View.OnTouchListener {
    public static ChangeQuickRedirect quickRedirect;
    public final SessionFragment fragment;

    public SwipeTouchListener(SessionFragment sessionFragment) {
        this.fragment = sessionFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, quickRedirect, false, "7c5147f4e912cbbe3b1460f6bb4048d0", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, quickRedirect, false, "7c5147f4e912cbbe3b1460f6bb4048d0", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Actions are MotionEvent constants: 0 is ACTION_DOWN, 1 ACTION_UP and 2 ACTION_MOVE.
        switch (motionEvent.getAction()) {
            case 0:
                // The down X is stored in lastTouchY and the down Y in lastTouchX, and the move
                // case reads them in that same pairing.
                this.fragment.lastTouchY = motionEvent.getX();
                this.fragment.lastTouchX = motionEvent.getY();
                break;
            case 1:
                // A lift returns false after collapsing the panel, so the event is not consumed.
                SendPanel sendPanel = (SendPanel) this.fragment.getActivity().findViewById(R.id.send_panel);
                if (sendPanel.isExpanded()) {
                    sendPanel.collapse();
                }
                break;
            case 2:
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                // a mostly horizontal swipe over two thirds of the screen width, while a session is open
                if (x - this.fragment.lastTouchY > ((float) ((BaseFragment.screenWidth * 2) / 3)) && Math.abs(y - this.fragment.lastTouchX) < 200.0f && SessionManager.getInstance().getCurrentSession() != null) {
                    // With screenWidth 1080 the threshold is 720 px. A move from x 100 to 900 with
                    // 50 px of vertical drift is consumed. A leftward move never is, because the
                    // difference is negative.
                    z = true;
                }
                break;
            default:
                break;
        }
        return z;
    }
}
