package com.meituan.android.mrn.module.msi.msiviews;

import android.view.View;

/**
 * A React view that hosts an MSI view and lays it out itself, as React lays out the host but never
 * its native child.
 */
public interface MsiLayoutHost {

    void layoutMsiView(View view, int nativeWidth, int nativeHeight);
}
