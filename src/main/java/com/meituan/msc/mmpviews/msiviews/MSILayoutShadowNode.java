/*
 * Shadow node for MSI components that, when placeholders are enabled in the realtime config,
 * lazily adds a virtual placeholder child and pushes placeholder class and style to it. The
 * property setters only store values and raise dirty flags. onAfterUpdateTransaction consumes
 * those flags after the superclass update, so setter calls in a transaction take effect when it
 * ends. Letter spacing is sent to the component through the API portal, and label support is
 * limited to one component name.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.msc.common.utils.PreloadTracker;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.mmpviews.label.LabelNode;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msi.ApiPortal;

import org.json.JSONObject;

public class MSILayoutShadowNode extends MPLayoutShadowNode implements LabelNode {
    public ReactContext reactContext;
    /**
     * Stays null until a placeholder prop arrives while the feature is enabled; after that it is
     * reused for the life of this node.
     */
    public MSIVirtualShadowNode placeholderNode;
    /**
     * Both dirty flags are set only by the placeholder setters and cleared only once their value
     * has been applied to the placeholder node.
     */
    public boolean placeholderStyleDirty = false;
    public boolean placeholderClassDirty = false;
    public String placeholderStyle;
    public String placeholderClass;

    public String componentName;


    public MSILayoutShadowNode(ReactApplicationContext applicationContext, String componentName) {
        super();
        reactContext = applicationContext;
        this.componentName = componentName;
    }

    public final void initUserAgentStyle(final Context context) {
        // The reader closes over the given context and loads the user-agent-style file through
        // PreloadTracker whenever the native parser asks for it.
        CSSParserNative.setStyleSheetReader(new CSSParserNative.ReadCallback() {
            @Override
            public String read() {
                return PreloadTracker.readFile(context, "user-agent-style");
            }
        });
    }

    @Override
    public void onAfterUpdateTransaction() {
        super.onAfterUpdateTransaction();
        if (!MSCRenderRealtimeConfig.isPlaceholderEnabled()) {
            return;
        }
        // Creation needs at least one dirty flag, so a component that never receives placeholder
        // props gets no extra child.
        if (placeholderNode == null && (this.placeholderClassDirty || this.placeholderStyleDirty)) {

            initUserAgentStyle(reactContext);
            placeholderNode = new MSIVirtualShadowNode(this.getReactTag(), reactContext);
            placeholderNode.setViewClassName("MSIVirtualView");
            // The placeholder gets a fresh tag from MSIStyleHelper, while this node's own tag goes
            // to its constructor; it is registered with the node filter and inserted as the first
            // child.
            placeholderNode.setReactTag(MSIStyleHelper.nextReactTag());
            placeholderNode.setViewName("mt-placeholder");
            this.reactContext.getUIImplementation().getNodeFilter().addNode(placeholderNode);
            this.addChildAt(placeholderNode, 0);
        }

        if (this.placeholderClassDirty) {
            this.placeholderClassDirty = false;
            // A null class is passed on as an empty string.
            this.placeholderNode.setCssClassNames(placeholderClass != null ? placeholderClass : "");
            placeholderNode.markUpdated();
            this.placeholderNode.dirty();
        }

        if (placeholderStyleDirty) {
            placeholderStyleDirty = false;
            this.placeholderNode.setCssStyle(placeholderStyle != null ? placeholderStyle : "");
            placeholderNode.markUpdated();
            this.placeholderNode.dirty();
        }
    }

    @ReactProp(name = "letterSpacing")
    public void setLetterSpacing(Dynamic param) {
        if (!MSCRenderRealtimeConfig.isLetterSpacingEnabled()) {
            return;
        }
        // Any failure while resolving the context, view or portal, or while building and sending
        // the update, is passed to the runtime delegate when a themed context exists and is
        // logged, never rethrown.
        try {
            MSCContext themedContext = getThemedContext();
            ApiPortal apiPortal = themedContext.getRuntimeDelegate().getApiPortal();
            int pageId = themedContext.getRuntimeDelegate().getPageId();
            int reactTag = getReactTag();
            // The view is looked up only to derive the component name; the tag and page id are
            // sent as strings.
            View view = themedContext.getUIImplementation().resolveView(reactTag);

            JSONObject obj = new JSONObject();
            obj.put("letterSpacing", DynamicConverter.getValue(param));

            apiPortal.updateComponent(MSIViewManager.getComponentName(view, reactTag), String.valueOf(reactTag), String.valueOf(pageId), obj);
        } catch (Exception e) {
            if (getThemedContext() != null) {
                getThemedContext().getRuntimeDelegate().handleException(e);
            }
            ReporterLogger.error("MSILayoutShadowNode", "setLetterSpacing error", e);
        }

    }

    @ReactProp(name = "placeholderClass")
    public void setPlaceHolderClass(Dynamic param) {
        if (!MSCRenderRealtimeConfig.isPlaceholderEnabled()) {
            return;
        }
        // With the feature disabled the value is dropped and the flag stays false, so no
        // placeholder is ever created.
        this.placeholderClass = DynamicConverter.asString(param);
        this.placeholderClassDirty = true;
    }

    @ReactProp(name = "placeholderStyle")
    public void setPlaceHolderStyle(Dynamic param) {
        if (!MSCRenderRealtimeConfig.isPlaceholderEnabled()) {
            return;
        }
        this.placeholderStyle = DynamicConverter.asString(param);
        this.placeholderStyleDirty = true;
    }

    @Override
    public boolean isLabelEnabled() {
        // TextUtils.equals returns false for a null componentName instead of throwing.
        return TextUtils.equals("MSCInput", componentName);
    }

    @Override
    public String getLabelFor() {
        return getElementId();
    }

    @Override
    public void flushOperations(UIViewOperationQueue uiViewOperationQueue) {
        super.flushOperations(uiViewOperationQueue);
    }
}
