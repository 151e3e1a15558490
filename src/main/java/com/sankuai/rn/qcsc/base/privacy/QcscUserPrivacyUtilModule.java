/*
 * Exposes privacy helpers to React Native JavaScript under the module name QcscUserPrivacyUtil.
 * One method opens the system app-details settings screen for this package, and the other reports
 * through a callback whether a permission group is granted. Both use the application context
 * captured at construction and do nothing when it is null. A permission check maps an integer type
 * to one or two permission names and asks PermissionChecker, treating any positive result as
 * granted.
 */
package com.sankuai.rn.qcsc.base.privacy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.privacy.PermissionChecker;
import com.sankuai.rn.qcsc.QcscTracer;

public class QcscUserPrivacyUtilModule extends ReactContextBaseJavaModule {

    /**
     * Integer codes that JavaScript passes as permissionType; any value outside 1 to 7 reaches the
     * default branch and reports false.
     */
    public static final int PermissionTypeLocation = 1;
    public static final int PermissionTypeCalendar = 2;
    public static final int PermissionTypeRecording = 3;
    public static final int PermissionTypeTakingPhoto = 4;
    public static final int PermissionTypeStorage = 5;
    public static final int PermissionTypePhone = 6;
    public static final int PermissionTypeAddressBook = 7;

    /**
     * Holds the application context rather than the React context, so starting an activity from it
     * needs the new-task flag added below.
     */
    public Context mContext;

    public QcscUserPrivacyUtilModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        mContext = reactApplicationContext.getApplicationContext();
    }

    @NonNull
    @Override
    public String getName() {
        return "QcscUserPrivacyUtil";
    }

    @ReactMethod
    public void openAppSetting() {
        QcscTracer.trace(getName() + ".openAppSetting");
        if (mContext == null) {
            return;
        }
        // The settings screen is addressed by a package URI built from this app's own package
        // name.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
        intent.setData(uri);
        // Needed because the activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @ReactMethod
    public void checkPermission(final int permissionType, final Callback callback) {
        QcscTracer.trace(getName() + ".checkPermission");
        // When the context is null the callback is never invoked, so the JavaScript caller
        // receives no answer at all.
        if (mContext != null) {
            callback.invoke(checkPermission(permissionType));
        }
    }

    private boolean checkPermission(int permissionType) {
        // Below API 23 every type reports false, and the API-23-only helper below is never
        // reached.
        if (mContext == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        boolean granted = false;
        switch (permissionType) {
            case PermissionTypeLocation:
                granted = isPermissionGranted("Locate.continuous", "YOUR_PRIVACY_TOKEN");
                break;
            case PermissionTypeCalendar:
                break;
            case PermissionTypeRecording:
                granted = isPermissionGranted("Microphone", "YOUR_PRIVACY_TOKEN");
                break;
            case PermissionTypeTakingPhoto:
                granted = isPermissionGranted("Camera", "YOUR_PRIVACY_TOKEN");
                break;
            case PermissionTypeStorage:
                // Storage counts as granted when either read or write is allowed, and write is not
                // queried once read succeeds.
                granted = isPermissionGranted("Storage.read", "YOUR_PRIVACY_TOKEN")
                        || isPermissionGranted("Storage.write", "YOUR_PRIVACY_TOKEN");
                break;
            case PermissionTypePhone:
                granted = isPermissionGranted("Phone.read", "YOUR_PRIVACY_TOKEN");
                break;
            case PermissionTypeAddressBook:
                granted = isPermissionGranted("Contacts.read", "YOUR_PRIVACY_TOKEN");
                break;
            default:
                break;
        }
        return granted;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isPermissionGranted(String permission, String appId) {
        // Only results above zero count as granted, so zero and negative values both mean not
        // granted.
        return PermissionChecker.query(mContext, permission, appId)
                > 0;
    }
}
