package com.meituan.msc.modules.update;

import com.meituan.msc.modules.apploader.events.AppLoadException;

/**
 * Reports to the container's log how the packages downloaded ahead of a launch loaded: they load
 * outside any engine, so for no particular app.
 */
public class PackagePreLoadReporter extends PackageLoadReporter {
    public static final PackagePreLoadReporter INSTANCE = new PackagePreLoadReporter();

    public PackagePreLoadReporter() {
        super(null);
    }

    public static PackagePreLoadReporter getInstance() {
        return INSTANCE;
    }

    public void reportSuccess(PackageInfo2 packageInfo) {
        reportLoadSuccess(packageInfo);
    }

    public void reportFailure(PackageInfo2 packageInfo, AppLoadException e) {
        reportLoadFailure(packageInfo, e);
    }
}
