/*
 * Registers MachLayoutView with React Native as the native component "QCSCMachLayout", exposing
 * two map props and three direct events. React Native creates one view per mounted element through
 * createViewInstance. It then pushes bizData and tagInfo through the setters, which forward them
 * untouched to the view. Each method first checks whether an installed patch handles it and, if
 * so, returns the patch's result instead of running its own body.
 */
package com.sankuai.rn.qcsc.base.common.mach;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.QcscTracer;

import java.util.Map;

import javax.annotation.Nonnull;

public class MRNQcsMachLayoutManager extends ViewGroupManager<MachLayoutView> {
    // Robust hot-fix hook: when a patch is installed, calls are dispatched to it instead.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Declares the three events the view may emit and the JS callback prop that receives each one.
     * The names are identical on both sides, so an onLayoutFailed prop in JS receives the native
     * onLayoutFailed event. An event the view emits must be listed here for a JS prop to receive
     * it.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNQcsMachLayoutManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "29fc3484a101106fc0c2719219102541",
                4611686018427387904L)) {
            // A patch's result is cast to Map, so the patch must return one.
            return (Map<String, Object>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "29fc3484a101106fc0c2719219102541");
        }
        return MapBuilder.<String, Object>builder()
                .put("onLayoutSuccess", MapBuilder.of("registrationName", "onLayoutSuccess"))
                .put("onLayoutFailed", MapBuilder.of("registrationName", "onLayoutFailed"))
                .put("onLayoutSize", MapBuilder.of("registrationName", "onLayoutSize"))
                .build();
    }

    /**
     * Traces the creation under the component name, then builds the view with the themed context
     * React Native supplies for this element.
     */
    @Nonnull
    @Override
    public MachLayoutView createViewInstance(@Nonnull ThemedReactContext context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = MRNQcsMachLayoutManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "abb61a408d3343b4ea454b04fb5eb11c",
                4611686018427387904L)) {
            return (MachLayoutView) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "abb61a408d3343b4ea454b04fb5eb11c");
        }
        QcscTracer.trace(getName() + ".createViewInstance");
        return new MachLayoutView(context);
    }

    /**
     * bizData and tagInfo are separate props, so React Native calls each setter only when its own
     * value changes. Either one may arrive as null when its prop is removed.
     */
    @ReactProp(name = "bizData")
    public void setBizData(MachLayoutView view, ReadableMap bizData) {
        Object[] args = {view, bizData};
        ChangeQuickRedirect changeQuickRedirect = MRNQcsMachLayoutManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bb091cd33f10c41ca560b16d7b76d333",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bb091cd33f10c41ca560b16d7b76d333");
            return;
        }
        view.setBizData(bizData);
    }

    /**
     * The tag map is forwarded as received, with no copy or validation here.
     */
    @ReactProp(name = "tagInfo")
    public void setTagInfo(MachLayoutView view, ReadableMap tagInfo) {
        Object[] args = {view, tagInfo};
        ChangeQuickRedirect changeQuickRedirect = MRNQcsMachLayoutManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b476881c17a9a94632fde264bf073074",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b476881c17a9a94632fde264bf073074");
            return;
        }
        view.setTagInfo(tagInfo);
    }

    /**
     * Must match the string the JS side uses with requireNativeComponent. Renaming it breaks every
     * JS reference that still uses the old name.
     */
    @Nonnull
    @Override
    public String getName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNQcsMachLayoutManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e3f5a718f1a3b082b4e7ccf18f4eaff8",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "e3f5a718f1a3b082b4e7ccf18f4eaff8");
        }
        return "QCSCMachLayout";
    }
}
