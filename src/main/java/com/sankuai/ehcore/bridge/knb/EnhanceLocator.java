/*
 * Steps from a JS handler to its host's activity, then searches that window's decor view for an
 * EnhanceView. It returns null as soon as any link is missing.
 */
package com.sankuai.ehcore.bridge.knb;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.ehcore.module.core.EnhanceView;

/**
 * Finds the enhance cover of the page that called a handler: the first one in its activity's
 * views.
 */
public class EnhanceLocator {

    public static EnhanceView findEnhanceView(BaseJsHandler handler) {
        if (handler == null || handler.jsHost() == null) {
            return null;
        }
        Activity activity = handler.jsHost().getActivity();
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return find(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first and pre-order: a view is checked before its children, and children in index
     * order. An EnhanceView that holds another is returned itself, not the inner one.
     */
    private static EnhanceView find(View view) {
        if (view instanceof EnhanceView) {
            return (EnhanceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EnhanceView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
