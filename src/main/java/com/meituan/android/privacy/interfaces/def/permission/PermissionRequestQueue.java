/*
 * Runs one permission request at a time for one activity. enqueue appends a request, and a request
 * starts only when none is running and the activity is the task top. onPermissionResult reports
 * the running request through the handler, clears it and tries the next one. The activity is held
 * weakly, so once it is collected, new requests are dropped and dispatch stops.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.meituan.android.privacy.interfaces.PermissionGuard;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class PermissionRequestQueue {
    public WeakReference<Activity> activityRef;

    @GuardedBy("this")
    public LinkedList<PermissionRequest> queue;

    @GuardedBy("this")
    public PermissionRequest current;

    public PermissionCallback handler;

    public PermissionRequestQueue(@NonNull PermissionCallback handler, @NonNull Activity activity) {
        queue = new LinkedList<>();
        current = null;
        this.handler = handler;
        this.activityRef = new WeakReference<>(activity);
    }

    @UiThread
    public synchronized void enqueue(@NonNull PermissionRequest request) {
        Activity activity = activityRef.get();
        // Requests for a collected activity are dropped rather than queued.
        if (activity == null) return;
        queue.add(request);
        tryDispatch();
    }

    @UiThread
    public synchronized void dispatchNext() {
        // current stays set until onPermissionResult clears it, which keeps a second request from
        // starting meanwhile.
        if (current != null) return;

        PermissionRequest newProcess;
        newProcess = queue.poll();
        Activity activity = activityRef.get();

        // poll has already removed the request, so if the activity is gone here that request is
        // discarded.
        if (newProcess == null || activity == null) {
            return;
        }
        current = newProcess;
        handler.startRequest(this, activity, newProcess);
    }

    @UiThread
    public void release() {
    }

    public synchronized void tryDispatch() {
        Activity activity = activityRef.get();
        // While the activity is not on top, requests stay queued until a later enqueue or result
        // calls tryDispatch again.
        if (PermissionGuard.Holder.INSTANCE.topActivityIsCurrent(activity)) {
            dispatchNext();
        }
    }

    @UiThread
    public void onPermissionResult(int requestCode, int grantResult) {
        PermissionRequest request = current;
        // A result that arrives with no running request only triggers a dispatch attempt.
        if (request != null) {
            handler.onPermissionResult(request.activityId, request.rawRequestId, request.callback, requestCode, grantResult);
            current = null;
        }

        tryDispatch();
    }
}
