/*
 * Base package that registers a single text view manager and no custom APIs.
 */
package com.meituan.android.recce.views.base.rn.pkg;

import android.support.annotation.NonNull;

import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;
import com.meituan.android.recce.views.text.RecceTextViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What every page has: the text view.
 */
public class RecceCorePackage implements ReccePackage {

    @NonNull
    @Override
    public List<RecceViewManager> registerViewManagers(@NonNull RecceContext context) {
        // Builds a new list and manager on every call, so each context gets its own manager
        // instance.
        List<RecceViewManager> managers = new ArrayList<>();
        managers.add(new RecceTextViewManager());
        return managers;
    }

    @Override
    public Map<String, CustomApi> getCustomApis() {
        // A new empty mutable map on every call.
        return new HashMap<>();
    }
}
