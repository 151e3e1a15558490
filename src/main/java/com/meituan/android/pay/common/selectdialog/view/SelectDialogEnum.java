package com.meituan.android.pay.common.selectdialog.view;

/**
 * The kinds of the payment list dialog.
 */
public final class SelectDialogEnum {

    private SelectDialogEnum() {
    }

    /**
     * How the dialog's title bar lets the user leave: CLOSE puts a close button in it.
     */
    public enum CloseType {
        CLOSE
    }

    /**
     * The button at the start of the dialog's title bar: BACK steps back out of the dialog.
     */
    public enum ButtonType {
        BACK
    }
}
