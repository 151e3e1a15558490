package com.meituan.android.common.fileuploader;

/**
 * The uploader of files that the server picks up. Its callers here only start it.
 */
public final class PickupUploader {

    private PickupUploader() {
    }

    /**
     * Nothing needs preparing before the first file is handed over.
     */
    public static void init() {
    }
}
