/*
 * A PrioritizedTask that runs one update check per instance once AdTouchScheduler hands it a
 * controller, and finishes itself when nothing is left to show. The constructor sets v0 from the
 * test-flight setting of the activity. setController starts E with a callback, and every outcome
 * that stops short of the dialog step calls finish(). onFinish drops the activity and passes the
 * dialog listener to z0. The latest VersionInfo is cached as JSON under "update_version_info" in
 * multi-process CoreStorage, or as "" when there is no update.
 */
package com.meituan.qcs.client.android.app.update;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchConfig;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.JsonUtils;
import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.upgrade.UpdateCheckException;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.qcs.android.utils.TestEnvUtils;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UpdateCheckTask extends PrioritizedTask {
    /**
     * Marks that this instance has already started its check, so a second setController finishes
     * the task instead of starting another.
     */
    public boolean started = false;
    public com.meituan.android.upgrade.ui.UpgradeDialogEventListener upgradeDialogListener;
    public FragmentActivity activity;
    public static ChangeQuickRedirect changeQuickRedirect;

    public UpdateCheckTask(FragmentActivity activity) {
        // super runs before the patch check, so the priority and page set are stored even when the
        // rest of the constructor is dispatched to a patch.
        super(10000, AdTouchConfig.getHomepageAndPresubmitPages());

        if (PatchProxy.isSupport(new Object[] {activity}, this, changeQuickRedirect, 9620220)) {
            PatchProxy.accessDispatch(new Object[] {activity}, this, changeQuickRedirect, 9620220);
        } else {
            this.activity = activity;

            if (TestEnvUtils.isTestFlightOpen(activity)) {
                UpgradeManager.L().v0(true);
            } else {
                UpgradeManager.L().v0(false);
            }
        }
    }

    @Override
    public void onFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14053825)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14053825);
            return;
        }

        // Drops the activity reference so the finished task no longer holds it.
        if (activity != null) {
            activity = null;
        }

        // The listener is non-null only when handleVersionInfo reached the dialog step; every
        // other finish path skips z0.
        if (upgradeDialogListener != null) {
            UpgradeManager.L().z0(upgradeDialogListener);
        }
    }

    @Override
    public void setController(final AdTouchScheduler controller) {
        if (PatchProxy.isSupport(new Object[] {controller}, this, changeQuickRedirect, 6416009)) {
            PatchProxy.accessDispatch(new Object[] {controller}, this, changeQuickRedirect, 6416009);
            return;
        }

        // The controller is recorded before the started check, so even a duplicate call has a
        // controller when finish() runs.
        super.setController(controller);
        if (started) {
            // every Activity has an associated UpdateCheckTask instance.
            // if on some Activity we trigger check twice, we should not create dialog again.
            finish();
            return;
        }

        started = true;

        // Every outcome ends in finish() except one: a real update that y accepts. In that case
        // the task stays open until the dialog listener's onDismiss.
        UpgradeManager.L().E(false, false, new com.meituan.android.upgrade.UpdateCheckCallback() {
            @Override
            public void onSuccess(VersionInfo versionInfo, boolean b) {
                handleVersionInfo(versionInfo);
            }

            @Override
            public void onNoUpdate(VersionInfo versionInfo) {
                handleVersionInfo(versionInfo);
            }

            @Override
            public void onFailure(UpdateCheckException exception) {
                finish();
            }

            public final void handleVersionInfo(VersionInfo versionInfo) {
                // The activity may have gone away while the check ran; the task finishes without
                // touching storage.
                if (!IntentUtils.isActivityAlive(activity)) {
                    finish();
                    return;
                }
                // Writes an empty string rather than removing the key, so readers of
                // "update_version_info" see a cleared value.
                if (versionInfo == null || !versionInfo.isUpdated) {
                    CoreStorage.getMultiProcess(activity).putString("update_version_info", "");
                    finish();
                    return;
                }

                // The version is cached before the y check, so it is stored even when y returns
                // false and no listener is set up.
                String versionJsonStr = JsonUtils.toJson3(versionInfo);
                CoreStorage.getMultiProcess(activity).putString("update_version_info", versionJsonStr);

                if (!UpgradeManager.L().y(versionInfo, false)) {
                    finish();
                    return;
                }

                // Created at most once per task and reused if handleVersionInfo runs again on this
                // instance.
                if (upgradeDialogListener == null) {
                    upgradeDialogListener = new com.meituan.android.upgrade.ui.UpgradeDialogEventListener() {
                        @Override
                        public void onButtonAction(com.meituan.android.upgrade.ui.UpgradeButtonAction updateButtonAction, VersionInfo versionInfo) {
                            switch (updateButtonAction) {
                                case DOWNLOAD_FAIL: {
                                    // On DOWNLOAD_FAIL the downloading toast appears only when
                                    // forceupdate is not 1 and O().f() returns true. DOWNLOADING
                                    // always shows it, and every other action does nothing.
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

                        @Override
                        public void onDismiss(com.meituan.android.upgrade.ui.UpgradeButtonAction upgradeButtonAction, VersionInfo versionInfo) {
                            // Dismissal is the only dialog event that finishes the task; show and
                            // cancel are ignored.
                            finish();
                        }

                        @Override
                        public void onCancel(com.meituan.android.upgrade.ui.UpgradeButtonAction upgradeButtonAction, VersionInfo versionInfo) {
                        }
                    };
                }
                // Here j0 is called before G, the reverse of the order in UpdateChecker.
                UpgradeManager.L().j0(upgradeDialogListener);

                UpgradeManager.L().G(versionInfo, false);
            }
        });
    }
}
