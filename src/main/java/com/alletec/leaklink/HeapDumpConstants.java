/*
 * String constants shared across the package: four device manufacturer names and one heap dump tag
 * string.
 */
package com.alletec.leaklink;

public final class HeapDumpConstants
{

    public static final String MANUFACTURER_SAMSUNG = "samsung";
    public static final String MANUFACTURER_MOTOROLA = "motorola";
    public static final String MANUFACTURER_LGE = "LGE";
    public static final String MANUFACTURER_NVIDIA = "NVIDIA";

    public final static String HEAP_DUMP_TAG = "LeakCanary-MTHeap-Dump";
}
