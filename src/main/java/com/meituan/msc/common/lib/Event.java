package com.meituan.msc.common.lib;

/**
 * Where an event that an EventCallback is told of comes from.
 */
public enum Event {
    MSC
}
