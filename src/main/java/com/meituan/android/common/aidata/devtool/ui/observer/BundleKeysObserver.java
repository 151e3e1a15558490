/*
 * Observer of a map of BundleResource entries. Its onChanged and onKeysChanged handlers are both
 * empty, so notifications reach it and nothing happens.
 */
package com.meituan.android.common.aidata.devtool.ui.observer;

import com.meituan.android.common.aidata.devtool.bundle.BundleResource;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;
import java.util.Set;

public class BundleKeysObserver extends DataObserver<Map<String, BundleResource>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.common.aidata.devtool.ui.observer.DataObserver
    public void onChanged(Map<String, BundleResource> map) {
    }

    public void onKeysChanged(Set<String> set) {
    }
}
