/*
 * Forwards a data map to AIData's upstream writer in one call, tagged as feature-and-label data.
 */
package com.sankuai.waimai.alita.core.dataupload;

import android.support.annotation.NonNull;

import com.meituan.android.common.aidata.AIData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class DataUploader {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void upload(@NonNull Map<String, Object> dataMap) {
        // If a PatchProxy replacement is registered, it runs instead and the AIData write is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{dataMap}, null, changeQuickRedirect, 9321925)) {
            PatchProxy.accessDispatch(new Object[]{dataMap}, null, changeQuickRedirect, 9321925);
            return;
        }

        // The map is handed over as given, with FeatureAndLabel as its upstream data type.
        AIData.writeUpstreamDataWithType(AIData.UpstreamDataType.FeatureAndLabel, dataMap);
    }

}
