package com.meituan.android.recce.views.base.rn.viewmanager;

import com.meituan.android.recce.context.RecceContext;

import java.util.List;

/**
 * A package that makes its view managers only when a view name is first used.
 */
public interface ViewManagerOnDemandReccePackage {
    List<String> getViewManagerNames(RecceContext context);

    RecceViewManager createViewManager(RecceContext context, String viewManagerName);
}
