/*
 * Callback adapter that captures a business name, an offline file, a DDResource and options. When
 * availability is reported, it passes all of them, with the flag and the result, to
 * RemoteLoadListener.onRemoteResourceLoaded.
 */
package com.meituan.android.recce.offline;

import com.meituan.met.mercury.load.core.DDResource;

public final class ResourceLoadTask implements AvailabilityCallback {
    public final RecceOfflineFile source;
    public final DDResource resource;
    public final String bizName;
    public final OfflineCallback3 options;

    public ResourceLoadTask(
            final String bizName,
            final RecceOfflineFile source,
            final DDResource resource,
            final OfflineCallback3 options) {
        this.bizName = bizName;
        this.source = source;
        this.resource = resource;
        this.options = options;
    }

    public static AvailabilityCallback create(
            final String bizName,
            final RecceOfflineFile source,
            final DDResource resource,
            final OfflineCallback3 options) {
        return new ResourceLoadTask(bizName, source, resource, options);
    }

    /**
     * Arguments arrive as flag then resource and are reordered to match the listener: the captured
     * values first, then isAvailable and result.
     */
    @Override
    public void apply(final boolean isAvailable, final OfflineResource result) {
        RemoteLoadListener.onRemoteResourceLoaded(
                bizName, source, resource, options, isAvailable, result);
    }
}
