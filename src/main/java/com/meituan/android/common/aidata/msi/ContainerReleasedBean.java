/*
 * Request for mrnContainerReleased, carrying the ID of the container whose subscriptions and
 * observers are dropped.
 */
package com.meituan.android.common.aidata.msi;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class ContainerReleasedBean {
    @MsiParamChecker(required = true)
    public String containerID;
}
