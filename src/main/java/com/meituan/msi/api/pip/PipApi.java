/*
 * Answers getPipInfo by reporting whether the device supports picture-in-picture and whether the
 * caller's Activity is currently in that mode. Support is read from the package manager only on
 * Android 8.0 (API 26) and later. The Activity is needed only when support is present.
 */
package com.meituan.msi.api.pip;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PipApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "getPipInfo", response = PipInfoResponse.class)
    public void getPipInfo(final ApiCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 15904328)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 15904328);
            return;
        }
        PipInfoResponse response = new PipInfoResponse();
        Context context = MsiEnvironment.getContext();
        response.supportPip = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0以上系统版本才尝试获取是否支持画中画能力
            response.supportPip = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        }

        response.isPipActive= false;
        // Without support, the response goes out with both flags false and no Activity is looked
        // up, so a missing Activity is an error only on devices that support the feature.
        if(!response.supportPip){

            callback.onSuccess(response);
        }else {
            // 支持画中画模式的 Activity
            Activity activity = callback.getActivity();
            if (activity == null) {
                callback.onError("无法获取当前Activity", ApiError.of(58999));
                return;
            }

            // isInPictureInPictureMode exists only from API 26, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                response.isPipActive= activity.isInPictureInPictureMode();
            }
            callback.onSuccess(response);
        }


    }
}
