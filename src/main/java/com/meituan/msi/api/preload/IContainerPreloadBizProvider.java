package com.meituan.msi.api.preload;

/**
 * A container that can load a business's pages ahead of use; the service loader lists one per
 * container under the container's name.
 */
public interface IContainerPreloadBizProvider {
    void preload(PreloadBizParam param, PreloadCallback callback);
}
