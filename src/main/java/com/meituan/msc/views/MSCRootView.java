package com.meituan.msc.views;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.uimanager.RootViewHost;
import com.meituan.msc.uimanager.TagGenerator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The root of a page's native view tree: the renderer's views of the root tag go into it, laid
 * out with the measure specs it was last measured with.
 */
public class MSCRootView extends FrameLayout implements RootViewHost {

    @Nullable
    public ReactContext reactContext;
    public int rootViewTag = TagGenerator.generateTag();
    public int widthMeasureSpec;
    public int heightMeasureSpec;

    public MSCRootView(Context context) {
        super(context);
    }

    /**
     * The page's views are kept as a native document too; the native renderer that keeps it is
     * not in this build, so it is only noted.
     */
    public boolean nativeDomEnabled;
    /**
     * Touches that no view of the page takes go on to what lies below the page. The root view
     * takes no touch of its own, so they already do; kept as the page's query asked.
     */
    public boolean eventThrough;

    public void enableNativeDom() {
        nativeDomEnabled = true;
    }

    public void setEventThrough(boolean eventThrough) {
        this.eventThrough = eventThrough;
    }

    /**
     * The root view shows a page's cached render until the page itself is ready; kept (nothing in
     * the tree tells another effect).
     */
    public boolean inRenderingCacheMode;
    /**
     * The app's name and start props once the root view's app is started; kept.
     */
    @Nullable
    public String appName;
    @Nullable
    public Bundle appProperties;

    public void setInRenderingCacheMode(boolean inRenderingCacheMode) {
        this.inRenderingCacheMode = inRenderingCacheMode;
    }

    public void startReactApplication(String appName, @Nullable Bundle appProperties) {
        this.appName = appName;
        this.appProperties = appProperties;
    }

    public void setReactContext(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Told each time the root view's size changes, with the new and the old size.
     */
    public interface SizeChangeCallback {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public final List<SizeChangeCallback> sizeChangeCallbacks = new CopyOnWriteArrayList<>();

    public void addSizeChangeCallback(SizeChangeCallback callback) {
        if (callback != null && !sizeChangeCallbacks.contains(callback)) {
            sizeChangeCallbacks.add(callback);
        }
    }

    public void removeSizeChangeCallback(SizeChangeCallback callback) {
        sizeChangeCallbacks.remove(callback);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (SizeChangeCallback callback : sizeChangeCallbacks) {
            callback.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public int getRootViewTag() {
        return rootViewTag;
    }

    @Override
    public void setRootViewTag(int tag) {
        rootViewTag = tag;
    }

    @Override
    public int getWidthMeasureSpec() {
        return widthMeasureSpec;
    }

    @Override
    public int getHeightMeasureSpec() {
        return heightMeasureSpec;
    }

    @Override
    public void onStage(int previousStage) {
    }

    @Override
    public ViewGroup getRootViewGroup() {
        return this;
    }
}
