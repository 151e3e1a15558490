/*
 * Response bean of memory figures as longs: the device's total and available RAM, plus the app's
 * allocated memory and its virtual machine's maximum, total and free memory.
 */
package com.meituan.msi.api.systeminfo;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MemoryInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 总 RAM
     */
    public long deviceMemory;

    /**
     * 可用 RAM
     */
    public long deviceAvailableMemory;

    /**
     * 已分配的内存
     */
    public long appUsedMemory;

    /**
     * 虚拟机最大可用内存
     */
    public long appVMMaxMemory;

    /**
     * 虚拟机总内存
     */
    public long appVMTotalMemory;

    /**
     * 虚拟机空闲内存
     */
    public long appVMFreeMemory;
}
