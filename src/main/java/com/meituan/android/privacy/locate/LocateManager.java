package com.meituan.android.privacy.locate;

import android.location.Location;

import com.meituan.android.singleton.ContextSingleton;

/**
 * The last location handed to a caller token, read through the privacy layer.
 */
public class LocateManager {

    public static final LocateManager INSTANCE = new LocateManager();

    public static LocateManager getInstance() {
        return INSTANCE;
    }

    public Location getLocation(String token) {
        return PrivacyLocationManager.getInstance().getLastKnownLocation(token, ContextSingleton.getContext());
    }
}
