package com.meituan.android.mrn.container;

import android.app.Activity;

import com.facebook.react.uimanager.ReactRoot;

/**
 * A component that shows a container's page (its activity or fragment).
 */
public interface ComponentInfo {

    Activity getActivity();

    /** The root of the page it shows; null when it has none. */
    default ReactRoot getReactRoot() {
        return null;
    }
}
