/*
 * Exposes MRNPageView to React Native as a native view component named MRNPageView. The bridge
 * builds one view per JS instance with createViewInstance and forwards props through the four
 * @ReactProp setters. It routes commands through receiveCommand to PageViewCommands and calls
 * onDropViewInstance when the view is removed, which then runs the view's onDestroy. Direct events
 * are registered by name in getExportedCustomDirectEventTypeConstants. Every method first asks
 * PatchProxy whether a redirect is registered for it and, if so, returns the dispatched result
 * instead of running its own body.
 */
package com.meituan.android.mrn.component.pageview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

@ReactModule(name = MRNPageViewManager.REACT_CLASS)
public class MRNPageViewManager extends SimpleViewManager<MRNPageView> {
    public static final String REACT_CLASS = "MRNPageView";
    /**
     * Shared by all methods of the class; when PatchProxy.isSupport reports a redirect on it, a
     * method's body is replaced by the result of accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each key is an event name whose registrationName is the same string, so an event dispatched
     * as onChangeHeight reaches the JS prop onChangeHeight. A PageViewEvent name needs to match
     * one of these four keys to be mapped to a prop.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8637644)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8637644);
        }
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        builder.put("onLoadingFail", MapBuilder.of("registrationName", "onLoadingFail"));
        builder.put("onLoadingSuccess", MapBuilder.of("registrationName", "onLoadingSuccess"));
        builder.put("onChangeHeight", MapBuilder.of("registrationName", "onChangeHeight"));
        builder.put("onInterceptInnerContainerCloseEvent", MapBuilder.of("registrationName", "onInterceptInnerContainerCloseEvent"));
        return builder.build();
    }

    @NonNull
    @Override
    public MRNPageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A fresh MRNPageView is built for each JS instance, tied to the themed context it is
        // created in.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5884504) ? (MRNPageView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5884504) : new MRNPageView(reactContext);
    }

    @Override
    public void onDropViewInstance(@NonNull MRNPageView mRNPageView) {
        Object[] objArr = {mRNPageView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6218427)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6218427);
            return;
        }
        // The base class drop logic runs first and the view's own onDestroy second; nothing here
        // touches the view after onDestroy.
        super.onDropViewInstance(mRNPageView);
        mRNPageView.onDestroy();
    }

    @Override
    public void receiveCommand(@NonNull MRNPageView mRNPageView, int i, @Nullable ReadableArray readableArray) {
        Object[] objArr = {mRNPageView, new Integer(i), readableArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8007284)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8007284);
            return;
        }
        // Integer ids come from getCommandsMap: 1 runs didAppear and 2 runs didDisappear. The base
        // class sees the command first, and PageViewCommands ignores the args array and any other
        // id.
        super.receiveCommand(mRNPageView, i, readableArray);
        PageViewCommands.dispatchCommand(mRNPageView, i, readableArray);
    }

    /**
     * Name-based form of the same commands; it does not call super and acts only on the strings
     * didAppear and didDisappear.
     */
    public void receiveCommand(@NonNull MRNPageView mRNPageView, String str, @Nullable ReadableArray readableArray) {
        Object[] objArr = {mRNPageView, str, readableArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12259833)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12259833);
            return;
        }
        PageViewCommands.dispatchNamedCommand(mRNPageView, str, readableArray);
    }

    @Override
    @Nullable
    public Map<String, Integer> getCommandsMap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A new map is built on each call, pairing didAppear with 1 and didDisappear with 2, the
        // same ids dispatchCommand tests for.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4933344) ? (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4933344) : PageViewCommands.getCommands();
    }

    @Override
    @NonNull
    public String getName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Matches REACT_CLASS in the @ReactModule annotation, so the component is registered under
        // the single name MRNPageView.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12413450) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12413450) : REACT_CLASS;
    }

    @ReactProp(name = "isForceHeight")
    public void setForceHeight(MRNPageView mRNPageView, boolean z) {
        Object[] objArr = {mRNPageView, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13944434)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13944434);
            return;
        }
        mRNPageView.setForceHeight(z);
    }

    @ReactProp(name = "interceptInnerContainerCloseEvent")
    public void setInterceptInnerContainerCloseEvent(MRNPageView mRNPageView, boolean z) {
        Object[] objArr = {mRNPageView, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11632431)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11632431);
            return;
        }
        mRNPageView.setInterceptInnerContainerCloseEvent(z);
    }

    @ReactProp(name = "isEventBubbling")
    public void setMotionEventBubbling(MRNPageView mRNPageView, boolean z) {
        Object[] objArr = {mRNPageView, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13353905)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13353905);
            return;
        }
        mRNPageView.setMotionEventBubbling(z);
    }

    /**
     * The string reaches the view unchanged; an unset or removed prop arrives as null, so
     * setPageUrl can receive null.
     */
    @ReactProp(name = "pageUrl")
    public void setPageUrl(MRNPageView mRNPageView, String str) {
        Object[] objArr = {mRNPageView, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13626982)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13626982);
            return;
        }
        mRNPageView.setPageUrl(str);
    }
}
