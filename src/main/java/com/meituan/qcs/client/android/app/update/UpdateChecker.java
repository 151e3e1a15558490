/*
 * Runs an update check for one activity without a scheduler. check() sets v0 from the test-flight
 * setting and starts E with a fresh UpdateCallback. release() clears the activity and passes the
 * shared listener to z0. Results are cached as JSON under "update_version_info" in multi-process
 * CoreStorage, or as "" when there is no update, and failures change nothing. If release() runs
 * before results arrive, handleVersionInfo sees a null activity and returns without writing.
 */
package com.meituan.qcs.client.android.app.update;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.util.JsonUtils;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.upgrade.UpdateCheckException;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.qcs.android.utils.TestEnvUtils;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateChecker {
    public Activity activity;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so it is shared by every UpdateChecker. The listener reads activity from the checker
     * whose callback created it, and later checkers reuse that same listener until release() sets
     * this field back to null.
     */
    public static com.meituan.android.upgrade.ui.UpgradeDialogEventListener dialogListener;

    public UpdateChecker(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 8190807)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 8190807);
        } else {
            this.activity = activity;
        }
    }

    public void check() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4202717)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4202717);
            return;
        }

        // v0 is set again on every check, so the most recent checker's activity decides the flag.
        if (TestEnvUtils.isTestFlightOpen(activity)) {
            UpgradeManager.L().v0(true);
        } else {
            UpgradeManager.L().v0(false);
        }

        // Each call creates a new UpdateCallback, so calling check() twice starts two independent
        // checks.
        UpgradeManager.L().E(false, false, new UpdateCallback());
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12149420)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12149420);
        } else {
            // With activity null, any callback still pending returns early and writes nothing to
            // storage.
            if (activity != null) {
                activity = null;
            }

            // Nulled after z0 so that the next checker to reach the dialog step builds a listener
            // bound to itself.
            if (dialogListener != null) {
                UpgradeManager.L().z0(dialogListener);
                dialogListener = null;
            }
        }
    }

    /**
     * An inner class, so it reads the outer activity field when results arrive, not when check()
     * was called.
     */
    public class UpdateCallback implements com.meituan.android.upgrade.UpdateCheckCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public UpdateCallback() {
            if (PatchProxy.isSupport(new Object[]{UpdateChecker.this}, this, changeQuickRedirect, 11634489)) {
                PatchProxy.accessDispatch(new Object[]{UpdateChecker.this}, this, changeQuickRedirect, 11634489);
            }
        }

        @Override
        public void onSuccess(VersionInfo versionInfo, boolean b) {
            // The boolean is boxed as a Byte of 1 or 0 to fit PatchProxy's Object array; otherwise
            // it is ignored.
            if (PatchProxy.isSupport(new Object[] {versionInfo, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10373395)) {
                PatchProxy.accessDispatch(new Object[] {versionInfo, new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10373395);
            } else {
                handleVersionInfo(versionInfo);
            }
        }

        @Override
        public void onNoUpdate(VersionInfo versionInfo) {
            if (PatchProxy.isSupport(new Object[] {versionInfo}, this, changeQuickRedirect, 5496)) {
                PatchProxy.accessDispatch(new Object[] {versionInfo}, this, changeQuickRedirect, 5496);
            } else {
                handleVersionInfo(versionInfo);
            }
        }

        @Override
        public void onFailure(UpdateCheckException exception) {
        }

        public final void handleVersionInfo(VersionInfo versionInfo) {
            if (PatchProxy.isSupport(new Object[] {versionInfo}, this, changeQuickRedirect, 12406485)) {
                PatchProxy.accessDispatch(new Object[] {versionInfo}, this, changeQuickRedirect, 12406485);
                return;
            }
            // Returns when the checker was released or the activity is finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            if (versionInfo == null || !versionInfo.isUpdated) {
                CoreStorage.getMultiProcess(activity).putString("update_version_info", "");
                return;
            }

            String versionJsonStr = JsonUtils.toJson3(versionInfo);
            CoreStorage.getMultiProcess(activity).putString("update_version_info", versionJsonStr);

            // There is no y check here, and G is called before the listener is passed to j0.
            UpgradeManager.L().G(versionInfo, false);

            // The listener is created only when the shared static field is empty, so a listener
            // built by an earlier checker is reused.
            if (dialogListener == null) {
                dialogListener = new com.meituan.android.upgrade.ui.UpgradeDialogEventListener() {
                    @Override
                    public void onButtonAction(com.meituan.android.upgrade.ui.UpgradeButtonAction updateButtonAction, VersionInfo versionInfo) {
                        switch (updateButtonAction) {
                            case DOWNLOAD_FAIL: {
                                // On DOWNLOAD_FAIL the toast appears only when forceupdate is not
                                // 1 and O().f() is true. DOWNLOADING always shows it.
                                if (versionInfo.forceupdate != 1) {
                                    if (UpgradeManager.L().O().f()) {
                                        ToastUtils.showText(activity, "正在为您下载最新版");
                                    }
                                }
                                break;
                            }
                            case DOWNLOADING: {
                                ToastUtils.showText(activity, "正在为您下载最新版");
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onShow(com.meituan.android.upgrade.ui.UpgradeButtonAction upgradeButtonAction, VersionInfo versionInfo) {

                    }

                    // Dismissal does nothing here; with no task to finish, cleanup is left to
                    // release().
                    @Override
                    public void onDismiss(com.meituan.android.upgrade.ui.UpgradeButtonAction upgradeButtonAction, VersionInfo versionInfo) {

                    }

                    @Override
                    public void onCancel(com.meituan.android.upgrade.ui.UpgradeButtonAction upgradeButtonAction, VersionInfo versionInfo) {

                    }
                };
            }

            UpgradeManager.L().j0(dialogListener);
        }
    }
}
