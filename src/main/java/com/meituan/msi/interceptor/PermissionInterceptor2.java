/*
 * Serializes Android runtime permission prompts so only one dialog is outstanding at a time.
 * requestPermission queues a PendingRequest per distinct permission set and stores the caller's
 * chain under the set's joined key. It shows a prompt at once only when that entry is alone in the
 * queue. onRequestPermissionsResult drops the answered entry and resumes or rejects its chains. It
 * then polls the queue until it starts the next prompt or the queue is empty. Both entry points
 * are synchronized on the class and share the two static collections.
 */
package com.meituan.msi.interceptor;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.MsiException;
import com.meituan.msi.provider.PermissionProvider;
import com.meituan.msi.util.ExceptionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PermissionInterceptor2 {
    /**
     * Keyed by ExceptionUtils.join of a permission array; each list holds the chains waiting on
     * that set, so callers asking for the same set share one prompt.
     */
    public static final Map<String, List<Interceptor2.Chain>> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Entries keep arrival order and are matched by Arrays.equals, so the same permissions in a
     * different order count as a different request.
     */
    public static final Queue<PendingRequest> requestQueue = new ConcurrentLinkedQueue<>();

    /**
     * Runs with the system's answer: it finishes the answered request first, then handles queued
     * entries one by one until one of them shows a dialog.
     */
    public static synchronized void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 移除已回调的请求
        Iterator<PendingRequest> iterator = requestQueue.iterator();
        while (iterator.hasNext()) {
            PendingRequest pending = iterator.next();
            // Every queued entry with exactly this array is dropped, so the answered set is not
            // prompted again from the queue.
            if (Arrays.equals(pending.permissions, permissions)) {
                iterator.remove();
            }
        }

        // 返回回调
        String key = ExceptionUtils.join(permissions);
        if (pendingRequests.containsKey(key)) {
            List<Interceptor2.Chain> pending = pendingRequests.remove(key);
            boolean granted = allGranted(grantResults);
            notifyResults(pending, granted);
        }

        // Each pass polls one entry; entries that are already granted or have no usable page are
        // answered and discarded, and the method returns as soon as a dialog is started.
        while (!requestQueue.isEmpty()) {
            PendingRequest pendingRequest = requestQueue.poll();
            if (pendingRequest == null) {
                continue;
            }
            String[] pendingPermissions = pendingRequest.permissions;
            if (pendingPermissions == null || pendingPermissions.length == 0) {
                continue;
            }
            String pendingKey = ExceptionUtils.join(pendingPermissions);
            List<Interceptor2.Chain> chains = pendingRequests.get(pendingKey);
            Activity activity = pendingRequest.activityRef.get();
            // With no waiting chains, the entry still prompts on its own activity unless its
            // provider takes the request, and the method returns either way.
            if (chains == null || chains.isEmpty()) {
                if (activity == null) {
                    continue;
                }
                if (pendingRequest.provider == null || pendingRequest.provider.handlePermissionRequest(pendingPermissions, "", new StringBuilder())) {
                    ActivityCompat.requestPermissions(activity, pendingPermissions, pendingRequest.requestCode);
                }
                return;
            }
            // The stored activity may have been garbage collected, so the first chain whose
            // request still has an activity is used instead.
            if (activity == null) {
                for (Interceptor2.Chain chain : chains) {
                    Activity chainActivity = chain.request().getActivity();
                    if (chainActivity != null) {
                        activity = chainActivity;
                        break;
                    }
                }
            }
            // If the set was granted meanwhile, all waiting chains proceed without a dialog.
            if (hasPermissions(pendingPermissions)) {
                notifyResults(pendingRequests.remove(pendingKey), true);
            } else if (activity == null) {
                //没有页面可用拒绝
                notifyResults(pendingRequests.remove(pendingKey), false);
            } else {
                // Chains are removed from the front while their own provider takes the request;
                // the first chain without such a provider ends the scan.
                Iterator<Interceptor2.Chain> chainIterator = chains.iterator();
                while (chainIterator.hasNext()) {
                    Interceptor2.Chain chain = chainIterator.next();
                    PermissionProvider permissionProvider = chain.request().getContainerContext().getPermissionProvider();
                    //如果provider存在且已处理则移除无需弹窗，否则停止
                    if (permissionProvider != null && permissionProvider.handlePermissionRequest(pendingPermissions, "", new StringBuilder())) {
                        chainIterator.remove();
                    } else {
                        break;
                    }
                }
                //还有未完成的没provider，发起请求
                if (!chains.isEmpty()) {
                    // The fixed code 207 is used here, not the queued entry's request code.
                    ActivityCompat.requestPermissions(activity, pendingPermissions, 207);
                    return;
                } else if (207 != pendingRequest.requestCode) {
                    //都已经完成，如果RequestCode不为207则补发弹窗
                    ActivityCompat.requestPermissions(activity, pendingPermissions, pendingRequest.requestCode);
                    return;
                }
            }
        }
    }

    /**
     * The activity is held weakly so a queued request does not keep a finished page alive.
     */
    public static class PendingRequest {
        public String[] permissions;
        public WeakReference<Activity> activityRef;
        public int requestCode;
        public PermissionProvider provider;

        public PendingRequest(String[] permissions, Activity activity, int requestCode, PermissionProvider provider) {
            this.permissions = permissions;
            this.activityRef = new WeakReference<>(activity);
            this.requestCode = requestCode;
            this.provider = provider;
        }
    }

    /**
     * With granted true each chain resumes through proceed; otherwise each gets a 401 callback
     * carrying error 59995. An MsiException from one chain becomes a negative callback for that
     * chain only, and the loop continues. A null or empty list does nothing.
     */
    public static void notifyResults(List<Interceptor2.Chain> chains, boolean granted) {
        // 返回回调
        if (chains != null && !chains.isEmpty()) {
            for (Interceptor2.Chain chain : chains) {
                try {
                    if (granted) {
                        chain.proceed(chain.request());
                    } else {
                        ApiResponse response = ApiResponse.negativeResponse(chain.request(), 401, "Permission was requested and not granted.", null, ApiResponse.InvokeType.callbackValue, ApiError.create(59995));
                        ApiResponse.notifyNegativeResult(chain.request().callback(), response);
                    }
                } catch (MsiException e) {
                    e.printStackTrace();
                    ApiError apiError = ApiError.fromException(e, ApiError.fromCode(59995));
                    ApiResponse response = ApiResponse.negativeResponse(chain.request(), e, ApiResponse.InvokeType.callbackValue, apiError);
                    ApiResponse.notifyNegativeResult(chain.request().callback(), response);
                }
            }
        }
    }

    /**
     * An empty array returns true because no entry is a denial.
     */
    public static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks against the application context from MsiEnvironment, not an activity; an empty array
     * returns true.
     */
    public static boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(MsiEnvironment.getContext(), permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 通过activity, 检测和申请权限, 每次权限申请的回调, 串联起所有的请求
    public synchronized static void requestPermission(@NonNull Activity activity, @NonNull String[] permissions, int requestCode, Interceptor2.Chain chain, PermissionProvider provider) {
        // An empty set is ignored entirely: nothing is queued and the chain is neither stored nor
        // answered.
        if (permissions.length == 0) {
            return;
        }
        // Only the first request for a given set is queued; later identical ones only add their
        // chain below.
        boolean alreadyPending = isPending(permissions);
        if (!alreadyPending) {
            requestQueue.add(new PendingRequest(permissions, activity, requestCode, provider));
        }
        // An existing entry for these permissions, or more than one entry, means a dialog is already
        // outstanding, and this request starts later from onRequestPermissionsResult. Otherwise,
        // with exactly one entry, the prompt is shown now.
        if (alreadyPending || requestQueue.size() > 1) {
            //等待其他onRequestPermissionsResult调起~
        } else {
            // A provider that takes the request replaces the system dialog; the entry stays queued
            // and the method returns before the chain is stored.
            if (provider != null && provider.handlePermissionRequest(permissions, "", new StringBuilder())) {
                //provider处理中~
                return;
            } else {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            }
        }

        if (chain == null) {
            return;
        }
        // The chain is appended to the list for this key, which is created on first use.
        String key = ExceptionUtils.join(permissions);
        List<Interceptor2.Chain> chains = pendingRequests.get(key);
        if (chains == null) {
            chains = new ArrayList<>();
        }
        chains.add(chain);
        pendingRequests.put(key, chains);
    }

    /**
     * A linear scan with element-wise array comparison, so the cost grows with queue length.
     */
    public static boolean isPending(String[] permissions) {
        for (PendingRequest pending : requestQueue) {
            if (Arrays.equals(pending.permissions, permissions)) {
                return true;
            }
        }
        return false;
    }
}
