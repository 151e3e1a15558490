/*
 * Creates concrete NestedContainer instances from a page config, an ApiBridge and a callback,
 * preloads bundles ahead of use, and decides whether an existing container can be reused.
 */
package com.meituan.msi.container.nested.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.msi.api.ApiBridge;
import com.meituan.msi.container.nested.bean.NestedPageConfig;
import com.meituan.msi.container.nested.bean.PreloadBundle;

public interface NestedContainerFactory {
    /**
     * 创建一个具体的 NestedContainer 实例
     */
    @NonNull
    NestedContainer createContainer(
            @NonNull Context context,
            @NonNull NestedPageConfig pageConfig,
            @NonNull ApiBridge apiBridge,
            @NonNull NestedContainerCallback callback
    );

    /**
     * Reports its outcome through PreloadCallback, the callback type that NestedPreloader builds
     * for each bundle.
     */
    void preload(@NonNull Context context,
                  @NonNull PreloadBundle preloadBundle,
                  PreloadCallback callback);

    boolean canReuse(
            @NonNull NestedContainer container,
            @NonNull NestedPageConfig pageConfig,
            @NonNull ApiBridge apiBridge);
}
