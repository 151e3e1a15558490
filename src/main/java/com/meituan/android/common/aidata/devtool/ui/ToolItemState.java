/*
 * Mutable view state for one tool item. It keeps flags for visibility, checked, selected, loading,
 * enabled and clickable, a mode in state, and an optional Callback2 that notifyCallback fires when
 * asked.
 */
package com.meituan.android.common.aidata.devtool.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToolItemState {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The MODE_ constants are values for state, and the constructor starts state at MODE_FIRST.
     */
    public static final int MODE_FIRST = 0;

    public static final int MODE_SECOND = 1;

    public static final int MODE_THIRD = 2;

    public String title;

    public String subtitle;

    public String hint;

    public boolean visible;

    public int state;

    public boolean checked;

    public boolean selected;

    public boolean loading;

    public boolean enabled;

    public boolean clickable;

    public ToolItemState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11740132)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11740132);
            return;
        }
        // Only clickable defaults to true, and visible, checked, enabled and loading start false.
        // selected and the three strings keep the Java defaults of false and null.
        this.visible = false;

        this.state = MODE_FIRST;
        this.checked = false;

        this.enabled = false;

        this.loading = false;
        this.clickable = true;
    }

    public Callback2 callback;

    public void notifyCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15970132)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15970132);
            return;
        }
        // With no callback set, the notification is silently dropped.
        if (callback != null) {
            callback.onAction();
        }
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public static interface OnToggleListener {
        void onToggle(boolean newValue);
    }

    public static interface Callback2 {
        void onAction();
    }
}
