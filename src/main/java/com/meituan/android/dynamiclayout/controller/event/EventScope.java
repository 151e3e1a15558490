package com.meituan.android.dynamiclayout.controller.event;

/**
 * The scope a send-event action names in its template ("global", "page" or "module").
 */
public enum EventScope {
    GLOBAL, PAGE, MODULE;

    /**
     * The scope of that name, in any case; null for a name that is none of them.
     */
    public static EventScope fromName(String name) {
        for (EventScope scope : values()) {
            if (scope.name().equalsIgnoreCase(name)) {
                return scope;
            }
        }
        return null;
    }
}
