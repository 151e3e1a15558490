package com.meituan.msc.mmpviews.msiviews;

import android.view.View;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.uimanager.ShadowNode;

/**
 * Names the MSI component of a page's view. The view managers of the MSI components themselves
 * are not written here.
 */
public class MSIViewManager {

    public static final String MSC_PREFIX = "MSC";
    public static final String MSI_PREFIX = "MSI";

    /**
     * The MSI name of the component the tag's node is a view of: the page's name with its leading
     * "MSC" as "MSI" ("MSCInput" is msi's "MSIInput"), the reverse of {@link MsiViewRegistry}; null
     * when the view's context has no node for the tag.
     */
    public static String getComponentName(View view, int tag) {
        if (view == null || !(view.getContext() instanceof ReactContext)) {
            return null;
        }
        ReactContext reactContext = (ReactContext) view.getContext();
        ShadowNode node = reactContext.getUIImplementation() != null
                ? reactContext.getUIImplementation().resolveShadowNode(tag) : null;
        String viewClass = node != null ? node.getViewClass() : null;
        if (viewClass == null) {
            return null;
        }
        return viewClass.startsWith(MSC_PREFIX) ? MSI_PREFIX + viewClass.substring(MSC_PREFIX.length()) : viewClass;
    }
}
