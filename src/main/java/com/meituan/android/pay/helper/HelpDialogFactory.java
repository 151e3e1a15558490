package com.meituan.android.pay.helper;

import android.app.Activity;

import com.meituan.android.pay.dialog.HelpDialog;
import com.meituan.android.pay.model.bean.HelpInfo;

/**
 * Makes the help dialog of a bind-card field.
 */
public final class HelpDialogFactory {

    private HelpDialogFactory() {
    }

    public static HelpDialog create(Activity activity, HelpInfo help) {
        return new HelpDialog(activity, help);
    }
}
