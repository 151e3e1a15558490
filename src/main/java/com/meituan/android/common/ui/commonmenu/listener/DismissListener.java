package com.meituan.android.common.ui.commonmenu.listener;

/**
 * Receives a single callback once the menu has been dismissed.
 */
public interface DismissListener {

    /**
     * Called when the menu has been dismissed.
     */
    void onDismiss();

}
