package com.meituan.msi;

/**
 * Switches that a container sets for the msi APIs it hosts.
 */
public class DynamicConfig {
    /** Choose a location with the MRN address picker instead of the native one. */
    public boolean useMrnAddressPicker;
}
