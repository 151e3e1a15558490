/*
 * Dialog that reports the mpay__cfca_download_dialog layout and the fixed dialog type 14, created
 * through its nested Builder. The Builder collects a title and an extras map, and create passes
 * both to a new dialog, so setTitle and setExtras only take effect if called before create.
 */
package com.meituan.android.pay.hellodialog;

import android.app.Activity;
import android.content.Context;

import com.meituan.android.pay.PayResources;
import com.meituan.android.paybase.common.dialog.AbsDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class CfcaDownloadDialog extends AbsDialog {
    /**
     * Patch hook: when PatchProxy reports support for a call, the call is dispatched to it. The
     * constructors have no further body to skip.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Builder extends AbsDialog.ActivityDialogBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held as given and passed to the dialog in create; it stays null if setExtras is never
         * called.
         */
        public HashMap<String, Object> extras;
        public String title;

        public Builder(Activity activity) {
            super(activity);
            Object[] objArr = {activity};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15123811)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15123811);
            }
        }

        /**
         * Each call builds a new dialog from the current title and extras. An unset title reaches
         * setTitleText as null.
         */
        @Override
        public CfcaDownloadDialog create(Activity activity) {
            Object[] objArr = {activity};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14011209)) {
                return (CfcaDownloadDialog) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14011209);
            }
            CfcaDownloadDialog cfcaDownloadDialog = new CfcaDownloadDialog(activity);
            cfcaDownloadDialog.setTitleText(this.title);
            cfcaDownloadDialog.setExtras(this.extras);
            return cfcaDownloadDialog;
        }

        /**
         * Returns this so setter calls can be chained before create.
         */
        @Override
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public Builder setExtras(HashMap<String, Object> extras) {
            this.extras = extras;
            return this;
        }
    }

    public CfcaDownloadDialog(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12107144)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12107144);
        }
    }

    @Override
    public int getLayoutId() {
        // Layout resource id reported to AbsDialog for this dialog's content.
        return PayResources.layout.mpay__cfca_download_dialog;
    }

    @Override
    public int getDialogType() {
        // Constant type code, so every instance reports 14.
        return 14;
    }
}
