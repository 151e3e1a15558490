/*
 * Runs Android runtime permission requests through PrivacyGuard and holds one pending
 * PermissionCallback in a static field until the request is resolved. checkAndRequest drops
 * permissions that are already granted and stores the callback. startPermissionRequest records
 * whether anything was missing, then requestEachPermission asks for each permission and passes the
 * first denial, or the last of all grants, to onPermissionResult. That method grants, reports the
 * denial, or shows a dialog whose buttons open app settings or report the denial. The static
 * fields are shared by all calls, so a new request replaces the held callback and flags. Each
 * static method first offers its call to PatchProxy, which may handle it and return that result
 * instead.
 */
package com.meituan.android.qcsc.business.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.meituan.android.privacy.interfaces.PermissionResultListener;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.privacy.PrivacyGuard;
import com.meituan.android.qcsc.business.util.DialogUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionChecker {
    /**
     * Passed to every PatchProxy.isSupport check; when that check succeeds, the method returns
     * whatever PatchProxy.accessDispatch gives and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gets the outcome of a request. onGranted means nothing was left to ask for, or everything
     * asked for was granted. onDenied means a permission was refused. If the user chooses settings
     * in the dialog, neither method is called.
     */
    public interface PermissionCallback {

        void onGranted();

        /**
         * When called from onPermissionResult or onCancelClicked, the list holds exactly one
         * permission: the one whose refusal ended the request.
         */
        void onDenied(List<String> deniedPermissionList);
    }

    /**
     * Set by checkAndRequest only when something must be requested. It is cleared after use by
     * onPermissionResult and onCancelClicked, and cleared without being called by
     * onOpenSettingsClicked.
     */
    public static PermissionCallback pendingCallback;

    /**
     * Overwritten by each checkAndRequest; requestPermissions always sets it to false. When true,
     * a denial goes straight to onDenied and no settings dialog is shown.
     */
    public static boolean skipRationale = false;

    /**
     * 申请前是否有任一权限未授予
     */
    public static boolean anyPermissionMissing = false;

    // true if any of the permissions is not granted
    public static boolean hasMissingPermission(Activity context, String shark, String... permissions) {
        // Returns false on versions below M and for an empty array. Otherwise it returns true at
        // the first permission that PrivacyGuard.hasPermission reports as not held.
        if (PatchProxy.isSupport(new Object[]{context, shark, permissions}, null, changeQuickRedirect, 10844972)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, shark, permissions}, null, changeQuickRedirect, 10844972);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (permissions.length <= 0) {
            return false;
        }
        for (String permission : permissions) {
            if (!PrivacyGuard.hasPermission(context, permission, shark)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查并执行权限
     *
     * @param skipRationale 是否跳过引导去设置页的弹窗
     */
    public static void checkAndRequest(Activity activity,//
                                        boolean skipRationale,//
                                        PermissionCallback callback,//
                                        String shark, String... permissions) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(skipRationale ? (byte) 1 : (byte) 0), callback, shark, permissions}, null, changeQuickRedirect, 11532155)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(skipRationale ? (byte) 1 : (byte) 0), callback, shark, permissions}, null, changeQuickRedirect, 11532155);
            return;
        }
        // Stored statically because onPermissionResult runs later, from a listener, and reads this
        // value rather than a parameter.
        PermissionChecker.skipRationale = skipRationale;
        // Below API 23 there is nothing to ask for, so the callback succeeds at once and
        // pendingCallback is left unchanged.
        if (!isRuntimePermissionSupported()) {
            callback.onGranted();
            return;
        }

        // Keeps only the permissions not yet granted. For example, asking for camera and
        // microphone with camera already granted requests only microphone.
        List<String> applyList = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (!isPermissionGranted(activity, permission, shark)) {
                applyList.add(permission);
            }
        }

        // An empty permissions array also ends up here and grants synchronously.
        if (applyList.isEmpty()) {
            callback.onGranted();
        } else {
            PermissionChecker.pendingCallback = callback;
            // applyList has at least one entry here, so toArray returns an array of exactly its
            // size.
            startPermissionRequest(activity, shark, applyList.toArray(new String[1]));
        }
    }

    /**
     * 转换英文权限名 为中文提示消息
     */
    public static String buildPermissionMessage(ArrayList<String> denyPermissionList, Context context) {
        if (PatchProxy.isSupport(new Object[]{denyPermissionList, context}, null, changeQuickRedirect, 5234757)) {
            return (String) PatchProxy.accessDispatch(new Object[]{denyPermissionList, context}, null, changeQuickRedirect, 5234757);
        }
        // A null or empty list, or a null context, gives null rather than an empty string.
        if (denyPermissionList == null || denyPermissionList.size() <= 0 || context == null) {
            return null;
        }
        // The set merges duplicates: Storage.read and Storage.write both add the single storage
        // label. Any unrecognised name adds the default label. Because HashSet has no fixed order,
        // the order of labels in the joined text is not guaranteed.
        Set<String> set = new HashSet<>();
        for (String permission : denyPermissionList) {
            if ("Storage.read".equals(permission) || "Storage.write".equals(permission)) {
                set.add(context.getResources().getString(AppResources.StringRes2.qcsc_permission_storage));
            }
            else if ("Contacts.read".equals(permission)) {
                set.add(context.getResources().getString(AppResources.StringRes2.qcsc_permission_contact));
            } else if ("Camera".equals(permission)) {
                set.add(context.getResources().getString(AppResources.StringRes2.qcsc_permission_camera));
            } else if ("Locate.continuous".equals(permission)) {
                set.add(context.getResources().getString(AppResources.StringRes2.qcsc_permission_location));
            } else if ("Microphone".equals(permission)) {
                set.add(context.getResources().getString(AppResources.StringRes2.qcsc_permission_audio));
            } else {
                set.add(context.getResources().getString(AppResources.StringRes2.qcsc_permission_default));
            }
        }
        if (set.size() <= 0) {
            return null;
        }
        StringBuilder permissionMsg = new StringBuilder();

        // The separator goes only between items. For labels A, B and C, the result is A, and, B,
        // and, C, with the "and" text from qcsc_permission_and joined directly into the string.
        int size = set.size();
        int i = 0;
        for (String permission : set) {
            permissionMsg.append(permission);
            if (i < size - 1) {
                permissionMsg.append(context.getResources().getString(AppResources.StringRes2.qcsc_permission_and));
            }
            ++i;
        }
        return permissionMsg.toString();
    }

    @TargetApi(23)
    public static boolean isPermissionGranted(Context context, String permission, String shark) {
        if (PatchProxy.isSupport(new Object[]{context, permission, shark}, null, changeQuickRedirect, 6274767)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, permission, shark}, null, changeQuickRedirect, 6274767);
        }
        try {
            // Counts as granted only when checkPermission4 returns a positive value; zero or a
            // negative value means not granted.
            return PrivacyGuard.checkPermission4(context, permission, shark) > 0;
        } catch (RuntimeException e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.util.permission.PermissionChecker",
                    "com.meituan.android.qcsc.business.util.permission.PermissionChecker.isPermissionGranted(android.content.Context,java.lang.String,java.lang.String)");
            return false;
        }
    }

    /**
     * 开启app权限设置
     */
    public static void openAppSetting(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 13150597)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 13150597);
            return;
        }
        if (context == null) {
            return;
        }
        try {
            // Opens this app's details page in system settings. FLAG_ACTIVITY_NEW_TASK lets this
            // start from a context that is not an Activity.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ErrorLogger.Instance.reportException(e, "com.meituan.android.qcsc.business.util.permission.PermissionChecker",
                    "com.meituan.android.qcsc.business.util.permission.PermissionChecker.openAppSetting(android.content.Context)");
            e.printStackTrace();
            if (context instanceof Activity) {
                ToastUtils.showStringRes((Activity) context, AppResources.StringRes2.qcsc_start_setting_fail);
            }

        }
    }

    @TargetApi(23)
    public static void requestEachPermission(Activity activity,
                                              String shark,
                                              String... permissions) {
        if (PatchProxy.isSupport(new Object[]{activity, shark, permissions}, null, changeQuickRedirect, 3259522)) {
            PatchProxy.accessDispatch(new Object[]{activity, shark, permissions}, null, changeQuickRedirect, 3259522);
            return;
        }
        if (permissions == null) {
            return;
        }
        // Each permission is requested separately and gets its own result. onPermissionResult then
        // runs once for the whole request: at the first denial, or after every permission is granted.
        final int[] remaining = {permissions.length};
        final boolean[] answered = {false};
        for (String permission : permissions) {
            PrivacyGuard.requestPermission2(activity, permission, shark, new PermissionResultListener() {
                @Override
                public void onResult(String permission, int result) {
                    if (answered[0]) {
                        return;
                    }
                    // Example with three permissions, all granted: remaining goes from 3 to 2 to
                    // 1, and only the third result reaches onPermissionResult. If the second
                    // result is 0, the && stops before the decrement, the second result is
                    // reported, and the third is ignored.
                    if (result > 0 && --remaining[0] > 0) {
                        return;
                    }
                    answered[0] = true;
                    onPermissionResult(permission, result, activity, shark);
                }
            });
        }
    }

    public static void onPermissionResult(String permission, int result, Activity activity, String shark) {
        if (PatchProxy.isSupport(new Object[]{permission, new Integer(result), activity, shark}, null, changeQuickRedirect, 3058851)) {
            PatchProxy.accessDispatch(new Object[]{permission, new Integer(result), activity, shark}, null, changeQuickRedirect, 3058851);
            return;
        }
        ArrayList<String> denyList = new ArrayList<>();
        // Checked after the answer, for this permission only, so it is true if the permission is
        // still not held.
        boolean hasMissingPermissnion = hasMissingPermission(activity, shark, permission);
        // A result of zero or less is a refusal. Only the reported permission can enter denyList.
        if (result <= 0) {
            denyList.add(permission);
        }

        if (denyList.isEmpty()) {
            // The callback is copied to a local before use. clearCallback then clears the field
            // only if it still holds that same object, so a new request started inside onGranted
            // keeps its own callback.
            if (pendingCallback != null) {
                PermissionCallback callback = pendingCallback;
                callback.onGranted();
                clearCallback(callback);
            }
        } else {
            // The settings dialog appears only when something was missing as the request began,
            // this permission is still missing, and the caller did not ask to skip it. Otherwise
            // the denial goes straight to onDenied.
            if (anyPermissionMissing && hasMissingPermissnion && !skipRationale) {
                //跳转app系统设置页面
                String permissionMessage = PermissionChecker.buildPermissionMessage(denyList, activity);

                // The first listener opens settings and the second cancels. Both read
                // pendingCallback when clicked, not when the dialog is built.
                DialogUtils.showPermissionDialog(activity, permissionMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onOpenSettingsClicked(activity, dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancelClicked(denyList, dialog, which);
                    }
                });
            } else {
                if (pendingCallback != null) {
                    PermissionCallback callback = pendingCallback;
                    callback.onDenied(denyList);
                    clearCallback(callback);
                }
            }
        }
    }

    /**
     * Opens settings and drops the pending callback without calling it, so the caller receives
     * neither onGranted nor onDenied.
     */
    public static void onOpenSettingsClicked(Activity activity, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{activity, dialog, new Integer(which)}, null, changeQuickRedirect, 5414554)) {
            PatchProxy.accessDispatch(new Object[]{activity, dialog, new Integer(which)}, null, changeQuickRedirect, 5414554);
            return;
        }
        openAppSetting(activity);
        clearCallback(pendingCallback);
    }

    /**
     * Reports the one-item denial list that the dialog captured from onPermissionResult.
     */
    public static void onCancelClicked(ArrayList<String> denyList, DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{denyList, dialog, new Integer(which)}, null, changeQuickRedirect, 12539903)) {
            PatchProxy.accessDispatch(new Object[]{denyList, dialog, new Integer(which)}, null, changeQuickRedirect, 12539903);
            return;
        }
        if (pendingCallback != null) {
            PermissionCallback callback = pendingCallback;
            callback.onDenied(denyList);
            clearCallback(callback);
        }
    }


    /**
     * Same as checkAndRequest with skipRationale false, so a denial can bring up the settings
     * dialog.
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback, String shark, String... permissions) {
        if (PatchProxy.isSupport(new Object[]{activity, callback, shark, permissions}, null, changeQuickRedirect, 653282)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback, shark, permissions}, null, changeQuickRedirect, 653282);
            return;
        }
        checkAndRequest(activity, false, callback, shark, permissions);
    }

    /**
     * 清除当前回调方法
     */
    public static void clearCallback(PermissionCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, 3586085)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, 3586085);
            return;
        }
        // Compares by identity. A callback that is not the one held, including null while one is
        // held, leaves pendingCallback unchanged.
        if (pendingCallback == callback) {
            pendingCallback = null;
        }
    }

    /**
     * 是否支持运行时权限申请
     */
    public static boolean isRuntimePermissionSupported() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13775357)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13775357);
        }
        // Runtime permission requests exist from API 23 (M) onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 初始化申请权限过程
     */
    public static void startPermissionRequest(Activity activity, String shark, String... permissions) {
        if (PatchProxy.isSupport(new Object[]{activity, shark, permissions}, null, changeQuickRedirect, 5985270)) {
            PatchProxy.accessDispatch(new Object[]{activity, shark, permissions}, null, changeQuickRedirect, 5985270);
            return;
        }
        // Recorded before asking, so that onPermissionResult can tell whether anything was missing
        // when this request began.
        PermissionChecker.anyPermissionMissing = PermissionChecker.hasMissingPermission(activity, shark, permissions);
        requestEachPermission(activity, shark, permissions);
    }


}
