/*
 * Key of BlueMsiModule.observerMap describing an observer registered for a container; observerType
 * picks which AIData remove call releases the observer string.
 */
package com.meituan.android.common.aidata.msi;

import java.util.Objects;

public class ObserverEntry {
    public String containerId;
    public String observerName;
    public String extra;
    public boolean enabled;
    public int observerType;
    public Object payload;
    public String observer;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ObserverEntry that = (ObserverEntry) o;
        // Identity uses only containerId, observerName and observerType, matching hashCode; extra,
        // enabled, payload and observer are ignored, so entries that differ only in those fields
        // compare equal.
        return Objects.equals(observerName, that.observerName) &&
                Objects.equals(containerId, that.containerId) && observerType == that.observerType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(containerId, observerName, observerType);
    }

}
