package com.meituan.android.mrn.module.msi;

import com.meituan.msi.context.ContainerInfoProvider;

/**
 * Container description handed to MSI, with the bundle's assets version added.
 */
public interface MRNMsiContainer extends ContainerInfoProvider {
    /**
     * 获取 assets version
     * @return assets version
     */
    String getVersion();
}
