package com.meituan.android.paybase.common.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * The pay screens' message dialog under the names they build it by; the pay library's alert
 * builder (builder.ActivityDialogBuilder) collects and draws it.
 */
public final class PayDialog {

    private final Dialog dialog;

    PayDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class ActivityDialogBuilder extends builder.ActivityDialogBuilder {

        public ActivityDialogBuilder(Activity activity) {
            super(activity);
        }
    }

    public static class Builder extends ActivityDialogBuilder {

        public Builder(Activity activity) {
            super(activity);
        }
    }
}
