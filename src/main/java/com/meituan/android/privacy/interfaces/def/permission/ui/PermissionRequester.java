/*
 * Runs one system permission request for a privacy permission name and reports every outcome
 * through the callback's onPermissionDenied, as the result code GRANTED, DENIED or
 * UNKNOWN_PERMISSION. request settles the cases it can decide at once and passes a request code of
 * -1. Otherwise it adds a RequestFragment that carries its arguments in public fields. That
 * fragment asks the system in onCreate, reports in onRequestPermissionsResult with REQUEST_CODE,
 * then removes itself.
 */
package com.meituan.android.privacy.interfaces.def.permission.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionResultListener;
import com.meituan.android.privacy.interfaces.def.permission.PermissionCallback;
import com.meituan.android.privacy.interfaces.def.permission.PermissionInfo;

/**
 * Asks the system for the permissions behind a privacy permission name, through a fragment without
 * a view added to the requesting activity, and hands the answer to the callback.
 */
public class PermissionRequester {
    public static final int GRANTED = 2;
    public static final int DENIED = -7;
    public static final int UNKNOWN_PERMISSION = -8;
    public static final int REQUEST_CODE = 0x5a2;
    public static final String FRAGMENT_TAG = "privacy_permission_requester";

    public static void request(@NonNull Activity activity, String permissionName, String requestId,
                               PermissionResultListener listener, @NonNull PermissionCallback callback) {
        // The order of the checks matters: an unknown name is reported before any grant check, and
        // a permission already held is reported as GRANTED even below Android M.
        PermissionInfo info = PermissionGuard.Holder.INSTANCE.getPermission(permissionName);
        if (info == null) {
            callback.onPermissionDenied(activity, requestId, permissionName, listener, UNKNOWN_PERMISSION, -1);
            return;
        }
        if (info.isGranted()) {
            callback.onPermissionDenied(activity, requestId, permissionName, listener, GRANTED, -1);
            return;
        }
        // Below Android M there is no runtime request to make, and a finishing activity is not
        // given the fragment, so both cases report DENIED without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.isFinishing()) {
            callback.onPermissionDenied(activity, requestId, permissionName, listener, DENIED, -1);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.activity = activity;
        fragment.info = info;
        fragment.requestId = requestId;
        fragment.listener = listener;
        fragment.callback = callback;
        // The tag carries the fragment's identity hash, so each request added to the same activity
        // gets a tag of its own.
        activity.getFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG + System.identityHashCode(fragment)).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        public Activity activity;
        public PermissionInfo info;
        public String requestId;
        public PermissionResultListener listener;
        public PermissionCallback callback;

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (info == null) {
                // recreated by the system without its request: nothing to ask
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(info.getSystemPermissions(), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || info == null) {
                return;
            }
            // One granted system permission is enough. For example, grantResults {DENIED, GRANTED}
            // records only the second permission in the shared set and yields GRANTED. An empty
            // grantResults yields DENIED.
            boolean granted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    PermissionGuard.Holder.INSTANCE.hasSysPermissions.add(permissions[i]);
                    granted = true;
                }
            }
            info.setDenied(!granted);
            int result = granted ? GRANTED : DENIED;
            callback.onPermissionDenied(activity, requestId, info.name, listener, result, requestCode);
            // The guard's grant notification runs only after the callback has the result; a denial
            // reaches only the callback.
            if (granted) {
                PermissionGuard.Holder.INSTANCE.notifyGranted(info.name, result);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
