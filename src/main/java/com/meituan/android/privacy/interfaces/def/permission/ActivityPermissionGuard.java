/*
 * Routes runtime-permission requests and checks for activities. Requests are queued per activity
 * in a weakly keyed map. A queue is always filled on the main thread, and on API 23 and above each
 * request is handed to PermissionRequester with this guard as its callback. Results reach
 * listeners through onPermissionResult, which moves delivery to the main thread for
 * MainThreadPermissionResultListener instances. Synchronous checks turn PermissionInfo state into
 * result codes, and asynchronous checks run that same check on an executor. The privacy-mode and
 * fragment-result methods do nothing, fragment requests go to the shared PermissionGuard's system
 * delegate, and a single instance is obtained through getInstance.
 */
package com.meituan.android.privacy.interfaces.def.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;

import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.MainThreadPermissionResultListener;
import com.meituan.android.privacy.interfaces.PermissionGuard;
import com.meituan.android.privacy.interfaces.PermissionResultListener;
import com.meituan.android.privacy.interfaces.PrivacyModeListener;
import com.meituan.android.privacy.interfaces.def.permission.ui.PermissionRequester;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

public class ActivityPermissionGuard implements IPermissionGuard, PermissionCallback {
    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance never sees a partly
     * constructed guard.
     */
    public static volatile ActivityPermissionGuard instance;

    /**
     * Keys are held weakly, so a destroyed activity whose holder was never removed can still be
     * collected; every access to the map is made while holding the lock on this guard.
     */
    @GuardedBy("this")
    public Map<Activity, PermissionRequestQueue> activityHolders;
    /**
     * Shared guard that supplies the main-thread handler, permission lookup, the system delegate
     * and the grant-listener registry.
     */
    public PermissionGuard permissionGuard;

    public ActivityPermissionGuard() {
        activityHolders = new WeakHashMap<>();
        permissionGuard = PermissionGuard.InstanceHolder.INSTANCE;

    }

    /**
     * The unlocked first check skips locking once the instance exists. The second check inside the
     * lock stops two racing threads from both constructing one.
     */
    @NonNull
    public static ActivityPermissionGuard getInstance() {
        // Double Checked Locking
        if (instance == null) {
            synchronized (ActivityPermissionGuard.class) {
                if (instance == null) {
                    instance = new ActivityPermissionGuard();
                }
            }
        }
        return instance;
    }

    /**
     * On API 23 and above this guard is passed to the requester as the PermissionCallback. Older
     * platforms report result 2 with request code 0 straight back to the queue, which is the same
     * value checkPermission returns for a granted permission.
     */
    @Override
    public void startRequest(@NonNull PermissionRequestQueue queue,
                               @NonNull Activity activity,
                               @NonNull PermissionRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionRequester.request(activity, request.permissionName, request.requestId, request.listener, this);
        } else {
            // 低于 Android 6.0 无需运行时申请，直接回调结果
            queue.onPermissionResult(2, 0);
        }
    }


    /**
     * Only MainThreadPermissionResultListener instances are switched to the main thread. Every
     * other listener is called on whatever thread delivered the result.
     */
    @Override
    public void onPermissionResult(final String permissionName,
                                   final String permission,
                                   @NonNull final PermissionResultListener requestListener,
                                   final int result,
                                   int requestCode) {
        // 判断是否要求在主线程回调
        if (requestListener instanceof MainThreadPermissionResultListener) {
            // 判断是否主线程，确定外部回调在哪个线程
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                requestListener.onResult(permission, result);
            } else {
                // Off the main thread, delivery is posted, so the listener runs later rather than
                // before this method returns.
                permissionGuard.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestListener.onResult(permission, result);
                    }
                });
            }
        } else {
            requestListener.onResult(permission, result);
        }
    }

    /**
     * The queue is looked up under the lock but called outside it, so queue code never runs while
     * holding this guard's monitor. A null activity, or one with no queue because it was removed
     * or collected, means the result is dropped and no listener is called here.
     */
    @Override
    public void onPermissionDenied(@Nullable Activity activity,
                                   String requestId,
                                   String permission,
                                   @NonNull PermissionResultListener requestListener,
                                   int result,
                                   int requestCode) {
        PermissionRequestQueue holder;
        synchronized (this) {
            holder = activityHolders.get(activity);
        }
        if (holder == null) {
            // disregard this request
            return;
        }

        holder.onPermissionResult(result, requestCode);
    }

    /**
     * Lifecycle registration happens before the queue is created. Queue creation may run on any
     * thread, but the enqueue itself always runs on the main thread. A request from a background
     * thread is posted, so it joins the queue after work already posted.
     */
    public final void enqueueRequest(@NonNull Activity activity,
                                     String permissionName,
                                     String permission,
                                     PermissionResultListener requestListener,
                                     String requestId) {
        // 注册页面生命周期回调
        PermissionLifecycleCallbacks.getInstance().register(activity);
        // 获取请求队列
        final PermissionRequestQueue queue = getOrCreateHolder(activity);
        // 创建请求
        final PermissionRequest request = new PermissionRequest(
                requestId, permission, permissionName, requestListener);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            handleRequest(queue, request);
        } else {
            permissionGuard.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleRequest(queue, request);
                }
            });
        }
    }


    /**
     * Synchronized so that two threads asking for the same activity get one shared queue rather
     * than each creating its own.
     */
    @NonNull
    public final synchronized PermissionRequestQueue getOrCreateHolder(@NonNull Activity activity) {
        PermissionRequestQueue holder = activityHolders.get(activity);
        if (holder == null) {
            holder = new PermissionRequestQueue(this, activity);
            activityHolders.put(activity, holder);
        }
        return holder;
    }

    /**
     * After removal, denial callbacks for this activity are ignored, and the next
     * getOrCreateHolder builds a fresh, empty queue.
     */
    @UiThread
    public synchronized void removeHolder(@NonNull Activity activity) {
        activityHolders.remove(activity);
    }

    /**
     * Asks the activity's queue to move on via dispatchNext while holding this guard's lock. It
     * does nothing when the activity has no queue.
     */
    @UiThread
    public synchronized void cancelRequests(@NonNull Activity activity) {
        PermissionRequestQueue holder = activityHolders.get(activity);
        if (holder != null) {
            holder.dispatchNext();
        }
    }

    /**
     * Unknown permission names are reported at once with -8 and request code -1, and nothing is
     * queued. Known names are queued with the request id "sys".
     */
    @Override
    public void requestPermission(@NonNull Activity activity, String permissionName, String permission,
                                  PermissionResultListener requestListener) {
        permissionGuard.getContext(activity);

        PermissionInfo permissionInfo = permissionGuard.getPermission(permissionName);
        if (permissionInfo == null) {
            // no such permission
            onPermissionResult(permission, permissionName, requestListener, -8, -1);
            return;
        }

        enqueueRequest(activity, permissionName, permission, requestListener, "sys");
    }

    /**
     * Does nothing.
     */
    public void requestActivityPermissions(Activity activity, String[] permissions, int requestCode) {
        return;
    }

    /**
     * Always reports false. The setter and the listener registration methods below also have no
     * effect here.
     */
    @Override
    public boolean isPrivacyMode(@NonNull Context context) {
        return false;
    }

    @Override
    public void setPrivacyMode(@NonNull Context context, boolean isPrivacyMode) {
        return;
    }

    @Override
    public boolean registerPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeListener privacyModeListener) {
        return false;
    }

    @Override
    public void unregisterPrivacyModeListener(@NonNull Context context, @NonNull PrivacyModeListener privacyModeListener) {
        return;
    }

    /**
     * Passes isPrivacyMode as false; the four-argument overload never reads that flag.
     */
    @Override
    public int checkPermission(@Nullable Context context, String permissionName, String permission) {
        return checkPermission(context, permissionName, permission, false);
    }

    /**
     * The checks run in a fixed order. For example, when info exists, has system permissions and
     * permission is "__checkOnly", a granted permission gives -13 and an ungranted one gives -14.
     * Otherwise granted gives 2, denied gives -7 and anything else gives -4. With no system
     * permissions, the result is 2 whatever the grant state.
     */
    @Override
    public int checkPermission(@Nullable Context context, String permissionName, String permission,
                               boolean isPrivacyMode) {
        permissionGuard.getContext(context);
        // 注册页面生命周期回调
        PermissionLifecycleCallbacks.getInstance().register(context);
        // 获取权限信息
        PermissionInfo permissionInfo = permissionGuard.getPermission(permissionName);

        if (permissionInfo == null) {
            return -8;
        } else if (permissionInfo.getSystemPermissions() == null) {
            return 2;
        }
        if ("__checkOnly".equals(permission)) {
            return  permissionInfo.isGranted() ? -13
                    : -14;
        } else if (permissionInfo.isGranted()) {
            return 2;
        }
        return permissionInfo.isDenied() ? -7 : -4;
    }


    /**
     * Returns before the check runs. The result goes through onPermissionResult with request code
     * -1, so main-thread listeners are still called on the main thread.
     */
    @Override
    public void checkPermissionAsync(@Nullable final Context context, final String permissionName, final String permission,
                                    @NonNull final PermissionResultListener asyncRequestListener) {

        Executor task = Jarvis.obtainExecutor();
        task.execute(new Runnable() {
            @Override
            public void run() {
                onPermissionResult(permission, permissionName, asyncRequestListener,
                        checkPermission(context, permissionName, permission), -1);
            }
        });

    }

    /**
     * Fragment requests skip the per-activity queue and go straight to the system delegate.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void requestFragmentPermissions(android.app.Fragment fragment, String[] permissions, int requestCode) {
        permissionGuard.getSys().requestFragmentPermissions(fragment, permissions, requestCode);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void requestSupportFragmentPermissions(Fragment fragment, String[] permissions, int requestCode) {
        permissionGuard.getSys().requestSupportFragmentPermissions(fragment, permissions, requestCode);
    }

    /**
     * Registration and removal of grant listeners are kept in the shared PermissionGuard, not in
     * this class.
     */
    @Override
    public void registerPermissionGrantListener(@NonNull String permissionName, @NonNull PermissionResultListener requestListener) {
        permissionGuard.registerGrantListener(permissionName, requestListener);
    }

    @Override
    public void unregisterPermissionGrantListener(@NonNull String permissionName, @NonNull PermissionResultListener requestListener) {
        permissionGuard.unRegisterGrantListener(permissionName, requestListener);
    }

    /**
     * Fragment permission results are ignored by this guard.
     */
    @Override
    public void onFragmentPermissionsResult(android.app.Fragment fragment, int requestCode, @NonNull String[] permissions,
                                            @NonNull int[] grantResults) {
        return;
    }

    @Override
    public void onSupportFragmentPermissionsResult(Fragment fragment, int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        return;
    }

    /**
     * enqueueRequest only calls this on the main thread, either directly or through the posted
     * runnable.
     */
    @UiThread
    public final void handleRequest(@NonNull PermissionRequestQueue queue, @NonNull PermissionRequest request) {
        queue.enqueue(request);
    }
}
