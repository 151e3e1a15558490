/*
 * Gives access to the ContainerInfo of the current container.
 */
package com.meituan.msi.context;

import com.meituan.msi.bean.ContainerInfo;

public interface ContainerInfoProvider {
    ContainerInfo getContainerInfo();
}
