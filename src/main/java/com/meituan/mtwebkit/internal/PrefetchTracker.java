package com.meituan.mtwebkit.internal;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Where the kernel's files lie on the device: one folder per ABI under the package root.
 */
public class PrefetchTracker {

    /** The paths of the kernel folders, or null when no kernel folder is there. */
    public static Set<String> getKernelPaths() {
        File root = MTWebViewManager.getPackageRoot();
        File[] children = root == null ? null : root.listFiles();
        if (children == null) {
            return null;
        }
        Set<String> paths = new HashSet<>();
        for (File child : children) {
            if (child.isDirectory()) {
                paths.add(child.getAbsolutePath());
            }
        }
        return paths.isEmpty() ? null : paths;
    }

    public static File getKernelDir(String kernelPath) {
        return new File(kernelPath);
    }
}
