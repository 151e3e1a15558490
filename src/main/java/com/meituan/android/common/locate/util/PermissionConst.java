package com.meituan.android.common.locate.util;

import android.Manifest;

/**
 * The location permissions that the locators check.
 */
public class PermissionConst {
    public static final String[] FINE_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] COARSE_PERMS = {Manifest.permission.ACCESS_COARSE_LOCATION};
}
