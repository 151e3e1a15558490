// Stands in for React Native's UIManagerModule: the served 0.20.1 lacks the nested
// ViewManagerResolver (the view-manager lookup of later versions, which mrn's scan module builds)
// and the public getUIImplementation of later versions (the fork's, made by UIImplementationProvider);
// a root view's themed context knows the root view when it is the fork's (ThemedReactContext.b());
// the other members are 0.20.1's.
package com.facebook.react.uimanager;

import javax.annotation.Nullable;

import com.facebook.react.animation.Animation;
import com.facebook.react.ForkReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.OnBatchCompleteListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.debug.NotThreadSafeViewHierarchyUpdateDebugListener;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.systrace.Systrace;
import com.facebook.systrace.SystraceMessage;

import java.util.List;
import java.util.Map;

public class UIManagerModule extends ReactContextBaseJavaModule implements
        OnBatchCompleteListener, LifecycleEventListener {

    /** Finds a view manager by its name (later versions create the managers lazily through it). */
    public interface ViewManagerResolver {
        @Nullable
        ViewManager getViewManager(String viewManagerName);

        List<String> getViewManagerNames();
    }

    private static final int ROOT_VIEW_TAG_INCREMENT = 10;

    private final EventDispatcher mEventDispatcher;
    private final Map<String, Object> mModuleConstants;
    private final UIImplementation mUIImplementation;

    private int mNextRootViewTag = 1;
    private int mBatchId = 0;

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagerList,
            UIImplementation uiImplementation) {
        super(reactContext);
        mEventDispatcher = new EventDispatcher(reactContext);
        mModuleConstants = createConstants(viewManagerList);
        mUIImplementation = uiImplementation;
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "RKUIManager";
    }

    @Override
    public Map<String, Object> getConstants() {
        return mModuleConstants;
    }

    public ForkUIImplementation getUIImplementation() {
        return (ForkUIImplementation) mUIImplementation;
    }

    @Override
    public void onHostResume() {
        mUIImplementation.onHostResume();
    }

    @Override
    public void onHostPause() {
        mUIImplementation.onHostPause();
    }

    @Override
    public void onHostDestroy() {
        mUIImplementation.onHostDestroy();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        mEventDispatcher.onCatalystInstanceDestroyed();
    }

    private static Map<String, Object> createConstants(List<ViewManager> viewManagerList) {
        Systrace.beginSection(Systrace.TRACE_TAG_REACT_JAVA_BRIDGE, "CreateUIManagerConstants");
        try {
            return UIManagerModuleConstantsHelper.createConstants(viewManagerList);
        } finally {
            Systrace.endSection(Systrace.TRACE_TAG_REACT_JAVA_BRIDGE);
        }
    }

    public int addMeasuredRootView(final SizeMonitoringFrameLayout rootView) {
        final int tag = mNextRootViewTag;
        mNextRootViewTag += ROOT_VIEW_TAG_INCREMENT;

        final int width;
        final int height;
        if (rootView.getLayoutParams() != null && rootView.getLayoutParams().width > 0
                && rootView.getLayoutParams().height > 0) {
            width = rootView.getLayoutParams().width;
            height = rootView.getLayoutParams().height;
        } else {
            width = rootView.getWidth();
            height = rootView.getHeight();
        }

        final ThemedReactContext themedRootContext =
                new ThemedReactContext(getReactApplicationContext(), rootView.getContext(),
                        rootView instanceof ForkReactRootView ? (ForkReactRootView) rootView : null);

        mUIImplementation.registerRootView(rootView, tag, width, height, themedRootContext);

        rootView.setOnSizeChangedListener(new SizeMonitoringFrameLayout.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(final int width, final int height, int oldW, int oldH) {
                getReactApplicationContext().runOnNativeModulesQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        updateRootNodeSize(tag, width, height);
                    }
                });
            }
        });

        return tag;
    }

    public void removeRootView(int rootViewTag) {
        mUIImplementation.removeRootView(rootViewTag);
    }

    private void updateRootNodeSize(int rootViewTag, int newWidth, int newHeight) {
        getReactApplicationContext().assertOnNativeModulesQueueThread();
        mUIImplementation.updateRootNodeSize(rootViewTag, newWidth, newHeight, mEventDispatcher);
    }

    @ReactMethod
    public void createView(int tag, String className, int rootViewTag, ReadableMap props) {
        mUIImplementation.createView(tag, className, rootViewTag, props);
    }

    @ReactMethod
    public void updateView(int tag, String className, ReadableMap props) {
        mUIImplementation.updateView(tag, className, props);
    }

    @ReactMethod
    public void manageChildren(int viewTag, @Nullable ReadableArray moveFrom, @Nullable ReadableArray moveTo,
            @Nullable ReadableArray addChildTags, @Nullable ReadableArray addAtIndices,
            @Nullable ReadableArray removeFrom) {
        mUIImplementation.manageChildren(viewTag, moveFrom, moveTo, addChildTags, addAtIndices, removeFrom);
    }

    @ReactMethod
    public void replaceExistingNonRootView(int oldTag, int newTag) {
        mUIImplementation.replaceExistingNonRootView(oldTag, newTag);
    }

    @ReactMethod
    public void removeSubviewsFromContainerWithID(int containerTag) {
        mUIImplementation.removeSubviewsFromContainerWithID(containerTag);
    }

    @ReactMethod
    public void measure(int reactTag, Callback callback) {
        mUIImplementation.measure(reactTag, callback);
    }

    @ReactMethod
    public void measureLayout(int tag, int ancestorTag, Callback errorCallback, Callback successCallback) {
        mUIImplementation.measureLayout(tag, ancestorTag, errorCallback, successCallback);
    }

    @ReactMethod
    public void measureLayoutRelativeToParent(int tag, Callback errorCallback, Callback successCallback) {
        mUIImplementation.measureLayoutRelativeToParent(tag, errorCallback, successCallback);
    }

    @ReactMethod
    public void findSubviewIn(final int reactTag, final ReadableArray point, final Callback callback) {
        mUIImplementation.findSubviewIn(reactTag, Math.round(PixelUtil.toPixelFromDIP(point.getDouble(0))),
                Math.round(PixelUtil.toPixelFromDIP(point.getDouble(1))), callback);
    }

    public void registerAnimation(Animation animation) {
        mUIImplementation.registerAnimation(animation);
    }

    @ReactMethod
    public void addAnimation(int reactTag, int animationID, Callback onSuccess) {
        mUIImplementation.addAnimation(reactTag, animationID, onSuccess);
    }

    @ReactMethod
    public void removeAnimation(int reactTag, int animationID) {
        mUIImplementation.removeAnimation(reactTag, animationID);
    }

    @ReactMethod
    public void setJSResponder(int reactTag, boolean blockNativeResponder) {
        mUIImplementation.setJSResponder(reactTag, blockNativeResponder);
    }

    @ReactMethod
    public void clearJSResponder() {
        mUIImplementation.clearJSResponder();
    }

    @ReactMethod
    public void dispatchViewManagerCommand(int reactTag, int commandId, ReadableArray commandArgs) {
        mUIImplementation.dispatchViewManagerCommand(reactTag, commandId, commandArgs);
    }

    @ReactMethod
    public void showPopupMenu(int reactTag, ReadableArray items, Callback error, Callback success) {
        mUIImplementation.showPopupMenu(reactTag, items, error, success);
    }

    @ReactMethod
    public void setLayoutAnimationEnabledExperimental(boolean enabled) {
        mUIImplementation.setLayoutAnimationEnabledExperimental(enabled);
    }

    @ReactMethod
    public void configureNextLayoutAnimation(ReadableMap config, Callback success, Callback error) {
        mUIImplementation.configureNextLayoutAnimation(config, success, error);
    }

    @Override
    public void onBatchComplete() {
        int batchId = mBatchId;
        mBatchId++;

        SystraceMessage.beginSection(Systrace.TRACE_TAG_REACT_JAVA_BRIDGE, "onBatchCompleteUI")
                .arg("BatchId", batchId)
                .flush();
        try {
            mUIImplementation.dispatchViewUpdates(mEventDispatcher, batchId);
        } finally {
            Systrace.endSection(Systrace.TRACE_TAG_REACT_JAVA_BRIDGE);
        }
    }

    public void setViewHierarchyUpdateDebugListener(
            @Nullable NotThreadSafeViewHierarchyUpdateDebugListener listener) {
        mUIImplementation.setViewHierarchyUpdateDebugListener(listener);
    }

    public EventDispatcher getEventDispatcher() {
        return mEventDispatcher;
    }

    public void sendAccessibilityEvent(int tag, int eventType) {
        mUIImplementation.sendAccessibilityEvent(tag, eventType);
    }
}
