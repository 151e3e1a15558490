// Stands in for the Yoga layout library's com.facebook.yoga.YogaMeasureMode (not served by the registry).
package com.facebook.yoga;

public enum YogaMeasureMode {
    UNDEFINED,
    EXACTLY,
    AT_MOST
}
