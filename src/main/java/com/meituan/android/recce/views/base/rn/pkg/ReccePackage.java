package com.meituan.android.recce.views.base.rn.pkg;

import android.support.annotation.NonNull;

import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.List;
import java.util.Map;

/**
 * The view managers and bridge APIs that a page or library brings.
 */
public interface ReccePackage {
    @NonNull
    List<RecceViewManager> registerViewManagers(@NonNull RecceContext context);

    Map<String, CustomApi> getCustomApis();
}
