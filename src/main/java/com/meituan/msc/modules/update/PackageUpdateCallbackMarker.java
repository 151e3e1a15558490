/*
 * Declares an empty interface with no methods, so implementing it only tags a type.
 */
package com.meituan.msc.modules.update;

public interface PackageUpdateCallbackMarker {
}
