/*
 * Declares the hooks that run a permission request. startRequest begins one queued request on an
 * activity, and onPermissionResult and onPermissionDenied report its outcome for an activity id
 * and raw request id. The remaining methods issue system permission requests and receive their
 * results through activities, framework fragments or support fragments.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;

import com.meituan.android.privacy.interfaces.PermissionResultListener;

public interface PermissionCallback {
    /**
     * PermissionRequestQueue.dispatchNext calls this with the queue itself, so the implementation
     * can report back through queue.onPermissionResult, which clears the running request and lets
     * the next one start.
     */
    public void startRequest(@NonNull PermissionRequestQueue queue, @NonNull Activity activity, @NonNull PermissionRequest request);

    public void onPermissionResult(String activityId, String rawRequestId, @NonNull PermissionResultListener callback, int requestCode, int grantResult);

    @UiThread
    public void onPermissionDenied(@Nullable Activity activity, String activityId, String rawRequestId, @NonNull PermissionResultListener callback, int requestCode, int smartDenyCode);

    void requestActivityPermissions(Activity activity, String[] permissions, int requestCode);

    @RequiresApi(api = Build.VERSION_CODES.M)
    void requestFragmentPermissions(android.app.Fragment fragment, String[] permissions, int requestCode);

    void requestSupportFragmentPermissions(Fragment fragment, String[] permissions, int requestCode);

    void onFragmentPermissionsResult(android.app.Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void onSupportFragmentPermissionsResult(Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
