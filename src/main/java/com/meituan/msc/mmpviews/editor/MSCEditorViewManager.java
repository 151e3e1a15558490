/*
 * Creates MSCEditor views and routes their props. Views are built through the tag-taking
 * createViewInstance. On first use it fills propMethods by reflection and passes that map to each
 * editor it creates. readOnly, placeholder and mtSceneToken are converted from Dynamic here and
 * set directly on the view, and layout uses MPLayoutShadowNode.
 */
package com.meituan.msc.mmpviews.editor;

import android.support.annotation.NonNull;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.editor.edit.EditorProp;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewManager;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.PropsMap;
import com.meituan.msc.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MSCEditorViewManager
        extends MPShellDelegateViewManager<MSCEditorView, MPLayoutShadowNode> {
    public Map<String, Method> propMethods = new HashMap<>();

    public MSCEditorViewManager() {
    }

    @NonNull
    @Override
    public MSCEditorView createViewInstance(@NonNull MSCContext reactContext) {
        // The tag-taking createViewInstance is overridden and never calls this, so the null here is
        // never handed out as a view.
        return null;
    }

    @Override
    public MSCEditorView createViewInstance(int viewId, @NonNull MSCContext reactContext, PropsMap initialProps) {
        // The isEmpty check makes the scan run only once. If MSCEditorView has no @EditorProp
        // methods, the map stays empty and the scan repeats on every creation.
        if (propMethods.isEmpty()) {
            collectEditorProps();
        }
        return new MSCEditorView(viewId, reactContext, propMethods);
    }

    // Maps each @EditorProp name to the MSCEditorView method that carries it.
    public final void collectEditorProps() {
        // getMethods returns only public methods, inherited ones included, so a non-public
        // annotated method is not picked up. When a name repeats, the method put last wins.
        Method[] methods = MSCEditorView.class.getMethods();
        for (Method method : methods) {
            EditorProp editorProp = method.getAnnotation(EditorProp.class);
            if (editorProp != null) {
                propMethods.put(editorProp.name(), method);
            }
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "MSCEditor";
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPLayoutShadowNode.class;
    }

    @Override
    public MPLayoutShadowNode createShadowNodeInstance() {
        return new MPLayoutShadowNode();
    }

    @ReactProp(name = "readOnly")
    public void setReadOnly(MSCEditorView view, Dynamic readOnly) {
        view.setReadOnly(DynamicConverter.toBoolean(readOnly));
    }

    @ReactProp(name = "placeholder")
    public void setPlaceholder(MSCEditorView view, Dynamic placeholder) {
        view.setPlaceholder(DynamicConverter.asString(placeholder));
    }

    @ReactProp(name = "mtSceneToken")
    public void setSceneToken(MSCEditorView view, Dynamic mtSceneToken) {
        view.setSceneToken(DynamicConverter.asString(mtSceneToken));
    }
}
