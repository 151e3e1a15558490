package com.sankuai.titans.debug.adapter.dialog;

/**
 * Shows the debug dialog of a web container.
 */
public interface ITitansDebugDialog {
    void showDebugDialog(ITitansDebugDialogConfig config);
}
