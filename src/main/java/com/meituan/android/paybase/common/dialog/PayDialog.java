package com.meituan.android.paybase.common.dialog;

import android.app.Activity;

/**
 * The pay screens' message dialog under the names they build it by; the pay library's alert
 * builder (builder.ActivityDialogBuilder) collects and draws it.
 */
public final class PayDialog {

    private PayDialog() {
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
