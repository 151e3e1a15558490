package com.meituan.msc.mmpviews.msiviews.picker;

/**
 * The picker component's manager, written with only the counter its views number their picker
 * requests by (each request takes the next value, from 0).
 */
public class MSCPickerViewManager {
    public static int callbackIdCounter = 0;
}
