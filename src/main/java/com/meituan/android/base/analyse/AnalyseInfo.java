/*
 * Mutable holder for the current session id and a location, shared by reference between the
 * session tracker and its owner.
 */
package com.meituan.android.base.analyse;

import android.location.Location;

import com.meituan.robust.ChangeQuickRedirect;

public class AnalyseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String msid;
    public Location location;
}
