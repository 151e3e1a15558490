package com.meituan.msc.modules.update.bean;

/**
 * One package of a mini-program as the update flow tracks it: whether it is switched on and
 * whether its files have been downloaded.
 */
public class PackageInfoWrapper {
    public boolean enabled;
    public boolean downloaded;
}
