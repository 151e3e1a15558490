/*
 * Maps a feature spec to the name of the storage table that holds it; every spec resolves to the
 * single shared table name.
 */
package com.meituan.android.common.aidata.feature.repo;

import com.meituan.android.common.aidata.feature.FeatureSpec;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharedTables {
    public static final String SHARED_TABLE_NAME = "shared_table";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getTableName(FeatureSpec config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The config argument is never read, so all specs get SHARED_TABLE_NAME unless a patch
        // redirect answers first.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2899903) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2899903) : SHARED_TABLE_NAME;
    }
}
