/*
 * Response of getPipInfo; both flags stay false unless the device supports picture-in-picture on
 * Android 8.0 or later.
 */
package com.meituan.msi.api.pip;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class PipInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当前是否支持画中画
     */
    public boolean supportPip;

    /**
     * 当前是否处于画中画模式
     */
    public boolean isPipActive;
}
