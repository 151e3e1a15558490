// Stand-in for the dynamic-layout template engine: the scopes an event is sent in.
package com.meituan.android.dynamiclayout.controller.event;

public enum EventType {
    MODULE
}
