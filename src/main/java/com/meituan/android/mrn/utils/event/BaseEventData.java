package com.meituan.android.mrn.utils.event;

/**
 * The base of the data an event of the container carries.
 */
public class BaseEventData {
}
