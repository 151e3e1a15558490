/*
 * Compares dotted version strings segment by segment, each segment being a number with an optional
 * a, b or p suffix followed by digits. isVersionCompatible treats a running version equal to or
 * newer than the target as compatible.
 */
package com.meituan.android.qcsc.business.util;

import com.meituan.android.qcsc.business.im.common.ParseUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionUtils {
    public static final Pattern VERSION_PATTERN = Pattern.compile("([\\d\\.]+)([abp]\\d+)?");

    public static boolean isVersionCompatible(String runningVersion, String targetVersion) {
        return compareVersion(runningVersion, targetVersion) >= 0;
    }

    /**
     * Returns
     * <p>1 : v1 &gt high version then v2</p>
     * <p>0 : v1 == v2</p>
     * <p>-1: v1 &lt low version then v2</p>
     */
    public static int compareVersion(String v1, String v2) {
        // Segments are compared pairwise up to the shorter length; a null argument throws
        // NullPointerException here.
        String[] v1Seg = v1.split("\\.");
        String[] v2Seg = v2.split("\\.");

        final int len = Math.min(v1Seg.length, v2Seg.length);

        for (int i = 0; i < len; i++) {
            Matcher m1 = VERSION_PATTERN.matcher(v1Seg[i]);
            Matcher m2 = VERSION_PATTERN.matcher(v2Seg[i]);
            // A segment of v1 that does not match makes v1 the older version before v2 is even
            // checked, so two malformed versions still give -1.
            if (!m1.matches()) {
                return -1;
            }
            int d1 = ParseUtil.getInt(m1.group(1));
            String x1 = m1.group(2);
            if (!m2.matches()) {
                return 1;
            }
            int d2 = ParseUtil.getInt(m2.group(1));
            String x2 = m2.group(2);
            if (d1 > d2) {
                return 1;
            } else if (d1 < d2) {
                return -1;
            } else {
                // Equal numbers fall through to the suffix. A suffixed segment ranks above a bare
                // one, so 2b1 beats 2, and suffix letters compare alphabetically, so a3 is below
                // b1.
                if (x1 == null || x1.length() == 0) {
                    if (x2 != null && x2.length() != 0) {
                        return -1;
                    }
                } else if (x2 == null || x2.length() == 0) {
                    return 1;
                } else {
                    String y1 = x1.substring(0, 1);
                    int n1 = ParseUtil.getInt(x1.substring(1));

                    String y2 = x2.substring(0, 1);
                    int n2 = ParseUtil.getInt(x2.substring(1));

                    if (y1.compareTo(y2) > 0) {
                        return 1;
                    } else if (y1.compareTo(y2) < 0) {
                        return -1;
                    } else {
                        if (n1 > n2) {
                            return 1;
                        } else if (n1 < n2) {
                            return -1;
                        }
                    }
                }
            }
        }

        // When all shared segments are equal, the longer version wins, so 1.2.3 is above 1.2 and
        // 1.2 is below 1.2.3.
        if (len < v1Seg.length) {
            return 1;
        } else if (len == v1Seg.length && len == v2Seg.length) {
            return 0;
        }

        return -1;

    }
}
