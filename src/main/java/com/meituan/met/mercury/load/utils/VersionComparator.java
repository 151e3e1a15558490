/*
 * Compares dotted version strings field by field without converting the fields to integers, so
 * long numeric fields cannot overflow.
 */
package com.meituan.met.mercury.load.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VersionComparator {

    public static final String VERSION_PATTERN = "\\d+\\.\\d+\\.\\d+";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 比较版本号大小
     *
     * @param version1 版本号样式：x.x.x
     * @param version2 版本号样式：x.x.x
     * @return 如果version1 > version2 返回正数 <br>
     * 如果version1 = version2 返回0 <br>
     * 如果version1 < version2 返回负数
     */
    public static int compareVersions(String version1, String version2) {
        if (PatchProxy.isSupport(new Object[]{version1, version2}, null, changeQuickRedirect, 12150966)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{version1, version2}, null, changeQuickRedirect, 12150966);
        }

        // A null version sorts below any non-null version, and two nulls are equal.
        if (version1 == null && version2 == null) return 0;
        if (version1 == null) return -1;
        if (version2 == null) return 1;

        String[] fields1 = version1.split("\\.");
        String[] fields2 = version2.split("\\.");
        int minSize = Math.min(fields1.length, fields2.length);
        int res = 0;
        for (int i = 0; i < minSize; ++i) {
            // For digit-only fields without leading zeros, the longer field is the larger number.
            // Length is therefore checked first, so "10" against "9" gives 1 rather than a
            // lexicographic negative.
            res = fields1[i].length() - fields2[i].length();
            if (res != 0) {
                break;
            } else {
                // When lengths are equal, lexicographic order matches numeric order. For example,
                // "25" against "31" gives '2'-'3' = -1.
                res = fields1[i].compareTo(fields2[i]);
                if (res != 0) {
                    break;
                }
            }
        }
        if (res == 0) {
            // When all shared fields match, the version with more fields is larger. For example,
            // "1.2.0" against "1.2" gives 1.
            res = fields1.length - fields2.length;
        }
        return res;
    }
}
