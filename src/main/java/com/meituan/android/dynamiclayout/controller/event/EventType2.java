package com.meituan.android.dynamiclayout.controller.event;

/**
 * The scope a layout event is sent or listened in; UNDEFINED is a scope a template left out.
 */
public enum EventType2 {
    UNDEFINED, GLOBAL, PAGE, MODULE
}
