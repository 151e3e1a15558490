/*
 * Exposes FlexBoxLayoutView to React Native JavaScript as the native component
 * "QCSCFlexBoxLayout". React Native calls createViewInstance for each mounted element, then calls
 * the @ReactProp setters whenever a prop value changes. Each setter only hands the value to the
 * view, which does all layout and event work itself. The event table tells React Native which JS
 * callback props receive the four direct events the view emits. Every method first asks PatchProxy
 * whether an installed patch handles it and, if so, returns the patch's result without running the
 * body below.
 */
package com.sankuai.rn.qcsc.base.common.flexbox;

import com.facebook.react.bridge.ReadableArray;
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

public class MRNQcscFlexBoxLayoutManager extends ViewGroupManager<FlexBoxLayoutView> {
    // Robust hot-fix hook: when a patch is installed, calls are dispatched to it instead.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Maps each native event name to the JS prop that receives it. Every key equals its
     * registrationName, so a JS element listens with a prop of the same name, e.g.
     * onLayoutSize={...}. Direct events go only to the element that emits them and do not bubble.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // The method takes no parameters, so the argument array handed to the patch check is
        // empty.
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNQcscFlexBoxLayoutManager.changeQuickRedirect;
        // The static field is copied to a local first, so isSupport and accessDispatch see the
        // same value even if the field is reassigned between the two calls.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "49379baf0534eb39465e3c54625ed7b1",
                4611686018427387904L)) {
            // The patch's result is cast to the method's return type, so a patch must return a Map
            // or this cast throws.
            return (Map<String, Object>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "49379baf0534eb39465e3c54625ed7b1");
        }
        return MapBuilder.<String, Object>builder()
                .put("onLayoutShow", MapBuilder.of("registrationName", "onLayoutShow"))
                .put("onActionCallBack", MapBuilder.of("registrationName", "onActionCallBack"))
                .put("onLayoutSize", MapBuilder.of("registrationName", "onLayoutSize"))
                .put("onClickUrlCallBack", MapBuilder.of("registrationName", "onClickUrlCallBack"))
                .build();
    }

    /**
     * React Native calls this for each new element of this component. Calling getName() for the
     * trace means a patched name also shows up in the trace text.
     */
    @Nonnull
    @Override
    public FlexBoxLayoutView createViewInstance(@Nonnull ThemedReactContext context) {
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = MRNQcscFlexBoxLayoutManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7905c0e9ddac501b535553dff5e70d16",
                4611686018427387904L)) {
            return (FlexBoxLayoutView) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "7905c0e9ddac501b535553dff5e70d16");
        }
        QcscTracer.trace(getName() + ".createViewInstance");
        return new FlexBoxLayoutView(context);
    }

    /**
     * React Native calls this when the actionEvents prop changes, and with null when the prop is
     * removed. The array is passed through unchanged for the view to interpret.
     */
    @ReactProp(name = "actionEvents")
    public void setActionEvents(FlexBoxLayoutView view, ReadableArray actionEvents) {
        Object[] args = {view, actionEvents};
        ChangeQuickRedirect changeQuickRedirect = MRNQcscFlexBoxLayoutManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "eeaf1335c488f2128e7d72d7c1ae828c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "eeaf1335c488f2128e7d72d7c1ae828c");
            return;
        }
        view.setActionEvents(actionEvents);
    }

    @ReactProp(name = "businessChannel")
    public void setBusinessChannel(FlexBoxLayoutView view, String businessChannel) {
        Object[] args = {view, businessChannel};
        ChangeQuickRedirect changeQuickRedirect = MRNQcscFlexBoxLayoutManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bf9f3efabca20fba7cd778dab1452403",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "bf9f3efabca20fba7cd778dab1452403");
            return;
        }
        view.setBusinessChannel(businessChannel);
    }

    @ReactProp(name = "businessModule")
    public void setBusinessModule(FlexBoxLayoutView view, String businessModule) {
        Object[] args = {view, businessModule};
        ChangeQuickRedirect changeQuickRedirect = MRNQcscFlexBoxLayoutManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b24ee4f35db38a88cb8d55a963d85c33",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b24ee4f35db38a88cb8d55a963d85c33");
            return;
        }
        view.setBusinessModule(businessModule);
    }

    @ReactProp(name = "isNeedInterceptorClickUrl")
    public void setNeedInterceptorClickUrl(FlexBoxLayoutView view, int isNeedInterceptorClickUrl) {
        // The int is boxed so it can sit in the Object[] given to the patch check.
        Object[] args = {view, new Integer(isNeedInterceptorClickUrl)};
        ChangeQuickRedirect changeQuickRedirect = MRNQcscFlexBoxLayoutManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7923433343cf8abf7c6c4be4af72920b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7923433343cf8abf7c6c4be4af72920b");
            return;
        }
        view.setNeedInterceptorClickUrl(isNeedInterceptorClickUrl);
    }

    /**
     * place arrives as a ReadableMap built from a JS object, and null is forwarded when the prop
     * is cleared.
     */
    @ReactProp(name = "place")
    public void setPlace(FlexBoxLayoutView view, ReadableMap place) {
        Object[] args = {view, place};
        ChangeQuickRedirect changeQuickRedirect = MRNQcscFlexBoxLayoutManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "aa0084836f4f65fa8b2a9a0f60618d18",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "aa0084836f4f65fa8b2a9a0f60618d18");
            return;
        }
        view.setPlace(place);
    }

    /**
     * Must equal the string the JS side passes to requireNativeComponent. Changing it leaves any
     * JS code that still uses the old string without a matching component.
     */
    @Nonnull
    @Override
    public String getName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MRNQcscFlexBoxLayoutManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9cb9faffd6eaf6376cf2c4f883041cd8",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "9cb9faffd6eaf6376cf2c4f883041cd8");
        }
        return "QCSCFlexBoxLayout";
    }
}
