package com.meituan.qcs.c.android.ui.imagepicker;

import android.net.Uri;

import com.meituan.android.qcsc.business.util.permission.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Image picker screen that reads the phone's pictures only after the user allows storage access.
 * Subclasses call checkStoragePermission once their views are bound; a grant goes on to
 * onInitData, a denial to onCancel.
 */
public class ImagePickStoragePermissionCheckActivity extends ImagePickBaseActivity {

    public static final String STORAGE_PERMISSION_TOKEN = "wyc-f3a3e7213b8d273f";

    /**
     * The pictures picked so far; the same list as resultUris.
     */
    public ArrayList<Uri> pickedUris;

    public void checkStoragePermission() {
        if (resultUris == null) {
            resultUris = new ArrayList<>();
        }
        pickedUris = resultUris;
        PermissionChecker.requestPermissions(this, new PermissionChecker.PermissionCallback() {
            @Override
            public void onDenied(List<String> deniedPermissions) {
                onStoragePermissionDenied();
            }

            @Override
            public void onGranted() {
                onStoragePermissionGranted();
            }
        }, STORAGE_PERMISSION_TOKEN, "Storage.read");
    }

    public void onStoragePermissionGranted() {
        onInitData();
    }

    public void onStoragePermissionDenied() {
        onCancel();
    }

    /**
     * Storage may be read: load the pictures.
     */
    public void onInitData() {
    }

    /**
     * Storage may not be read: nothing can be picked.
     */
    public void onCancel() {
    }

    /**
     * Picks or unpicks the picture; false when the pick would go past the limit.
     */
    public boolean setImagePicked(Uri uri, boolean picked) {
        return toggleSelection(uri, picked);
    }
}
