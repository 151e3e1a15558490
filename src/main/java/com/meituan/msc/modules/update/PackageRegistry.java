package com.meituan.msc.modules.update;

import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The packages that one engine has loaded, by package name.
 */
public class PackageRegistry {
    public final Map<String, PackageInfoWrapper> packages = new ConcurrentHashMap<>();

    public void register(PackageInfoWrapper packageInfo) {
        packages.put(packageInfo.getPackageName(), packageInfo);
    }
}
