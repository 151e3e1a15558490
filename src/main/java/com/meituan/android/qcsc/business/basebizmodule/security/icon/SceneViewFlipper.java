/*
 * Extends ViewFlipper so that showNext queues the actual switch on the main looper and then tells
 * an optional ShowListener the displayed child index. The switch runs in showNextInternal, which
 * calls the ViewFlipper implementation. An exception from creating the Handler or posting is
 * logged through ErrorLogger and printed, not thrown.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.icon;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SceneViewFlipper extends ViewFlipper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = SceneViewFlipper.class.getSimpleName();

    /**
     * Set through setShowListener; when it is null, showNext switches children without any
     * callback.
     */
    public ShowListener showListener;

    public SceneViewFlipper(Context context) {
        super(context);
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 6140239)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 6140239);
        }
    }

    public SceneViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, 1648833)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, 1648833);
        }
    }

    @Override
    public void showNext() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8531536)) {
            try {
                // Posting to the main looper lets showNext be called from any thread, including
                // ViewFlipper's own auto-flip, while the view change itself runs on the UI thread.
                Handler handler = new Handler(getContext().getMainLooper());
                handler.post(new Runnable() {

                    public void run() {
                        showNextInternal();
                    }
                });
            } catch (final Exception e) {
                ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneViewFlipper",
                        "com.meituan.android.qcsc.business.basebizmodule.security.icon.SceneViewFlipper.showNext()");
                e.printStackTrace();
            }
            // On the main thread the posted switch has not run yet when this line executes. So the
            // index passed on is the child showing before the switch: with child 0 visible,
            // onChildChanged receives 0.
            int index = getDisplayedChild();
            if (showListener != null) {
                showListener.onChildChanged(index);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8531536);
        }

    }

    public final void showNextInternal() {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13364206)) {
            // Calls the ViewFlipper version directly; calling this.showNext here would only post
            // another switch and never advance.
            super.showNext();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13364206);
        }
    }

    public void setShowListener(ShowListener showListener) {
        this.showListener = showListener;
    }

    public interface ShowListener {
        /**
         * 设置显示的视图发生变动回调
         */
        void onChildChanged(int index);
    }
}
