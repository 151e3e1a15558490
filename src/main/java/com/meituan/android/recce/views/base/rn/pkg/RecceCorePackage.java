package com.meituan.android.recce.views.base.rn.pkg;

import android.support.annotation.NonNull;

import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.CustomTagsBridge;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What every page has: the RaptorBridge for custom report tags.
 */
public class RecceCorePackage implements ReccePackage {

    @NonNull
    @Override
    public List<RecceViewManager> registerViewManagers(@NonNull RecceContext context) {
        return new ArrayList<>();
    }

    @Override
    public Map<String, CustomApi> getCustomApis() {
        Map<String, CustomApi> apis = new HashMap<>();
        apis.put(CustomTagsBridge.NAME, new CustomTagsBridge());
        return apis;
    }
}
