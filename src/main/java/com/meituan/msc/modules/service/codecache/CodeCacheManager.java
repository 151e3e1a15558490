package com.meituan.msc.modules.service.codecache;

import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the script engine's code cache: the native engine that compiles a package's
 * scripts into cached code is not in this build, so the manager only keeps which files of which
 * package were asked to be cached.
 */
public class CodeCacheManager {
    public static final CodeCacheManager INSTANCE = new CodeCacheManager();

    public final Map<String, Set<String>> cachedFiles = new ConcurrentHashMap<>();

    public static CodeCacheManager getInstance() {
        return INSTANCE;
    }

    public void cachePackageFiles(PackageInfoWrapper packageInfo, HashSet<String> files) {
        if (files != null) {
            cachedFiles.put(packageInfo.getPackageName() + "@" + packageInfo.getVersion(), new HashSet<>(files));
        }
    }
}
