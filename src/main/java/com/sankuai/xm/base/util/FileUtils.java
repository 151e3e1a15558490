package com.sankuai.xm.base.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Paths of the chat SDK's files.
 */
public class FileUtils {

    public static String joinPath(String dir, String name) {
        if (TextUtils.isEmpty(dir)) {
            return name;
        }
        if (TextUtils.isEmpty(name)) {
            return dir;
        }
        return new File(dir, name).getPath();
    }

    /** The last segment of a path or URL, without its query; "" for none. */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String name = Uri.parse(path).getLastPathSegment();
        return name == null ? "" : name;
    }
}
