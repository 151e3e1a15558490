package com.meituan.android.privacy.interfaces;

/**
 * The package manager of the privacy layer, as a service factory hands it out.
 */
public interface MtPackageManager {
}
