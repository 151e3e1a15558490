/*
 * Exposes two bridge API methods: one reports the app's authorization settings with an added
 * record holding the overlay-window flag, and the other opens the system settings screen for this
 * app. Each method first asks PatchProxy whether a redirect is registered for its numeric key; if
 * so, the dispatched result replaces the method body. getAppAuthorizeSetting builds its base
 * response through AppAuthorizeHelper, then fills _mt from buildPermission.
 */
package com.meituan.msi.api.systeminfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.api.authorize.AuthorizeApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppAuthorizeSetting implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "getAppAuthorizeSetting", response = AppAuthorizeResponse.class)
    public AppAuthorizeResponse getAppAuthorizeSetting(ApiCallback apiCallback) {
        Object[] args = {apiCallback};
        ChangeQuickRedirect redirect = AppAuthorizeSetting.changeQuickRedirect;
        // When a redirect matches this argument array and key, its result is cast and returned,
        // and none of the code below runs.
        if (PatchProxy.isSupport(args, this, redirect, 10046552)) {
            return (AppAuthorizeResponse) PatchProxy.accessDispatch(args, this, redirect, 10046552);
        }
        AppAuthorizeResponse resp = AppAuthorizeHelper.buildResponse(apiCallback, "__checkOnly");
        // Because _mt is set after the helper builds the response, it is null whenever
        // buildPermission finds no activity.
        resp._mt = buildPermission(apiCallback);
        return resp;
    }

    public final AppAuthorizeResponse.MTPermission buildPermission(ApiCallback iApiCallback) {
        Object[] args = {iApiCallback};
        ChangeQuickRedirect redirect = AppAuthorizeSetting.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8372508)) {
            return (AppAuthorizeResponse.MTPermission) PatchProxy.accessDispatch(args, this, redirect, 8372508);
        }
        // Without an activity no record is built, so callers see a null _mt rather than a record
        // with a false flag.
        if (iApiCallback.getActivity() == null) {
            return null;
        }
        AppAuthorizeResponse.MTPermission permission = new AppAuthorizeResponse.MTPermission();
        permission.alertWindowAuthorized = AuthorizeApi.hasAlertWindowPermission(MsiEnvironment.getContext());
        return permission;
    }

    @MsiApiMethod(name = "openAppAuthorizeSetting", request = AuthorizeSettingParam.class)
    public void openAppAuthorizeSetting(AuthorizeSettingParam param, ApiCallback callback) {
        Object[] args = {param, callback};
        ChangeQuickRedirect redirect = AppAuthorizeSetting.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6965512)) {
            PatchProxy.accessDispatch(args, this, redirect, 6965512);
            return;
        }
        Context context = MsiEnvironment.getContext();
        Intent intent;
        // Only a non-null _mt whose type equals "notification" picks the notification page;
        // TextUtils.equals tolerates a null type, which falls to the details page.
        if (param._mt != null && TextUtils.equals("notification", param._mt.type)) {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else {
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The details screen takes the package from a package: scheme URI.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
        }

        // Starts from the callback's activity when present, otherwise from the context in a new
        // task; the success callback is sent only after the activity has been started.
        if (callback.getActivity() != null) {
            callback.getActivity().startActivity(intent);
        } else {
            // A start from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        callback.onSuccess("");
    }
}
