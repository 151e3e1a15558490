/*
 * Limits repeated location-permission checks for one app engine and hands the remaining requests
 * to a static handler. checkPermissionStatus counts each check that includes a location scope. It
 * returns an error code once that count exceeds maxDenials or PermissionCheckInterval refuses the
 * app, and getDenialMessage turns that code into text. Otherwise requestPermission forwards the
 * request to the listener. The module builds its own PermissionProvider, which makes these calls
 * in that order.
 */
package com.meituan.msc.modules.api.msi.permission;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.msc.common.utils.LocationUtils2;
import com.meituan.msc.modules.api.PermissionCheckInterval;
import com.meituan.msc.modules.engine.AppEngine;
import com.meituan.msc.modules.manager.ModuleBase;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msi.privacy.permission.PermissionState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ModuleName(name = "PermissionModule")
public class PermissionModule extends ModuleBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Result codes of checkPermissionStatus; both non-zero codes mean refusal.
     */
    public final static int STATUS_OK = 0;
    public final static int STATUS_ERROR_DENIED_TOO_MANY = 1;
    public final static int STATUS_ERROR_DENIED_48H = 2;

    public DefaultPermissionState permissionState;

    /**
     * Copied into maxDenials by the constructor, so setDefaultMaxDenials affects only modules
     * created later.
     */
    public static int defaultMaxDenials = 3;

    /**
     * Shared by all instances; while it is null, requestPermission returns false.
     */
    public static PermissionRequestHandler listener;
    public int maxDenials;
    /**
     * Counts location-scope checks of any outcome, not actual user denials.
     */
    public int denyCount;
    public PermissionProvider permissionProvider;

    public PermissionModule(AppEngine engine) {
        if (PatchProxy.isSupport(new Object[]{engine}, this, changeQuickRedirect, 3154995)) {
            PatchProxy.accessDispatch(new Object[]{engine}, this, changeQuickRedirect, 3154995);
            return;
        }
        permissionState = new DefaultPermissionState();
        maxDenials = defaultMaxDenials;
        permissionProvider = new PermissionProvider(engine, this);
    }

    public static void setPermissionListener(PermissionRequestHandler listener) {
        PermissionModule.listener = listener;
    }


    public static PermissionRequestHandler getPermissionListener() {
        return listener;
    }

    public static void setDefaultMaxDenials(int value) {
        defaultMaxDenials = value;
    }

    public PermissionProvider getPermissionProvider() {
        return permissionProvider;
    }

    public PermissionState getPermissionState() {
        return permissionState;
    }

    public interface PermissionRequestHandler {
        boolean handlePermissionRequest(@NonNull Activity activity, @NonNull String[] permissions, String explainInfo);
    }

    /**
     * Appends the reason to a fixed prefix; with maxDenials 3 and STATUS_ERROR_DENIED_TOO_MANY the
     * text says more than 3 times, and STATUS_OK gives the bare prefix.
     */
    public String getDenialMessage(int error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 3621653)) {
            return (String) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 3621653);
        }
        String message = "auth denied ";
        if (error == STATUS_ERROR_DENIED_TOO_MANY) {
            message += "system permission has been denied more than " + maxDenials + " times";
        } else if (error == STATUS_ERROR_DENIED_48H) {
            message += "checkPermissionPer48h";
        }
        return message;
    }

    public int checkPermissionStatus(String[] permissionList) {
        if (PatchProxy.isSupport(new Object[]{permissionList}, this, changeQuickRedirect, 6379998)) {
            return (int) PatchProxy.accessDispatch(new Object[]{permissionList}, this, changeQuickRedirect, 6379998);
        }
        // Lists with no location scope are neither counted nor limited.
        if (LocationUtils2.containsLocatePermissionScope(permissionList)) {
            // The count rises before the comparison: with maxDenials 3, the fourth and every later
            // location check return STATUS_ERROR_DENIED_TOO_MANY.
            denyCount += 1;
            if (denyCount > maxDenials) {
                return STATUS_ERROR_DENIED_TOO_MANY;
            }

            // The interval check is skipped when the engine has no meta info.
            if (getAppEngine().getMetaInfo() != null && !PermissionCheckInterval.canCheck(getAppEngine().getAppId())) {
                return STATUS_ERROR_DENIED_48H;
            }

        }

        return STATUS_OK;
    }

    public boolean requestPermission(Activity activity, String[] permissions, String explainInfo) {
        if (PatchProxy.isSupport(new Object[]{activity, permissions, explainInfo}, this, changeQuickRedirect, 9746347)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity, permissions, explainInfo}, this, changeQuickRedirect, 9746347);
        }
        // The handler's boolean is passed back unchanged.
        if (listener != null) {
            return listener.handlePermissionRequest(activity, permissions, explainInfo);
        }
        return false;
    }
}
