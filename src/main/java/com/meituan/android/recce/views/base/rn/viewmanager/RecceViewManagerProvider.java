package com.meituan.android.recce.views.base.rn.viewmanager;

import java.util.List;

/**
 * View managers that a library adds to every page (Recce.registerViewManagerProvider).
 */
public interface RecceViewManagerProvider {
    List<RecceViewManager> getViewManagers();
}
