package com.sankuai.xm.imui.session.widget;

import android.app.Activity;

/**
 * The chat screen that holds a session's widgets.
 */
public interface SessionHost {
    Activity getActivity();
}
