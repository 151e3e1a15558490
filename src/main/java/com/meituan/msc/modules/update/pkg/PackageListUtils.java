/*
 * Two checks over a list of PackageInfoWrapper, one on the enabled flag and one on the downloaded
 * flag. Both treat a null or empty list as satisfied, and both stop at the first wrapper whose
 * flag is false.
 */
package com.meituan.msc.modules.update.pkg;

import com.meituan.msc.common.utils.CollectionUtils;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PackageListUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean allPackagesEnabled(List<PackageInfoWrapper> packages) {
        if (PatchProxy.isSupport(new Object[]{packages}, null, changeQuickRedirect, 11969320)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{packages}, null, changeQuickRedirect,
                        11969320);
        }
        // With no packages there is nothing disabled, so the answer is true.
        if (CollectionUtils.isEmpty(packages)) {
            return true;
        }
        // For example, flags [true, false, true] return false at the second wrapper without
        // reading the third.
        for (PackageInfoWrapper wrapper : packages) {
            if (!wrapper.enabled) {
                return false;
            }
        }
        return true;
    }

    public static boolean allPackagesDownloaded(List<PackageInfoWrapper> packages) {
        if (PatchProxy.isSupport(new Object[]{packages}, null, changeQuickRedirect, 312462)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{packages}, null, changeQuickRedirect,
                        312462);
        }
        if (CollectionUtils.isEmpty(packages)) {
            return true;
        }
        for (PackageInfoWrapper packageInfo : packages) {
            if (!packageInfo.downloaded) {
                return false;
            }
        }
        return true;
    }
}
