/*
 * Lets a container expose its DynamicConfig through a single getter.
 */
package com.meituan.msi.context;

import com.meituan.msi.DynamicConfig;

public interface IContainerDynamicConfig {
    DynamicConfig getDynamicConfig();
}
