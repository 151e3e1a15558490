package com.meituan.android.qcsc.business.widget.dialog;

import android.app.Activity;
import android.view.View;

import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;

/**
 * Bottom-panel dialogs with a cancel and a confirm button.
 */
public class DialogHelper {

    /**
     * Builds and shows the dialog under the tag (shown only for a FragmentActivity); null when the
     * activity is no longer alive. Confirm closes the dialog before its listener runs.
     */
    public static BottomPanelDialog createDialog(Activity activity, String title, CharSequence message, String cancelText, String confirmText, View.OnClickListener cancelListener, View.OnClickListener confirmListener, String tag) {
        return ConfirmDialogHelper.createSimpleDialog(activity, title, message, cancelText, confirmText, cancelListener, confirmListener, tag);
    }
}
