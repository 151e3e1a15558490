package com.meituan.msc.uimanager.animate;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.modules.page.render.rn.RenderCallback;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;

import org.json.JSONObject;

/**
 * Runs the keyframe animations of views: a time-driven one plays over its duration and calls back
 * at its end, a scroll-driven one follows the scroll position of a source view, and a clear
 * drops a view's animations and puts back the parts of its style the config names. The host
 * drives time through onFrame, once a frame on the UI thread. The host's startAnimation,
 * startAnimationSequence and startJsonAnimation call clearAnimatedNode,
 * createAnimatedNodeWithCallback and createFromConfig, whose arguments they carry (a guess by shape).
 */
public abstract class AnimationDriver {

    /**
     * viewTags' animations stop; config names the parts (opacity, scale, translate, rotate) to put
     * back as they were before the first animation, null for all; callback is told once.
     */
    public abstract void clearAnimatedNode(ReactContext reactContext, NativeViewHierarchyManager hierarchyManager,
                                           ReadableArray viewTags, ReadableMap config, RenderCallback callback);

    /**
     * A scroll-driven animation: config gives the scroll source, orientation, scroll offsets and
     * the time range the offsets map onto.
     */
    public abstract void createFromConfig(ReactContext reactContext, NativeViewHierarchyManager hierarchyManager,
                                          ReadableArray viewTags, ReadableArray animationData, int duration,
                                          JSONObject config);

    /**
     * A time-driven animation of duration ms; endCallback is told when it has played.
     */
    public abstract void createAnimatedNodeWithCallback(ReactContext reactContext, NativeViewHierarchyManager hierarchyManager,
                                                        ReadableArray viewTags, ReadableArray animationData, int duration,
                                                        RenderCallback endCallback);

    public abstract void onFrame(long frameTimeNanos);
}
