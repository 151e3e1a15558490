/*
 * Turns applied styles of a virtual node, which has no native view, into a placeholderStyle object
 * and sends it to a component through the API portal. Supported keys are filtered and converted
 * first. The send is queued as a UI block that later resolves the view by the node's tag and
 * passes the component name, tag, page id and style. A missing portal or view drops the update.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIBlock;
import com.meituan.msi.ApiPortal;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个类实现 MSIVirtualView 的逻辑
 */
public class MSIVirtualShadowNode extends MPLayoutShadowNode {
    /**
     * Serves as the component id and as the key for resolving the parent view.
     */
    public int tag;
    public ReactContext reactContext;

    public MSIVirtualShadowNode(int tag, ReactContext reactContext) {
        this.tag = tag;
        this.reactContext = reactContext;
    }

    @Override
    public boolean isVirtual() {
        return true;
    }

    @Override
    public void applyStyleJson(JSONObject props) throws JSONException {
        super.applyStyleJson(props);
        // Built here and captured by the queued block, so the block sends the style as it stood
        // when this call returned.
        final JSONObject root = new JSONObject();
        final JSONObject placeholderStyle = new JSONObject();
        root.put("placeholderStyle", placeholderStyle);
        // With null props the style stays empty, but an update with an empty placeholderStyle is
        // still queued.
        if (props != null) {
            Iterator<String> it = props.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (MSIStyleHelper.SUPPORTED_STYLE_KEYS.contains(key)) {
                    // fontSize and letterSpacing are only forwarded depending on the realtime render config
                    if ((MSCRenderRealtimeConfig.shouldSkipPlaceholderFontSize() && "fontSize".equals(key))
                            || (!MSCRenderRealtimeConfig.enablePlaceholderLetterSpacing() && "letterSpacing".equals(key))) {
                        continue;
                    }
                    placeholderStyle.put(key, MSIStyleHelper.convertStyleValue(key, props.opt(key)));
                }
            }
        }
        reactContext.getUIImplementation().getOperationQueue().addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
                ApiPortal apiPortal = reactContext.getRuntimeDelegate().getApiPortal();
                // Read when the block runs, not when it is queued.
                if (apiPortal == null) {
                    return;
                }

                final ViewGroup parentView = (ViewGroup) reactContext.getUIImplementation().resolveView(tag);
                if (parentView == null) {
                    return;
                }
                apiPortal.updateComponent(MSIViewManager.getComponentName(parentView, tag), String.valueOf(tag), String.valueOf(
                        MSIStyleHelper.getPageId(reactContext)), root);
            }
        });

    }
}
