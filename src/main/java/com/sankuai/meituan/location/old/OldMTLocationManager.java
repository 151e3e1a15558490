package com.sankuai.meituan.location.old;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.singleton.LocatorHolder;

/**
 * The way into the old location SDK: its shared master locator.
 */
public class OldMTLocationManager {

    private static final OldMTLocationManager INSTANCE = new OldMTLocationManager();

    public static OldMTLocationManager instance() {
        return INSTANCE;
    }

    /** The app's master locator, or null while the app has set none. */
    public MasterLocator getMasterLocator() {
        return LocatorHolder.getMasterLocator();
    }
}
