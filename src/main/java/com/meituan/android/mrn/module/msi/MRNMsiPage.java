/*
 * Bridges a React Native surface to the MSI page interface: it resolves React views by their
 * numeric tag through UIManagerModule, and it shows or hides a single MsiView overlay.
 * requestShowView and requestHideView hand the work to ThreadUtils.runOnUiThread, which then calls
 * showView or hideView. The overlay is cached in one of three places, in this order: the
 * MsiViewHolder under viewId when that tag resolves to a container, then the current
 * MRNBaseActivity, then a ContainerHost component info. toastEnabled decides whether the overlay
 * is re-parented on every show, possibly into the window decor view when the options ask for
 * screen-relative placement.
 */
package com.meituan.android.mrn.module.msi;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.google.gson.JsonObject;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.config.horn.BridgeReportConfig;
import com.meituan.android.mrn.container.ComponentInfo;
import com.meituan.android.mrn.container.ContainerHost;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.module.msi.msiviews.MSIViewWrapper;
import com.meituan.android.mrn.utils.ActivityUtils;
import com.meituan.android.mrn.utils.ThreadUtils;
import com.meituan.msi.page.IPage;
import com.meituan.msi.page.PageInfo;
import com.meituan.msi.page.PageViewGroup;
import com.meituan.msi.page.PageViewListener;
import com.meituan.msi.view.MsiView;

public class MRNMsiPage implements IPage {

    /**
     * Used to look up UIManagerModule and the current activity; getActivity dereferences it
     * without a null check, while getContainerViewGroup and the inner findView check it first.
     */
    public ReactApplicationContext reactContext;
    /**
     * Cache keyed by viewId, shared by getMsiView, showView and hideView; an entry is only removed
     * when it is the same instance being hidden.
     */
    @NonNull
    public MsiViewHolder msiViewHolder;
    public MRNMsiPageViewGroup pageViewGroup;
    /**
     * -1 means no React container tag, so getMsiView skips the holder and showView takes the
     * activity or ContainerHost branch.
     */
    public int viewId = -1;
    /**
     * Read once at construction, so later config changes do not affect an existing page.
     */
    public boolean toastEnabled = false;

    public MRNMsiPage(ReactApplicationContext mreactContext, int mviewId, @NonNull MsiViewHolder mmsiViewHolder) {
        this.reactContext = mreactContext;
        this.viewId = mviewId;
        this.msiViewHolder = mmsiViewHolder;
        this.pageViewGroup = new MRNMsiPageViewGroup();
        this.toastEnabled = BridgeReportConfig.instance.isToastRelativeToScreenEnabled();
    }

    /**
     * Leaves viewId at -1, so this page never uses the holder cache or a resolved container.
     */
    public MRNMsiPage(ReactApplicationContext mreactContext,@NonNull MsiViewHolder msiViewHolder) {
        this.reactContext = mreactContext;
        this.msiViewHolder = msiViewHolder;
        this.pageViewGroup = new MRNMsiPageViewGroup();
        this.toastEnabled = BridgeReportConfig.instance.isToastRelativeToScreenEnabled();
    }


    @Override
    public String getPagePath() {
        return null;
    }

    @Override
    public void requestHideView(final int requestCode, final View msiView, final IPage.ViewOptions pageViewLifyCycleObserver) {
        // hideView runs inside the posted Runnable, so the view tree is only touched from the UI
        // thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideView(requestCode, msiView, pageViewLifyCycleObserver);
            }
        });
    }

    @Override
    public void requestShowView(final int requestCode, final View msiView, final IPage.ViewOptions pageViewLifyCycleObserver) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showView(requestCode, msiView, pageViewLifyCycleObserver);
            }
        });
    }

    @Override
    public View findView(int requestCode, String viewId, PageViewListener pageViewLifyCycleObserver) {
        UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
        if (uiManager == null) {
            return null;
        }
        View view = null;
        try{
            if (!TextUtils.isEmpty(viewId)){
                view = uiManager.resolveView(Integer.valueOf(viewId));
            }
        }catch (NumberFormatException e){
            FLog.u("MRNMsiPage", "转换异常:" + viewId);
        }

        if (view == null) {
            return null;
        }
        final PageViewListener listener = pageViewLifyCycleObserver;
        // Marks the view so only one layout listener is ever added to it; without the tag, each
        // findView call would stack another listener.
        int TAG_HAS_ADD_LISTENER = R.id.has_add_layout_change_listener;
        Object tagObj = view.getTag(TAG_HAS_ADD_LISTENER);
        // Only a Boolean true short-circuits; a missing tag or false falls through and registers
        // the listener.
        if (tagObj != null && tagObj instanceof Boolean) {
            boolean tag = (boolean) tagObj;
            if (tag) {
                return view;
            }
        }
        // The listener captured here comes from the first call for this view; listeners passed in
        // later calls for the same view are never registered.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // Fires on size changes only, not on moves: left 0→10 with right 100→110 keeps the
                // width at 100, so no callback.
                if (oldRight - oldLeft != right - left || oldBottom - oldTop != bottom - top) {
                    listener.onViewChanged(view);
                }
            }
        });
        view.setTag(TAG_HAS_ADD_LISTENER, true);
        return view;
    }

    @Override
    public PageInfo getPageInfo() {
        return null;
    }

    @Override
    public PageViewGroup getViewGroup() {
        return pageViewGroup;
    }

    @Override
    public View getMsiView(int requestCode, IPage.ViewOptions pageViewListener) {
        MsiView msiView = null;
        if (viewId != -1) {
            msiView = msiViewHolder.getView(viewId);
        }
        if (msiView != null) {
            return msiView;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        if (activity instanceof MRNBaseActivity) {
            return ((MRNBaseActivity) activity).getMsiView();
        }
        ComponentInfo componentInfo = ActivityUtils.getComponentInfo(reactContext);
        if (componentInfo instanceof ContainerHost) {
            return ((ContainerHost) componentInfo).getMsiView();
        }
        return null;
    }

    /**
     * Reads the enclosing page's reactContext; only findView does work, and removeView and both
     * update methods are no-ops.
     */
    public class MRNMsiPageViewGroup implements PageViewGroup {

        @Override
        public void removeView(View view) {
        }

        @Override
        public View findView(int requestCode, int viewId) {
            if (reactContext == null) {
                return null;
            }
            UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
            if (uiManager == null) {
                return null;
            }
            View view = uiManager.resolveView(viewId);
            // Unwraps an MSIViewWrapper to its inner MSI view; any other resolved view, or null,
            // is returned as is.
            if (view instanceof MSIViewWrapper) {
                return ((MSIViewWrapper) view).getMsiView();
            }
            return view;
        }

        @Override
        public void updateView(View view, JsonObject extraData) {

        }

        @Override
        public void updateViewById(int viewId, JsonObject extraData) {

        }
    }


    /**
     * ViewGroup.addView throws IllegalStateException for a child that still has a parent, so
     * callers detach first; the same view is returned for chaining.
     */
    public final View detachFromParent(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(view);
        }
        return view;
    }

    /**
     * Ignores anything that is not an MsiView; otherwise hides and detaches it, then clears
     * whichever cache held that exact instance.
     */
    public void hideView(int requestCode, View msiView, IPage.ViewOptions pageViewListener) {
        if (msiView instanceof MsiView) {
            MsiView realMsiView = (MsiView) msiView;
            realMsiView.setVisibility(View.GONE);
            ViewParent viewParent = realMsiView.getParent();
            if (viewParent instanceof ViewGroup) {
                ViewGroup realParent = (ViewGroup) viewParent;
                realParent.removeView(realMsiView);
            }
            MsiView msi = msiViewHolder.getView(viewId);
            // If the holder holds a different view for viewId, nothing is cleared, and the
            // activity and host caches are not checked either.
            if (msi != null && msi == msiView) {
                msiViewHolder.removeView(viewId);
            } else if (msi == null) {
                Activity activity = getActivity();
                if (activity instanceof MRNBaseActivity) {
                    MRNBaseActivity mrnActivity = (MRNBaseActivity) activity;
                    if (mrnActivity.getMsiView() == msiView) {
                        mrnActivity.setMsiView(null);
                    }
                } else {
                    ComponentInfo componentInfo = ActivityUtils.getComponentInfo(reactContext);
                    if (componentInfo instanceof ContainerHost) {
                        ContainerHost containerHost = (ContainerHost) componentInfo;
                        if (containerHost.getMsiView() == msiView) {
                            containerHost.setMsiView(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * A new overlay starts GONE, is attached, and only then set VISIBLE at the end of its branch,
     * so it never shows before it has a parent.
     */
    public void showView(int requestCode, View msiView, IPage.ViewOptions pageViewListener) {
        ViewGroup containerGroup = getContainerViewGroup();
        ViewGroup toastViewGroup = null;
        // The decor view is used only when toastEnabled and relativeToScreen are both set; a
        // missing activity or window is logged and leaves toastViewGroup null, so the normal
        // container is used.
        if (toastEnabled && pageViewListener != null && pageViewListener.relativeToScreen) {
            Activity activity = getActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    toastViewGroup = (ViewGroup) window.getDecorView();
                } else {
                    FLog.J("MRNMsiPage",
                            "showMsiToast, can't find current activity window, downgrade to show toast in current " +
                                    "view");
                }
            } else {
                FLog.J("MRNMsiPage",
                        "showMsiToast, can't find current activity, downgrade to show toast in current view");
            }
        }
        if (containerGroup != null) {
            // The first show caches msiView; later shows reuse the cached view even when a
            // different msiView is passed in.
            MsiView view = msiViewHolder.getView(viewId);
            if (view == null) {
                view = (MsiView) msiView;
                msiViewHolder.putView(viewId, view);
                view.setVisibility(View.GONE);
            }
            // With toasts enabled, the view is re-parented on each show; if the container is not a
            // ReactViewWrapper and there is no decor view, parentGroup stays null and attachView
            // does nothing.
            if (toastEnabled) {
                ViewGroup parentGroup = null;
                if (toastViewGroup == null) {
                    if (containerGroup instanceof com.facebook.react.ReactViewWrapper) {
                        ViewParent wrapperParent = containerGroup.getParent();
                        if (wrapperParent instanceof ViewGroup) {
                            parentGroup = (ViewGroup) wrapperParent;
                        }
                    }
                } else {
                    parentGroup = toastViewGroup;
                }
                attachView(view, parentGroup);
            } else if (view.getParent() == null) {
                if (containerGroup instanceof com.facebook.react.ReactViewWrapper) {
                    ViewParent wrapperParent = containerGroup.getParent();
                    if (wrapperParent instanceof ViewGroup) {
                        ((ViewGroup) wrapperParent).addView(view);
                    }
                }
            }
            // Set visible even when the view could not be attached anywhere.
            view.setVisibility(View.VISIBLE);
        } else {
            // No resolvable container, so the overlay is kept on the current activity or its
            // ContainerHost instead.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (activity instanceof MRNBaseActivity) {
                MRNBaseActivity mrnActivity = (MRNBaseActivity) activity;
                MsiView view = mrnActivity.getMsiView();
                if (view == null) {
                    view = (MsiView) msiView;
                    mrnActivity.setMsiView(view);
                    view.setVisibility(View.GONE);
                }
                if (toastEnabled) {
                    // Moves the view into the decor view when screen-relative, otherwise into the
                    // activity's MSI container.
                    attachView(view, toastViewGroup == null ? mrnActivity.getMsiContainer() : toastViewGroup);
                } else if (view.getParent() == null) {
                    // This adds the cached view, which differs from msiView when the activity
                    // already held another one.
                    mrnActivity.getMsiContainer().addView(view);
                }
                view.setVisibility(View.VISIBLE);
            } else {
                // Unlike the activity branch, a different incoming view replaces the cached one
                // here, and the old one is detached first.
                ComponentInfo componentInfo = ActivityUtils.getComponentInfo(reactContext);
                if (componentInfo instanceof ContainerHost) {
                    ContainerHost containerHost = (ContainerHost) componentInfo;
                    MsiView view = containerHost.getMsiView();
                    if (view == null || view != msiView) {
                        if (view != null) {
                            ViewParent msiViewParent = view.getParent();
                            if (msiViewParent instanceof ViewGroup) {
                                ((ViewGroup) msiViewParent).removeView(view);
                            }
                        }
                        view = (MsiView) msiView;
                        containerHost.setMsiView(view);
                        view.setVisibility(View.GONE);
                    }

                    if (toastEnabled) {
                        attachView(view, toastViewGroup == null ? containerHost.getContainerView() : toastViewGroup);
                    } else if (view.getParent() == null) {
                        // After the replacement above, view and msiView are the same instance, so
                        // adding msiView adds the cached view.
                        ViewGroup container = containerHost.getContainerView();
                        if (container != null) {
                            container.addView(msiView);
                        }
                    }
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns null when reactContext is null, viewId is -1, UIManagerModule is missing, or the tag
     * resolves to something other than a ViewGroup.
     */
    public final ViewGroup getContainerViewGroup() {
        ViewGroup containerGroup = null;
        if (reactContext != null && viewId != -1) {
            UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
            if (uiManager == null) {
                return null;
            }
            View view = uiManager.resolveView(viewId);
            if (view instanceof ViewGroup) {
                containerGroup = (ViewGroup) view;
            }
        }
        return containerGroup;
    }

    public final void attachView(View view, ViewGroup viewGroup) {
        // Null arguments are a no-op, and a view already inside viewGroup is left alone rather
        // than removed and re-added, which would change its child order.
        if (view != null && viewGroup != null && view.getParent() != viewGroup) {
            viewGroup.addView(detachFromParent(view));
        }
    }

    public Activity getActivity() {
        // May return null when no activity is current; showView, hideView and getMsiView all
        // handle that case.
        return reactContext.getCurrentActivity();
    }


}
