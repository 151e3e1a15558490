package com.meituan.android.cipstorage;

import java.io.File;

/**
 * Reads the meta info of stored files.
 */
public class MMKV {

    public static DebugConfig D(File file) {
        return new DebugConfig(file);
    }
}
