/*
 * Observer of a map of BundleResource entries whose onChanged does nothing. It can be registered
 * with an ObservableData without reacting to updates.
 */
package com.meituan.android.common.aidata.devtool.ui.observer;

import com.meituan.android.common.aidata.devtool.bundle.BundleResource;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class BundleMapObserver extends DataObserver<Map<String, BundleResource>> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.meituan.android.common.aidata.devtool.ui.observer.DataObserver
    public void onChanged(Map<String, BundleResource> map) {
    }
}
