package com.dianping.titans.ui;

import android.view.View;

/**
 * A web container's title bar: its two left (LL, LR) and two right (RL, RR) buttons, each set with
 * an icon and a click handler.
 */
public interface ITitleBar {
    void setLLButton(String icon, View.OnClickListener listener);

    void setLRButton(String icon, View.OnClickListener listener);

    void setRLButton(String icon, View.OnClickListener listener);

    void setRRButton(String icon, View.OnClickListener listener);
}
