/*
 * Empty final class that declares no fields or methods.
 */
package com.meituan.android.regioninfo.serviceinterface;

public final class RegionInfoServiceConfig {
}
