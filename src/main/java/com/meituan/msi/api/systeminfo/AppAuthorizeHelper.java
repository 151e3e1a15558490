/*
 * Builds an AppAuthorizeResponse of permission flags for the current app;
 * AppAuthorizeSetting.getAppAuthorizeSetting calls it with the scene "__checkOnly". Notification
 * state comes from NotificationManagerCompat. The location, camera, microphone and calendar flags
 * come from PermissionChecker, keyed by permission name and the passed scene.
 */
package com.meituan.msi.api.systeminfo;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.privacy.permission.PermissionChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppAuthorizeHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static AppAuthorizeResponse buildResponse(ApiCallback iApiCallback, String scene) {
        Object[] args = {iApiCallback, scene};
        ChangeQuickRedirect redirect = AppAuthorizeHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4883974)) {
            return (AppAuthorizeResponse) PatchProxy.accessDispatch(args, null, redirect, 4883974);
        }
        AppAuthorizeResponse resp = new AppAuthorizeResponse();
        Context context = MsiEnvironment.getContext();
        // With no context, every flag keeps the Java default of false.
        if (context != null) {
            try {
                resp.notificationAuthorized = NotificationManagerCompat.from(context).areNotificationsEnabled();
            } catch (Exception e) {
                resp.notificationAuthorized = false;
            }
            // Location counts as authorized if either the one-time or the continuous locate
            // permission is granted.
            resp.locationAuthorized = PermissionChecker.isPermissionGranted(context, "Locate.once", scene) || PermissionChecker.isPermissionGranted(context, "Locate.continuous", scene);
            resp.cameraAuthorized = PermissionChecker.isPermissionGranted(context, "Camera", scene);
            resp.microphoneAuthorized = PermissionChecker.isPermissionGranted(context, "Microphone", scene);
            resp.phoneCalendarAuthorized = PermissionChecker.isPermissionGranted(context, "Calendar", scene);
        }
        return resp;
    }
}
