/*
 * Lets a container expose its ViewGroup and store and return an MsiView.
 */
package com.meituan.android.mrn.container;

import android.view.ViewGroup;

import com.meituan.msi.view.MsiView;

public interface ContainerHost {
    ViewGroup getContainerView();

    void setMsiView(MsiView view);

    MsiView getMsiView();
}
