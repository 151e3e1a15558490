package com.meituan.mmp.lib.utils;

/**
 * Version strings.
 */
public class VersionCompare {

    /**
     * Compares two dotted versions part by part as numbers: negative when v1 is lower, 0 when
     * equal, positive when higher; a missing or non-numeric part counts as 0, so "1.2" equals
     * "1.2.0".
     */
    public static int compare(String v1, String v2) {
        String[] parts1 = v1 == null ? new String[0] : v1.split("\\.");
        String[] parts2 = v2 == null ? new String[0] : v2.split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            int p1 = i < parts1.length ? toInt(parts1[i]) : 0;
            int p2 = i < parts2.length ? toInt(parts2[i]) : 0;
            if (p1 != p2) {
                return p1 < p2 ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
