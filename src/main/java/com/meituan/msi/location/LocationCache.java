/*
 * Mutable record of a cached location entry: a long timestamp plus a string key and value, all
 * public and also reachable through getters and setters.
 */
package com.meituan.msi.location;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationCache {
  public static ChangeQuickRedirect changeQuickRedirect;

  public long timestamp;
  public String key;
  public String value;

  public long getTimestamp() {
    return timestamp;
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  public void setTimestamp(long timestamp) {
    Object[] args = {new Long(timestamp)};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    // When PatchProxy reports that the static changeQuickRedirect takes this call, the call is
    // handed to it and the field is left unwritten.
    if (PatchProxy.isSupport(args, this, redirect, 8657460)) {
      PatchProxy.accessDispatch(args, this, redirect, 8657460);
      return;
    }
    this.timestamp = timestamp;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
