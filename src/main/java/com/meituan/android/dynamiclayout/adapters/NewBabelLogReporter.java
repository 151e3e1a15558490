/*
 * Forwards each log map from the dynamic layout library to Babel.
 */
package com.meituan.android.dynamiclayout.adapters;

import android.support.annotation.Keep;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.dynamiclayout.api.options.LogReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@Keep
public class NewBabelLogReporter implements LogReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void log(Map<String, Object> data) {
        Object[] os = {data};
        ChangeQuickRedirect changeQuickRedirect = NewBabelLogReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "baae316cc4ba6a611b6f04b10897f688",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "baae316cc4ba6a611b6f04b10897f688");
            return;
        }
        // The first two arguments are both the fixed string "flexbox", so every map is logged
        // under that one name; data is passed on as given.
        Babel.log("flexbox", "flexbox", data);
    }
}
