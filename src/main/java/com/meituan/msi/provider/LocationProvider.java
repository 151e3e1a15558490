package com.meituan.msi.provider;

/**
 * Gives locations in place of the location service's, as an automation session's mock does. A
 * type only: the files call no member of it.
 */
public interface LocationProvider {
}
