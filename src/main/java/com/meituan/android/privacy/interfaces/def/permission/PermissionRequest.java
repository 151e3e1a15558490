package com.meituan.android.privacy.interfaces.def.permission;

import com.meituan.android.privacy.interfaces.PermissionResultListener;

/**
 * One queued permission request of an activity. activityId, rawRequestId and callback are the
 * values the queue hands back with the result: the permission name, the caller's token and its
 * listener.
 */
public class PermissionRequest {
    public final String requestId;
    public final String permission;
    public final String permissionName;
    public final PermissionResultListener listener;
    public final String activityId;
    public final String rawRequestId;
    public final PermissionResultListener callback;

    public PermissionRequest(String requestId, String permission, String permissionName, PermissionResultListener listener) {
        this.requestId = requestId;
        this.permission = permission;
        this.permissionName = permissionName;
        this.listener = listener;
        this.activityId = permissionName;
        this.rawRequestId = permission;
        this.callback = listener;
    }
}
