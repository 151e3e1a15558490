package com.meituan.android.paybase.locate;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The pay library's last good location and the listeners that want it.
 */
public class LocationRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final List<LocationListener> listeners = new CopyOnWriteArrayList<>();

    public MtLocation location;

    /**
     * A party of the pay library that follows the location.
     */
    public interface LocationListener {
        void onLocationChanged(MtLocation location);
    }
}
