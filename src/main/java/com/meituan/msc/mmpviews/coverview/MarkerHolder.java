package com.meituan.msc.mmpviews.coverview;

/**
 * A view bound to a map marker by the marker's id (null while it is bound to none), so that the
 * callout of a marker can be found among a cover view's callout views.
 */
public interface MarkerHolder {
    String getMarkerId();

    void setMarkerId(String markerId);
}
