/*
 * Receives one location result: a status code, a location and an error message.
 */
package com.meituan.msi.location;

import com.meituan.msi.api.location.MsiLocation;

public interface LocationCallback {
  void onResult(int resultCode, MsiLocation iLocation, String errorMessage);
}
