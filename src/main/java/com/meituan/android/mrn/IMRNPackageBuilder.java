package com.meituan.android.mrn;

import com.facebook.react.n;

import java.util.List;

/**
 * Supplies the list of React packages to register; each element is of type n.
 */
public interface IMRNPackageBuilder {
    List<n> buildPackages();
}
