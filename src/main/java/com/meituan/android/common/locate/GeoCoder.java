package com.meituan.android.common.locate;

import android.location.Location;

import java.io.IOException;

/**
 * Finds the address of a location.
 */
public interface GeoCoder {
    /** The address; null when none is found. Blocks, so call it off the main thread. */
    AddressResult getAddress(Location location) throws IOException;
}
