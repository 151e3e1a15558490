/*
 * Request parameters for the AB lookup: the experiment key and an optional platform limited to
 * three accepted values.
 */
package com.meituan.msi.api.abtest;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class GetABParam {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    @MsiParamChecker(in = {"arena", "halo", "haima"})
    public String platform;
}
