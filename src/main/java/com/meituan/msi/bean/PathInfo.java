/*
 * Pairs a path string with its PathType; both public fields start null.
 */
package com.meituan.msi.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class PathInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PathType type;
    public String path;
}
