package com.meituan.android.cipstorage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Walks a storage root folder by folder (a folder is a bundle): the builder accepts the files
 * and folders to look at and gets each folder below the root with its accepted files and their
 * meta info, deepest folders first. The root itself is the clean's scope, never handed on.
 */
public class BundleTable {

    public interface BundleBuilder {
        void onDir(File dir, Map<File, DebugConfig> bundleMap);

        boolean accept(File file);
    }

    public static void traverse(File root, boolean recursive, BundleBuilder builder) {
        File[] children = root.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory() && builder.accept(child)) {
                visit(child, recursive, builder);
            }
        }
    }

    private static void visit(File dir, boolean recursive, BundleBuilder builder) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Map<File, DebugConfig> files = new HashMap<>();
        for (File child : children) {
            if (!builder.accept(child)) {
                continue;
            }
            if (child.isDirectory()) {
                if (recursive) {
                    visit(child, true, builder);
                }
            } else {
                files.put(child, MMKV.D(child));
            }
        }
        builder.onDir(dir, files);
    }
}
