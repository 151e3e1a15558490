package com.meituan.android.qcsc.business.base;

import android.view.View;

/**
 * What a screen asks of its title bar, filled in BaseActivity.configureBar before the toolbar is
 * set up.
 */
public class BarConfig {
    /**
     * The screen shows its toolbar with a back button.
     */
    public boolean hasToolbar;
    /**
     * The window draws under a transparent status bar.
     */
    public boolean transparent;
    /**
     * Title shown in the middle of the toolbar; -1 leaves it unset.
     */
    public int titleRes = -1;
    /**
     * Called on a back click instead of onBackPressed; null keeps onBackPressed.
     */
    public View.OnClickListener backClickListener;
    /**
     * The toolbar's menu button (tv_toolbar_menu_btn of the screen's layout) shows.
     */
    public boolean showMenuButton;
}
