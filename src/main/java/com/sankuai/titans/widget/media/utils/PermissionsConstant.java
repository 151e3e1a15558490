package com.sankuai.titans.widget.media.utils;

import android.Manifest;

/**
 * The system permissions the media widget asks for.
 */
public class PermissionsConstant {
    public static final String[] PERMISSIONS_EXTERNAL_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};
}
