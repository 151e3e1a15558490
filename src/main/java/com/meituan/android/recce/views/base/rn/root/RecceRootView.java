package com.meituan.android.recce.views.base.rn.root;

import android.widget.FrameLayout;

import com.meituan.android.recce.context.RecceBusinessContextCompat;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.android.recce.events.RecceEventCallback;
import com.meituan.android.recce.events.RecceEventResult;
import com.meituan.android.recce.exception.RecceException;

/**
 * Root view of a page: it keeps the measure specs it was given, which the UI manager lays the
 * bundle's views out in.
 */
public class RecceRootView extends FrameLayout implements IRecceRootView {
    private final RecceContext2 businessContext;
    private int rootViewTag;
    private int widthMeasureSpec;
    private int heightMeasureSpec;
    private RecceContext recceContext;

    public RecceRootView(RecceContext2 businessContext) {
        super(businessContext.getContext());
        this.businessContext = businessContext;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public FrameLayout getRootViewGroup() {
        return this;
    }

    @Override
    public int getRootViewTag() {
        return rootViewTag;
    }

    @Override
    public void setRootViewTag(int rootViewTag) {
        this.rootViewTag = rootViewTag;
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
    public RecceContext2 getRecceBusinessContext() {
        return businessContext;
    }

    /**
     * Runs the page's bundle on this view: a runtime context is made for the page, the view is
     * attached to it, and it loads the engine and the bundle (the page's load callbacks and
     * exception handler hear how that went).
     */
    public void startRecceApplication() {
        RecceBusinessContextCompat compat;
        if (businessContext instanceof RecceBusinessContextCompat) {
            compat = (RecceBusinessContextCompat) businessContext;
        } else {
            compat = new RecceBusinessContextCompat(businessContext.getContext(), businessContext.getUrl(),
                    businessContext.getBundleName(), businessContext.getReccePackage(),
                    businessContext.getExceptionHandler(), businessContext.getHost(),
                    businessContext.isDebuggable(), businessContext.getFlags());
            compat.setReporter(businessContext.getReporter());
            compat.setPaused(businessContext.isPaused());
            compat.setAllowOffline(businessContext.getAllowOffline());
            compat.setCacheEnabled(businessContext.getCacheEnabled());
        }
        recceContext = new RecceContext(getContext(), compat);
        recceContext.attachRootView(this);
        recceContext.startLoad();
    }

    /**
     * Ends the page's bundle and clears what it drew.
     */
    public void unmountRecceApplication() {
        if (recceContext != null) {
            recceContext.destroyHost();
        }
        removeAllViews();
    }

    public void appear() {
        if (recceContext != null) {
            recceContext.onHostResume();
        }
    }

    public void disappear() {
        if (recceContext != null) {
            recceContext.onHostPause();
        }
    }

    /**
     * The page is shown again: its listeners hear a resume.
     */
    public void onPageShow() {
        appear();
    }

    /**
     * The bundle has no back handler of its own here, so back is left to the screen.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Calls a function of the running bundle. The bundle runs in the native engine, which this
     * build does not load, so the call fails with the engine's error.
     */
    public RecceEventResult executeRust(String function, Object... data) {
        return RecceEventResult.failure(RecceException.RECCE_SO_UN_AVAILABLE,
                "recce engine not loaded, function " + function);
    }

    public void executeRustAsync(String function, RecceEventCallback callback, Object... data) {
        RecceEventResult result = executeRust(function, data);
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
