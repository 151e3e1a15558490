package com.meituan.android.mrn.container;

import android.app.Activity;

/**
 * A component that shows a container's page (its activity or fragment).
 */
public interface ComponentInfo {

    Activity getActivity();
}
