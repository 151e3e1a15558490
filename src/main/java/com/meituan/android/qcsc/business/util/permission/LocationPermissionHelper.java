/*
 * Decides whether to ask for a location permission and runs the request as an RxJava Observable.
 * requestLocationPermission emits the permission name and drops it when shouldRequestLocation says
 * no. Otherwise it asks PermissionRequester for a Permission2 and stores a denial flag under
 * DENIED_KEY. shouldRequestLocation reads that flag back, so once a denial is stored, later
 * subscriptions emit nothing. The imeituan host environment is never asked.
 */
package com.meituan.android.qcsc.business.util.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.titans.utils.StorageUtil;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.privacy.PrivacyGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class LocationPermissionHelper {
    /**
     * Written as "true" only by recordDenial and read only by shouldRequestLocation. No shown code
     * resets it.
     */
    public static final String DENIED_KEY = "QCS_C:HasUserDeniedLocationPermission";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns false for the imeituan host, for an already-granted status, or once a denial is
     * stored. Example: status 0 and no stored value gives TextUtils.equals("true", null), which is
     * false, so the method returns true.
     */
    public static boolean shouldRequestLocation(Context context, String permission, String shark) {
        if (PatchProxy.isSupport(new Object[]{context, permission, shark}, null, changeQuickRedirect, 11008139)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, permission, shark}, null, changeQuickRedirect, 11008139);
        }
        if (EnvManager.getEnvConfig().isImeituan()) {
            return false;
        }
        // Any status above 0 counts as granted. Below API 23 the status is always 2, so no request
        // is made there.
        if (checkPermissionStatus(context, permission, shark) > 0) {
            return false;
        }
        String hasDenied = StorageUtil.getSharedValue(context, DENIED_KEY);
        return !TextUtils.equals("true", hasDenied);
    }

    /**
     * On API 23 and above this passes the PrivacyGuard status through. Below that it returns the
     * fixed 2, which callers read as granted.
     */
    public static int checkPermissionStatus(Context context,
                                             String permission,
                                             String shark) {
        if (PatchProxy.isSupport(new Object[]{context, permission, shark}, null, changeQuickRedirect, 6557586)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, permission, shark}, null, changeQuickRedirect, 6557586);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PrivacyGuard.checkPermission4(context, permission, shark);
        } else {
            return 2;
        }
    }

    /**
     * 记录用户拒绝操作
     */
    public static void recordDenial(Activity activity, Permission2 perm) {
        if (PatchProxy.isSupport(new Object[]{activity, perm}, null, changeQuickRedirect, 10791879)) {
            PatchProxy.accessDispatch(new Object[]{activity, perm}, null, changeQuickRedirect, 10791879);
            return;
        }
        // Only denials are stored. A later grant leaves an earlier flag in place.
        if (!perm.granted) {
            StorageUtil.putSharedValue(activity, DENIED_KEY, "true", 1);
        }
    }

    /**
     * 申请定位权限
     *
     * @param activity 当前activity
     * @param permission 定位权限
     * @param shark 申请目的
     */
    public static Observable<Permission2> requestLocationPermission(Activity activity, String permission, String shark) {
        if (PatchProxy.isSupport(new Object[]{activity, permission,shark}, null, changeQuickRedirect, 11787839)) {
            return (Observable<Permission2>) PatchProxy.accessDispatch(new Object[]{activity, permission,shark}, null, changeQuickRedirect, 11787839);
        }
        // Observable.just is cold, so the filter and the request run only on subscription. When
        // the filter rejects the name, subscribers get completion with no item.
        return Observable.just(permission)
                //检查是否需要申请权限
                .filter(s -> isPermissionNeeded(activity, shark, s))
                //申请权限
                .<Permission2>flatMap(s -> requestPermission(activity,shark, s))
                .doOnNext(perm -> {
                    // Runs for each emitted result before subscribers see it, so the denial is
                    // stored even if no subscriber inspects granted.
                    recordDenial(activity, perm);
                });//记录拒绝操作
    }

    /**
     * Reorders the arguments to match shouldRequestLocation(context, permission, shark), where s
     * is the permission name.
     */
    public static Boolean isPermissionNeeded(Activity activity, String shark, String s) {
        if (PatchProxy.isSupport(new Object[]{activity, shark, s}, null, changeQuickRedirect, 13432589)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity, shark, s}, null, changeQuickRedirect, 13432589);
        }
        return shouldRequestLocation(activity, s, shark);
    }

    /**
     * A new PermissionRequester is built per call, with shark passed before the permission name.
     */
    public static Observable<Permission2> requestPermission(Activity activity, String shark, String s) {
        if (PatchProxy.isSupport(new Object[]{activity, shark, s}, null, changeQuickRedirect, 14266585)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{activity, shark, s}, null, changeQuickRedirect, 14266585);
        }
        return new PermissionRequester(activity).request(shark, s);
    }
}
