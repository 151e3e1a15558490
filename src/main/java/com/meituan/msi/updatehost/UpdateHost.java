/*
 * Handles a host-app update request by passing its manual flag to the upgrade manager and turning
 * the result into the API callback. Success is reported only when a returned version info has
 * isUpdated set; otherwise the failure codes below are used.
 */
package com.meituan.msi.updatehost;

import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.android.upgrade.UpdateCheckCallback;
import com.meituan.android.upgrade.UpdateCheckException;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.msi.addapter.update.IUpdateHost;
import com.meituan.msi.addapter.update.UpdateHostAppParam;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.log.MsiLog;

public class UpdateHost extends IUpdateHost {

    //没有更新版本
    public static final int CODE_NO_NEW_VERSION = 10001;

    //升级失败
    public static final int CODE_UPDATE_FAILED = 10002;

    @Override
    public final void updateHostApp(final ApiCallContext apiContext, UpdateHostAppParam updateHostAppParam, final ApiCallback<EmptyResponse> callback) {
        // The request's isManual flag and a constant true go to E. Each handler below calls the
        // API callback exactly once.
        UpgradeManager.getInstance().E(updateHostAppParam.isManual, true, new UpdateCheckCallback() {
            @Override
            public final void onNoUpdate(VersionInfo versionInfo) {
                // A null version info is treated like isUpdated false, so both report
                // CODE_NO_NEW_VERSION (10001).
                if (versionInfo == null || !versionInfo.isUpdated) {
                    callback.onFail(CODE_NO_NEW_VERSION, "host app no new version");
                    MsiLog.log("UpdateHostAppModule no new version");
                } else {
                    callback.onSuccess(EmptyResponse.INSTANCE);
                }
            }

            @Override
            public final void onSuccess(VersionInfo versionInfo, boolean b) {
                // This repeats the onNoUpdate check, and the boolean b is ignored.
                if (versionInfo == null || !versionInfo.isUpdated) {
                    callback.onFail(CODE_NO_NEW_VERSION, "host app no new version");
                    MsiLog.log("UpdateHostAppModule no new version");
                } else {
                    callback.onSuccess(EmptyResponse.INSTANCE);
                }
            }

            @Override
            public final void onFailure(UpdateCheckException uError) {
                // The exception's toString text goes into both the log and the CODE_UPDATE_FAILED
                // (10002) message.
                String message = String.format("host app update failed:%s", uError.toString());
                MsiLog.log(message);
                callback.onFail(CODE_UPDATE_FAILED, message);
            }
        });
    }
}
