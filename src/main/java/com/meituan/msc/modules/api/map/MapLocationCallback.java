package com.meituan.msc.modules.api.map;

import com.meituan.msi.api.location.MsiLocation;

/**
 * Receives each result of a location request: a status (0 when located), the location and a
 * message.
 */
public interface MapLocationCallback {
    void onLocationResult(int status, MsiLocation location, String msg);
}
