/*
 * Exposes an MSI API portal to Mach scripts through the invoke and invokeSync methods. The
 * constructor registers activity lifecycle callbacks on the application, arranges for them to be
 * removed when the Mach instance stops, and builds the portal once. The portal reads the host
 * activity, application context, lifecycle state and current page back from this module through
 * the providers set in initApiPortal. Resume, pause and destroy of the host activity are forwarded
 * to the portal's page lifecycle. Views the portal inserts into the page are moved into the Mach
 * instance's container view.
 */
package com.sankuai.waimai.machpro.module.builtin;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.ResultCallback;
import com.meituan.msi.bean.ApiResponse2;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.page.IPage;
import com.meituan.msi.page.PageContainer;
import com.meituan.msi.page.PageViewGroup;
import com.meituan.msi.page.PageViewListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.instance.MachInstanceLifecycle;
import com.sankuai.waimai.machpro.MachProEnvironment;
import com.sankuai.waimai.machpro.EnvironmentInfo;
import com.sankuai.waimai.machpro.module.MachModule;
import com.sankuai.waimai.machpro.util.CollectionUtils;

public class MPMSIModule extends MachModule {
    /**
     * Each patchable method checks this first. When PatchProxy reports support, the call goes
     * through PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built by initApiPortal and null until then. Both invoke paths call initApiPortal again if it
     * is still null.
     */
    public ApiPortal apiPortal;
    /**
     * Nothing in this class assigns it. While it stays null, the host reports a null lifecycle
     * state and the callbacks below record no events in it.
     */
    public LifecycleRegistry mLifecycleRegistry = null;
    // Forwards the host activity's lifecycle to the lifecycle registry and the MSI portal
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The check compares by identity with the Mach context's Context. A missing Mach
            // context or a non-activity context therefore never matches.
            if (!isHostActivity(activity)) {
                return;
            }
            if (mLifecycleRegistry != null) {
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }
            if (apiPortal != null) {
                apiPortal.getPageLifecycle().onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (!isHostActivity(activity)) {
                return;
            }
            if (mLifecycleRegistry != null) {
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }
            if (apiPortal != null) {
                apiPortal.getPageLifecycle().onPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        // Any activity in the application triggers these callbacks; events from activities other
        // than the host are ignored.
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (!isHostActivity(activity)) {
                return;
            }
            if (mLifecycleRegistry != null) {
                mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            }
            if (apiPortal != null) {
                apiPortal.getPageLifecycle().onDestroy();
            }
        }
    };

    /**
     * Shared by the resume, pause and destroy callbacks so that they react only to the activity
     * this Mach instance runs in.
     */
    private boolean isHostActivity(Activity activity) {
        return getMachContext() != null && getMachContext().getContext() == activity;
    }

    public MPMSIModule(MPContext context) {
        super(context);
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 5486217)) {
            PatchProxy.accessDispatch(params, this, redirect, 5486217);
            return;
        }
        // Removes the callbacks from the application when the instance stops. Without this, the
        // application would keep calling into this module after the instance has stopped.
        context.getInstance().addLifecycleListener(new MachInstanceLifecycle() {

            @Override
            public void onStop() {
                if (context.getContext() instanceof Activity) {
                    ((Activity) context.getContext()).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
        });
        // Only an Activity context gives access to the Application. With any other context no
        // lifecycle events are forwarded, though the portal is still built.
        if (context.getContext() instanceof Activity) {
            ((Activity) context.getContext()).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        initApiPortal();
    }

    private void initApiPortal() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 11254268)) {
            PatchProxy.accessDispatch(params, this, redirect, 11254268);
            return;
        }
        // The constructor, invoke and invokeSync can all reach this method, so this return keeps
        // the portal from being built more than once.
        if (apiPortal != null) {
            return;
        }
        ApiPortal.Builder builder = new ApiPortal.Builder();
        builder.setContainerInfoProvider(new com.meituan.msi.context.ContainerInfoProvider() {
            @Override
            public ContainerInfo getContainerInfo() {
                // Read on every call, so the version and app name reflect the environment at the
                // moment the portal asks.
                EnvironmentInfo environmentInfo = MachProEnvironment.getInstance().getEnvironmentInfo();
                return new ContainerInfo(environmentInfo.formattedVersion, "mrn", environmentInfo.appName);
            }
        });
        builder.setContainerHost(new com.meituan.msi.context.ContainerHost() {
            @Override
            public Activity getActivity() {
                // Returns null when the Mach context is gone or wraps a Context that is not an
                // Activity.
                return getMachContext() != null && getMachContext().getContext() instanceof Activity ? (Activity) getMachContext().getContext() : null;
            }

            @Override
            public Lifecycle.State getLifecycle() {
                return mLifecycleRegistry == null ? null : mLifecycleRegistry.getCurrentState();
            }

            @Override
            public Context getContext() {
                // Hands out the application context rather than the activity, and returns null
                // when either the Mach context or its Context is missing.
                return getMachContext() != null && getMachContext().getContext() != null ?
                        getMachContext().getContext().getApplicationContext() : null;
            }

            @Override
            public void startActivityForResult(int requestCode, Intent intent, ActivityResultCallback callback) {
            }
        });
        builder.setEventDispatcher(new com.meituan.msi.dispather.EventDispatcher() {
            @Override
            public void dispatch(EventType eventType, String event, String data, BroadcastEvent broadcastEvent) {
            }

            @Override
            public void dispatchInner(String event, String data) {

            }
        });
        builder.setPageContext(new com.meituan.msi.context.PageContext() {
            @Override
            public IPage getCurrentPage() {
                // Every call returns the same mMachProPage object. Page lookup by index, page path
                // and screenshot all return null.
                return mMachProPage;
            }

            @Override
            public IPage getPage(int index) {
                return null;
            }

            @Override
            public String getCurrentPagePath() {
                return null;
            }

            @Override
            public Bitmap getScreenshot() {
                return null;
            }
        });
        apiPortal = builder.build();
        // Marks the page as created right after building, before any resume or pause event can
        // arrive from the lifecycle callbacks.
        apiPortal.getPageLifecycle().onCreate();
    }

    public IPage mMachProPage = new IPage() {
        @Override
        public View getView(int s, IPage.ViewCallback aVar) {
            return null;
        }

        @Override
        public View createView(int s, String s1, PageViewListener pageViewListener) {
            return null;
        }

        // Moves the view into the Mach instance's container
        @Override
        public void insertView(int i, View view, IPage.ViewCallback aVar) {
            if (view == null) {
                return;
            }
            // A View can have only one parent, and ViewGroup.addView throws IllegalStateException
            // for a view that still has one. So the view is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // If the Mach context is gone, the view stays detached and its visibility is left
            // unchanged.
            if (getMachContext() != null) {
                getMachContext().getInstance().getContainerView().addView(view);
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void updateView(int viewId, View view, IPage.ViewCallback callback) {
        }

        @Override
        public String getPagePath() {
            return null;
        }

        @Override
        public PageContainer getPageContainer() {
            return null;
        }

        @Override
        public PageViewGroup getViewGroup() {
            return null;
        }
    };

    @JSMethod(methodName = "invoke")
    public void invoke(String invokeJsonStr, MPJSCallBack callback) {
        Object[] params = {invokeJsonStr, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 8338618)) {
            PatchProxy.accessDispatch(params, this, redirect, 8338618);
            return;
        }
        if (apiPortal == null) {
            initApiPortal();
        }
        // The JSON string from script is passed through as the invoke data, and the current time
        // is stamped as the start time.
        ApiResponse2 apiRequest = new ApiResponse2.ApiResponseBuilder()
                .setStartTime(System.currentTimeMillis())
                .setInvokeData(invokeJsonStr)
                .build();

        // Returns at once. The result reaches the script later, through the callback.
        apiPortal.asyncInvoke(apiRequest, new ResultCallback<String>() {
            @Override
            public void onFail(final String result) {
                // Whatever thread reports the result, the callback runs on the main thread.
                // Failure and success pass the same kind of plain string, so the script tells them
                // apart only by its content.
                CollectionUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.invoke(result);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final String result) {
                // Same main-thread handoff as onFail. A null callback makes the result silently
                // dropped.
                CollectionUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.invoke(result);
                        }
                    }
                });
            }
        });
    }

    @JSMethod(methodName = "invokeSync")
    public String invokeSync(String invokeJsonStr) {
        Object[] params = {invokeJsonStr};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 10955713)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, 10955713);
        }
        // Same lazy-build guard as in invoke, so a synchronous call made first still finds a
        // portal.
        if (apiPortal == null) {
            initApiPortal();
        }
        ApiResponse2 apiRequest = new ApiResponse2.ApiResponseBuilder()
                .setStartTime(System.currentTimeMillis())
                .setInvokeData(invokeJsonStr)
                .build();

        return apiPortal.syncInvoke(apiRequest);
    }
}
