package com.meituan.android.singleton;

import com.meituan.android.common.locate.MasterLocator;
import com.sankuai.android.spawn.LocatorRegistry;

/**
 * Gives the shared MasterLocator, the one registered in LocatorRegistry (null until one is
 * registered).
 */
public class LocatorHolder {

    public static MasterLocator getLocator() {
        return LocatorRegistry.getMasterLocator();
    }

    public static MasterLocator getMasterLocator() {
        return getLocator();
    }
}
