package com.meituan.android.mrn;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * Supplies the list of React packages to register; each element is a ReactPackage.
 */
public interface IMRNPackageBuilder {
    List<ReactPackage> buildPackages();
}
