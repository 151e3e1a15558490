package com.meituan.android.paybase.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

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

        /** A detail under the message: its title, then its text. */
        public String detailTitle;
        public String detailMessage;

        public Builder(Activity activity) {
            super(activity);
        }

        @Override
        public Dialog build() {
            String detail = TextUtils.isEmpty(detailTitle) ? detailMessage
                    : TextUtils.isEmpty(detailMessage) ? detailTitle : detailTitle + "\n" + detailMessage;
            if (!TextUtils.isEmpty(detail)) {
                subMessage = TextUtils.isEmpty(subMessage) ? detail : subMessage + "\n" + detail;
            }
            return super.build();
        }
    }
}
