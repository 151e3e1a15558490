// Stands in for React Native's ReactFindViewUtil (newer than the served 0.20.1): finds a view by the native id the page gave it.
package com.facebook.react.uimanager.util;

import android.view.View;
import android.view.ViewGroup;

public class ReactFindViewUtil {

    /** The first view under root (root included) tagged with the native id, or null. */
    public static View findView(View root, String nativeId) {
        if (root == null || nativeId == null) {
            return null;
        }
        if (nativeId.equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), nativeId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
