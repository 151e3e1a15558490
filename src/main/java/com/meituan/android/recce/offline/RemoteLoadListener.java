/*
 * Adapts a mercury LoadCallback to an OfflineCallback3 for one business id. onSuccess rejects
 * unusable or blocklisted resources, requesting a blocked one again over the network where
 * allowed, and otherwise wraps the download in a RecceOfflineFile whose availability is checked
 * asynchronously with a ResourceLoadTask. onRemoteResourceLoaded turns the outcome of that check
 * into a cached file plus a LATEST_NET ready notice, or into an error.
 */
package com.meituan.android.recce.offline;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.met.mercury.load.core.DDLoadStrategy;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.met.mercury.load.core.LoadCallback;

/**
 * 监听从 mercury 下载的结果，并把 mercury 中转的回调转给 Recce 本身的回调
 */
public class RemoteLoadListener implements LoadCallback {
    public final OfflineCallback3 callback;
    public final String businessId;
    public final DDLoadStrategy loadStrategy;
    public final Context context;

    public RemoteLoadListener(OfflineCallback3 callback, String businessId,
                       DDLoadStrategy loadStrategy, Context context) {
        this.callback = callback;
        this.businessId = businessId;
        this.loadStrategy = loadStrategy;
        this.context = context;
    }

    @Override
    public void onSuccess(@Nullable DDResource resource) {
        // 判断拿到的离线包有没有出现问题
        if (resource == null || TextUtils.isEmpty(resource.getVersion()) || TextUtils.isEmpty(resource.getLocalPath())) {
            // A missing resource, version or local path is reported with the same remote_fail code
            // that onFail uses for a failed download.
            ResourceOrigin.notifyError(callback, "remote_fail");
            return;
        }

        // 判断这个版本的离线包是否处于离线包黑名单的状态，如果命中了，则直接返回对应结果
        if (OfflineBlocklist.getInstance().isBlocked(businessId, resource.getVersion())) {
            // A blocked version from a NET_FIRST load is final; any other strategy asks again with
            // NET_FIRST, and a listener holding NET_FIRST turns a second block into an error
            // instead of another request.
            if (loadStrategy == DDLoadStrategy.NET_FIRST) {
                ResourceOrigin.notifyError(callback, "remote_fail");
            } else {
                ResourceOrigin.fetchRemote(context, businessId, DDLoadStrategy.NET_FIRST, callback);
            }
            return;
        }

        // 生成 RecceOfflineFile 后，就需要去验证这个离线包是不是马上可用了
        final RecceOfflineFile file = new RecceOfflineFile(businessId, resource.getVersion(), resource.getLocalPath(),
                resource.getMd5());
        file.checkAvailableAsync(context, false, ResourceLoadTask.create(businessId, file, resource, this.callback));
    }

    public static void onRemoteResourceLoaded(final String businessId,
                                               final RecceOfflineFile file,
                                               final DDResource resource,
                                               final OfflineCallback3 callback,
                                               boolean success,
                                               OfflineResource offlineResource) {
        if (success) {
            // The verified file is added to OfflineFileCache under the business id before the
            // ready notice is sent.
            OfflineFileCache.addFile(businessId, file);
            StringBuilder sb = new StringBuilder();
            sb.append("getRemoteRecceOffline: 拉取离线包成功，离线包 businessId is ");
            sb.append(businessId);
            sb.append(" version is ");
            sb.append(resource.getVersion());

            ResourceOrigin.notifyReady(callback, resource.getLocalPath(), resource.getVersion(), ResourceOrigin.ConfigEntry.LATEST_NET);
        } else {
            // A failed availability check has its own error code, distinct from remote_fail.
            ResourceOrigin.notifyError(callback, "recce_ddd_load_resource_file_unavailable");
        }
    }

    @Override
    public void onFail(Exception e) {
        e.getMessage();
        ResourceOrigin.notifyError(callback, "remote_fail");
    }
}
