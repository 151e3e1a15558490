/*
 * Wraps a view in a dynamic proxy so presenter code can call view methods without holding a strong
 * reference or checking the view's state. attachView stores the real view only in a WeakReference
 * inside ViewInvocationHandler and exposes a java.lang.reflect.Proxy built from every interface in
 * the view's class hierarchy. Each proxied call checks isViewAttached, which combines the attached
 * and destroyed flags with whether the weak referent is still alive. The post helpers bring
 * Runnables onto the main thread through one shared Handler. Each method first asks
 * PatchProxy.isSupport with its arguments and its own id, and when that holds,
 * PatchProxy.accessDispatch runs in place of the body.
 */
package com.meituan.passport.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.meituan.passport.utils.ArrayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;

public abstract class BasePresenter<VIEW> implements Presenter<VIEW> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One Handler on the main Looper, shared by every presenter instance and used by both post
     * helpers.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the proxy built in attachView, never the real view object, so callers of getView reach
     * the view only through ViewInvocationHandler.
     */
    public VIEW view;
    public ViewInvocationHandler viewHandler;

    public Activity activity;
    /**
     * Set by onDestroy and never cleared, so isViewAttached stays false after destruction even if
     * attachView is called again.
     */
    public boolean destroyed;
    public boolean attached;



    /**
     * attachView runs inside the constructor, so any requiresActivity override is called before
     * subclass fields are initialised and must not depend on them.
     */
    public BasePresenter(VIEW view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 12485669)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 12485669);
            return;
        }
        destroyed = false;
        attached = false;
        attachView(view);
    }

    @Override
    @CallSuper
    public void onCreate() {

    }

    @Override
    @CallSuper
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1841605)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1841605);
            return;
        }
        destroyed = true;
        // When requiresActivity is true the Activity stays referenced after destruction, and
        // getActivity keeps returning it.
        if (!requiresActivity()) {
            activity = null;
        }
    }

    @Override
    @CallSuper
    public void onStop() {

    }

    @Override
    @CallSuper
    public void onPause() {

    }

    @Override
    @CallSuper
    public void attachView(@NonNull VIEW view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 1143277)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 1143277);
            return;
        }
        // The Activity is stored strongly only when a subclass requires it; otherwise getActivity
        // resolves it from the weak view on each call.
        attached = true;
        if (requiresActivity()) {
            activity = resolveActivity(view);
        }
        viewHandler = new ViewInvocationHandler(view);
        // Proxy.newProxyInstance needs interfaces without duplicates, so getProxyInterfaces
        // deduplicates them first; a view class with no interfaces yields a proxy that implements
        // none of them.
        this.view = (VIEW) Proxy.newProxyInstance(getClass().getClassLoader(), getProxyInterfaces(view.getClass()), viewHandler);
    }

    /**
     * Recognises Activity, support Fragment and platform Fragment; any other view type, or null,
     * gives null, and a fragment that is not attached also gives null from getActivity.
     */
    public final Activity resolveActivity(VIEW view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 9630671)) {
            return (Activity) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 9630671);
        }
        Activity activity = null;
        if (view != null) {
            if (view instanceof Activity) {
                activity = (Activity) view;
            } else if (view instanceof Fragment) {
                activity = ((Fragment) view).getActivity();
            } else if (view instanceof android.app.Fragment) {
                activity = ((android.app.Fragment) view).getActivity();
            }
        }
        return activity;
    }

    @Override
    public VIEW getView() {
        return view;
    }

    public Activity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11259395)) {
            return (Activity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11259395);
        }
        // When no Activity was stored but a view was attached, it is looked up through the weak
        // reference, so the result becomes null once the view has been collected.
        return (activity == null && attached) ?
                resolveActivity((VIEW) ViewInvocationHandler.viewOf(viewHandler)) : activity;
    }

    @Override
    public boolean isViewAttached() {
        // True only when attachView has run, onDestroy has not, a handler exists and its weakly
        // held view is still reachable.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8488161) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8488161)).booleanValue() : attached && !destroyed && viewHandler != null && ViewInvocationHandler.isViewAlive(viewHandler);
    }

    /**
     * Subclasses return true to keep a strong Activity reference from attachView onwards.
     */
    public boolean requiresActivity() {
        return false;
    }

    public final Class<?>[] getAllInterfaces(Class<?> viewClass) {
        if (PatchProxy.isSupport(new Object[]{viewClass}, this, changeQuickRedirect, 16097713)) {
            return (Class[]) PatchProxy.accessDispatch(new Object[]{viewClass}, this, changeQuickRedirect, 16097713);
        }
        // getInterfaces returns only the interfaces declared directly on this class, so the method
        // recurses up the superclasses until Object, whose superclass is null, ends the chain.
        Class<?>[] classes = viewClass.getInterfaces();
        if (viewClass.getSuperclass() != null) {
            // Example: for B extends A implements X, Y, where A implements X, the result is [X, Y]
            // followed by [X], and that repeated X is what getProxyInterfaces removes.
            Class<?>[] superClasses = getAllInterfaces(viewClass.getSuperclass());
            if (superClasses != null) {
                return ArrayUtils.concat(classes, new Class[][]{superClasses});
            }
        }
        return classes;
    }

    public final Class<?>[] getProxyInterfaces(Class<?> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, 2462527)) {
            return (Class[]) PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, 2462527);
        }
        Class<?>[] classes = getAllInterfaces(cls);
        // A HashSet drops the repeated interfaces, so the order in the returned array is not
        // defined.
        return (Class[]) new HashSet(Arrays.asList(classes)).toArray(new Class[0]);
    }

    /**
     * 安全执行UI操作，保证操作在View主线程中执行<br>
     * 这个方法不保证在Presenter销毁时不执行回执
     */
    public void postSafely(Runnable runnable, boolean mustAttached) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Byte(mustAttached ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4503094)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Byte(mustAttached ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4503094);
        } else if (!mustAttached || isViewAttached()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(runnable);
            } else {
                // On the main thread the runnable runs synchronously before postSafely returns.
                runnable.run();
            }
        }
    }

    /**
     * 安全执行UI操作，保证操作在View主线程中执行<br>
     * 这个方法不保证在Presenter销毁时不执行回执<br>
     * 调用时要求View处于存活状态
     */
    public void postWhenAttached(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 5207676)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 5207676);
        } else {
            postSafely(runnable, true);
        }
    }


    /**
     * 安全执行UI操作，保证操作在View主线程中执行<br>
     * 这个方法不保证在Presenter销毁时不执行回执<br>
     * 调用时要求View处于存活状态
     * 在主线程调用时会延迟100ms再执行<br>
     */
    public void postIfAttached(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 5628870)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 5628870);
        } else if (!isViewAttached()) {
        } else {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(runnable);
            } else {
                // Unlike postSafely, a call from the main thread is queued rather than run inline.
                mainHandler.postDelayed(runnable, 100);
            }
        }
    }

    // 仅在View存活时将调用转发给弱引用的View
    public class ViewInvocationHandler implements InvocationHandler {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * A weak reference, so the proxy stored in the presenter does not keep the view alive
         * after it is released elsewhere.
         */
        public WeakReference<VIEW> viewRef;

        public ViewInvocationHandler(VIEW view) {
            if (PatchProxy.isSupport(new Object[]{BasePresenter.this, view}, this, changeQuickRedirect, 10234534)) {
                PatchProxy.accessDispatch(new Object[]{BasePresenter.this, view}, this, changeQuickRedirect, 10234534);
                return;
            }
            viewRef = new WeakReference<>(view);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (PatchProxy.isSupport(new Object[]{proxy, method, args}, this, changeQuickRedirect, 15595344)) {
                return PatchProxy.accessDispatch(new Object[]{proxy, method, args}, this, changeQuickRedirect, 15595344);
            }
            // Uses the enclosing presenter's state, so calls made after onDestroy are dropped even
            // while the view object still exists.
            if (isViewAttached()) {
                VIEW targetView = viewRef.get();
                if (targetView != null) {
                    // Exceptions thrown by the view are unwrapped and rethrown as they were thrown.
                    try {
                        return method.invoke(targetView, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() != null ? e.getCause() : e;
                    }
                }
            }
            // Calls to a detached, destroyed or collected view do nothing and return null to the
            // caller.
            return null;
        }

        public static Object viewOf(BasePresenter.ViewInvocationHandler handler) {
            return handler.getReferencedView();
        }

        public static boolean isViewAlive(BasePresenter.ViewInvocationHandler handler) {
            return handler.isViewReferenced();
        }

        public final VIEW getReferencedView() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1263711) ? (VIEW) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1263711) : viewRef.get();
        }

        public final boolean isViewReferenced() {
            // Also guards a null viewRef, which stays null when the patched constructor path
            // returns before assigning it.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5444292) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5444292)).booleanValue() : viewRef != null && viewRef.get() != null;
        }
    }

}
