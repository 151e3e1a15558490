/*
 * Extends TemplateData with a hook that receives each built Litho component and an optional
 * TimeFormatter. Both constructors copy only the templates and jsonData fields from the given
 * data, unless PatchProxy redirects the call.
 */
package com.sankuai.litho;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.facebook.litho.Component;
import com.meituan.android.dynamiclayout.controller.presenter.TemplateData;
import com.meituan.android.dynamiclayout.viewnode.TimeFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.recycler.DynamicLithoComponentCreater;

@Keep
public class LithoTemplateData extends TemplateData {
    /**
     * Null until setComponentCreated is called; until then setComponent does nothing.
     */
    public DynamicLithoComponentCreater.OnComponentCreated componentCreated;
    /**
     * Set only by the two-argument constructor and left null by the one-argument one.
     */
    public TimeFormatter observable;

    public LithoTemplateData(@NonNull TemplateData data) {
        Object[] args = {data};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "010ba8be40597a0d54f61815ef54d646", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "010ba8be40597a0d54f61815ef54d646");
        } else {
    templates = data.templates;
    jsonData = data.jsonData;
    }
    }

    public LithoTemplateData(@NonNull TemplateData data, TimeFormatter observable) {
        Object[] args = {data, observable};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bb4d8c88c920c2dd6c82d6e0fc602f73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bb4d8c88c920c2dd6c82d6e0fc602f73");
        } else {
        templates = data.templates;
        jsonData = data.jsonData;
        this.observable = observable;
    }
    }

    /**
     * Does not keep the component; it only forwards it to the registered hook, so a component
     * passed before setComponentCreated is lost.
     */
    public void setComponent(Component component) {
        if (componentCreated != null) {
            componentCreated.created(component);
        }
    }

    public void setComponentCreated(DynamicLithoComponentCreater.OnComponentCreated componentCreated) {
        this.componentCreated = componentCreated;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
