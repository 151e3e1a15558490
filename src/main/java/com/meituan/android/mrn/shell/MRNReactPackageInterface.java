package com.meituan.android.mrn.shell;

import com.facebook.react.ReactPackage;

import java.util.List;

/**
 * Hook for supplying extra React packages beyond the built-in one.
 */
public interface MRNReactPackageInterface {
    /**
     * add more react package
     * @return list of react package
     */
    List<ReactPackage> getReactPackages();
}
