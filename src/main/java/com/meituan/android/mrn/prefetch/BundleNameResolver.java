/*
 * Declares one hook that maps a bundle name, given a Context, to a resolved bundle name.
 */
package com.meituan.android.mrn.prefetch;

import android.content.Context;

public interface BundleNameResolver {

    String resolveBundleName(Context context, String bundleName);
}
