/*
 * Bridges a JS module's "invoke" and "invokeSync" calls to a MSI ApiPortal, which is built once
 * with its own context, dispatcher and page providers. The constructor registers Application-wide
 * activity lifecycle callbacks and adds a listener on the instance whose a() unregisters them.
 * Requests carry the raw params string stamped with the current time. Async results come back
 * through an anonymous listener and are posted before reaching the JS callback. Resume, pause and
 * destroy of the hosting activity are forwarded to mLifecycleRegistry and to the object returned
 * by apiPortal.a().
 */
package com.sankuai.waimai.machpro.module;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.e;
import android.arch.lifecycle.h;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msi.ApiPortal;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.bean.j;
import com.meituan.msi.context.i;
import com.meituan.msi.page.IPage;
import com.meituan.msi.page.f;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;
import com.sankuai.waimai.machpro.instance.MPContext;

public class MPMSIModule extends a {

    /**
     * Read by the context provider's c() and by the lifecycle callbacks, each of which checks it
     * for null first, so while it stays null lifecycle events skip it and c() returns null.
     */
    public h mLifecycleRegistry = null;

    public ApiPortal apiPortal;

    public MPMSIModule(MPContext context) {
        // Field initializers run right after super(context), so lifecycleCallbacks and
        // mMachProPage already exist when the rest of this constructor uses them.
        super(context);
        // The listener must pass the same lifecycleCallbacks object that is registered below,
        // since unregistering matches on that reference.
        context.getInstance().a(new com.sankuai.waimai.machpro.instance.b() {
            @Override
            public void a() {
                if (context.getContext() instanceof Activity) {
                    ((Activity) context.getContext()).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
        });
        // With a non-Activity context nothing is registered, and the portal never receives the
        // b(), c() or d() calls that the callbacks make.
        if (context.getContext() instanceof Activity) {
            ((Activity) context.getContext()).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        initApiPortal();
    }

    private void initApiPortal() {
        // Guards against rebuilding the portal, since invoke and invokeSync also call this when
        // apiPortal is null.
        if (apiPortal != null) {
            return;
        }
        com.meituan.msi.ApiPortal.a builder = new com.meituan.msi.ApiPortal.a();
        builder.a(new com.meituan.msi.context.d() {
            @Override
            public ContainerInfo b() {
                com.sankuai.waimai.machpro.c machProInfo = com.sankuai.waimai.machpro.e.a().c();
                // The container info mixes fields b and a_4 of the global info from e.a().c() with
                // the literal "mrn".
                return new ContainerInfo(machProInfo.b, "mrn", machProInfo.a_4);
            }
        });
        builder.a(new com.meituan.msi.context.a() {
            @Override
            public Activity a() {
                // Returns null unless the module's context is itself an Activity.
                if (getMachContext() != null && getMachContext().getContext() instanceof Activity) {
                    return (Activity) getMachContext().getContext();
                }

                return null;

            }

            @Override
            public Context b() {
                if (getMachContext() != null && getMachContext().getContext() != null) {
                    // Hands out the application context instead of the raw context.
                    return getMachContext().getContext().getApplicationContext();
                }
                return null;
            }

            @Override
            public e.b c() {
                return mLifecycleRegistry == null ? null : mLifecycleRegistry.a();
            }

            // Activity-result requests are dropped, so the given callback is never called.
            @Override
            public void a(int requestCode, Intent intent, com.meituan.msi.context.b callback) {
                // 不处理
            }
        });
        // Both dispatch overloads are empty, so any event the portal emits goes nowhere.
        builder.a(new com.meituan.msi.dispather.d() {
            @Override
            public void a(String event, String payload) {
                // 事件不做分发
            }

            @Override
            public void a(EventType type, String event, String payload, BroadcastEvent broadcastEvent) {
                // 事件不做分发
            }
        });
        // Only b() returns a page, mMachProPage; a lookup by pageId from a(int) always yields
        // null.
        builder.a(new i() {
            @Override
            public IPage b() {
                return mMachProPage;
            }

            @Override
            public Bitmap a() {
                return null;
            }

            @Override
            public IPage a(int pageId) {
                return null;
            }

            @Override
            public String c() {
                return null;
            }
        });
        apiPortal = builder.a();
        // a() is first called on the object returned by apiPortal.a() here, before the lifecycle
        // callbacks call b(), c() or d() on it.
        apiPortal.a().a();
    }


    public IPage mMachProPage = new IPage() {
        @Override
        public void a(int pageId, View view, IPage.a extra) {
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so the view is detached first.
            if (view == null) {
                return;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // With no context the view ends up detached from its old parent but not added
            // anywhere.
            if (getMachContext() != null) {
                getMachContext().getInstance().b().addView(view);
                view.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void c(int pageId, View view, IPage.a extra) {

        }

        @Override
        public View a(int i, String s, f pageRequest) {
            return null;
        }

        @Override
        public View a(int pageId, IPage.a extra) {
            return null;
        }

        @Override
        public String b() {
            return null;
        }

        @Override
        public com.meituan.msi.page.e a() {
            return null;
        }

        @Override
        public com.meituan.msi.page.c c() {
            return null;
        }
    };

    @JSMethod(methodName = "invoke")
    public void invoke(String params, final MPJSCallBack callBack) {
        if (apiPortal == null) {
            initApiPortal();
        }
        // The params string is passed through unparsed; the timestamp is the only other field set.
        j request = new j.a().a(System.currentTimeMillis())
                .b(params)
                .a();
        // a(Object) routes to onError and b(Object) to onSuccess; both cast to String, so a
        // non-String result throws ClassCastException.
        apiPortal.a(request, new com.meituan.msi.api.c() {
            @Override
            public void a(Object o) {
                onError((String) o);
            }

            @Override
            public void b(Object o) {
                onSuccess((String) o);
            }


            public void onSuccess(final String value) {
                // Success and error both end in the same callBack.invoke, differing only in the
                // string passed, and a null callBack drops the result.
                com.sankuai.waimai.machpro.util.b.b().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.invoke(value);
                        }
                    }
                });
            }

            public void onError(final String errorMsg) {
                com.sankuai.waimai.machpro.util.b.b().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.invoke(errorMsg);
                        }
                    }
                });
            }
        });
    }

    @JSMethod(methodName = "invokeSync")
    public String invokeSync(String params) {
        if (apiPortal == null) {
            initApiPortal();
        }
        j request = new j.a().a(System.currentTimeMillis())
                .b(params)
                .a();
        return apiPortal.a(request);
    }

    /**
     * Registered on the Application, so these callbacks fire for every activity in the app; events
     * from activities other than the one hosting this module are ignored.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only events for the hosting activity go on; resume calls b() on the object from
            // apiPortal.a().
            if (isOtherActivity(activity)) {
                return;
            }
            if (mLifecycleRegistry != null) {
                mLifecycleRegistry.a(e.a.ON_RESUME);
            }
            if (apiPortal != null) {
                apiPortal.a().b();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (isOtherActivity(activity)) {
                return;
            }
            // Pause maps to ON_PAUSE and c().
            if (mLifecycleRegistry != null) {
                mLifecycleRegistry.a(e.a.ON_PAUSE);
            }
            if (apiPortal != null) {
                apiPortal.a().c();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (isOtherActivity(activity)) {
                return;
            }
            // Destroy maps to ON_DESTROY and d(); unregistering happens only through the instance
            // listener added in the constructor.
            if (mLifecycleRegistry != null) {
                mLifecycleRegistry.a(e.a.ON_DESTROY);
            }
            if (apiPortal != null) {
                apiPortal.a().d();
            }
        }
    };

    // With no context every activity is let through.
    private boolean isOtherActivity(Activity activity) {
        // For example, if activity X hosts this module and activity Y pauses, Y differs from the
        // context and returns true, so the event is skipped.
        return getMachContext() != null && activity != getMachContext().getContext();
    }

}
