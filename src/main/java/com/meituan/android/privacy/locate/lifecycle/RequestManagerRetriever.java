/*
 * Creates LocateRequest objects and binds each one to the lifecycle of the screen it was created
 * from. It does this by attaching a headless fragment, under a fixed tag, to that screen's
 * FragmentManager, and this is done for both the platform and the support fragment APIs.
 * getForContext picks a path from the kind of Context it is given. Contexts with no screen get a
 * request with an EmptyLifecycle instead. While a fragment's add transaction is still waiting to
 * run, the fragment is kept in a pending map so that repeated calls reuse it. A main-looper
 * handler clears that map entry once the transaction has run. Most methods first ask PatchProxy
 * whether a replacement is registered under a numeric id, and if so they return its result
 * instead.
 */
package com.meituan.android.privacy.locate.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.privacy.locate.LocateRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements Handler.Callback so that the handler built in the constructor sends its messages to
 * handleMessage on this same object.
 */
public class RequestManagerRetriever implements Handler.Callback{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; getInstance returns this one shared object.
     */
    public static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();
    public static final String TAG = "RMRetriever";
    /**
     * The id we use for our fragments in the hierarchy.
     */
    public static final String FRAGMENT_TAG = "com.meituan.android.privacy.manager";

    /**
     * Message codes. The message's obj is the FragmentManager whose pending entry should be
     * cleared; code 1 is for the platform map and code 2 is for the support map.
     */
    public static final int REMOVE_FRAGMENT_MSG = 1;
    public static final int REMOVE_SUPPORT_FRAGMENT_MSG = 2;

    /**
     * Pending adds for RequestManagerFragments.
     */
    public Map<FragmentManager, RequestManagerFragment> pendingFragments;
    /**
     * Pending adds for SupportRequestManagerFragments.
     */
    public Map<android.support.v4.app.FragmentManager, SupportRequestManagerFragment> pendingSupportFragments;

    /**
     * Main thread handler to handle cleaning up pending fragment maps.
     */
    public Handler handler;

    public RequestManagerRetriever(){
        Object[] objects = {};
        if(PatchProxy.isSupport(objects, this, changeQuickRedirect, 11140268)){
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 11140268);
            return;
        }
        pendingFragments = new HashMap<>();
        pendingSupportFragments = new HashMap<>();
        // Bound to the main looper, so pending entries are always removed on the main thread,
        // whichever thread queued the message.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public static RequestManagerRetriever getInstance(){
        return INSTANCE;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void assertNotDestroyed(Activity activity){
        Object[] objects = {activity};
        if(PatchProxy.isSupport(objects, null, changeQuickRedirect, 3074429)){
            PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 3074429);
            return;
        }
        // Activity.isDestroyed needs API 17, which is why the method carries its TargetApi
        // annotation. A destroyed activity makes the method throw instead of returning.
        if(activity.isDestroyed()){
            throw new IllegalArgumentException("You cannot start a load for a destroyed activity");
        }
    }

    /**
     * ActivityFragment中生成请求
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LocateRequest createRequest(Context context, FragmentManager fragmentManager, String tag, MasterLocator masterLocator) {
        Object[] objects = {context, fragmentManager, tag, masterLocator};
        if(PatchProxy.isSupport(objects, this, changeQuickRedirect, 15112782)){
            return (LocateRequest) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 15112782);
        }
        // The context argument is passed only to the patch check; the fragment is looked up from
        // the manager alone. The request gets the fragment's lifecycle and is then handed to that
        // fragment through addRequest.
        RequestManagerFragment requestManagerFragment = getRequestManagerFragment(fragmentManager);
        LocateRequest request = new LocateRequest(tag, masterLocator, requestManagerFragment.getLocateLifecycle());
        requestManagerFragment.addRequest(request);
        return request;
    }


    /**
     * 对应ActivityFragment的层级关系
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LocateRequest getForActivity(final Activity activity, String tag, MasterLocator masterLocator){
        Object[] objects = {activity, tag, masterLocator};
        if(PatchProxy.isSupport(objects, this, changeQuickRedirect, 11117729)){
            return (LocateRequest) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 11117729);
        }
        // Uses the activity's own platform FragmentManager, so the request follows the activity's
        // lifecycle.
        return createRequest(activity, activity.getFragmentManager(), tag, masterLocator);
    }

    /**
     * 使用子Fragment的FragmentManager创建请求
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public LocateRequest getForFragment(final Fragment fragment, String tag, MasterLocator masterLocator){
        Object[] objects = {fragment, tag, masterLocator};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 14645650)) {
            return (LocateRequest) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 14645650);
        }
        // Uses the child manager, so the headless fragment sits under this fragment and the
        // request follows the fragment's lifecycle rather than the activity's.
        android.app.FragmentManager fragmentManager = fragment.getChildFragmentManager();
        return createRequest(fragment.getActivity(), fragmentManager, tag, masterLocator);
    }

    public LocateRequest getForContext(final Context context, String tag, MasterLocator masterLocator){
        Object[] objects = {context, tag, masterLocator};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, 2308941)) {
            return (LocateRequest) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 2308941);
        }
        // The order of these checks matters. FragmentActivity is itself an Activity, so it has to
        // be tested first to take the support path. Application is a ContextWrapper, so the
        // Application exclusions keep it from being unwrapped; it falls through to a request with
        // no lifecycle. For example, a wrapper around an Activity is unwrapped once and then
        // handled by the Activity branch.
        if(context == null){
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        } else if(!(context instanceof Application) && context instanceof FragmentActivity){
            return  getForFragmentActivity((FragmentActivity) context, tag, masterLocator);
        }else if(!(context instanceof Application) && context instanceof Activity){
            return getForActivity((Activity)context, tag, masterLocator);
        }else if(!(context instanceof Application) && context instanceof ContextWrapper){
            return getForContext(((ContextWrapper) context).getBaseContext(), tag, masterLocator);
        }
        // Reached by an Application, or by any context whose chain of base contexts ends without
        // finding an activity.
        return createRequestWithoutLifecycle(context, tag, masterLocator);
    }

    public final LocateRequest createRequestWithoutLifecycle(Context context, String tag, MasterLocator masterLocator){
        Object[] objects = {context, tag, masterLocator};
        if(PatchProxy.isSupport(objects, this, changeQuickRedirect, 10306406)){
            return (LocateRequest) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 10306406);
        }
        LocateRequest request;
        // Unlike the fragment paths, nothing here holds the request or registers it anywhere; it
        // is simply returned.
        request = new LocateRequest(tag, masterLocator, new EmptyLifecycle());
        return request;
    }

    public LocateRequest getForSupportFragment(android.support.v4.app.Fragment fragment, String tag, MasterLocator masterLocator){
    Object[] objects = {fragment, tag, masterLocator};
    if(PatchProxy.isSupport(objects, this, changeQuickRedirect, 2017941)){
            return (LocateRequest) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 2017941);
        }
        // Like getForFragment, but for support fragments. The support child manager is used, so
        // the request is tied to this fragment.
        android.support.v4.app.FragmentManager supportFragmentManager = fragment.getChildFragmentManager();
        return createSupportRequest(fragment.getActivity(), supportFragmentManager, tag, masterLocator);
    }

    public LocateRequest getForFragmentActivity(FragmentActivity fragmentActivity, String tag, MasterLocator masterLocator){
        Object[] objects = {fragmentActivity, tag, masterLocator};
        if(PatchProxy.isSupport(objects, this, changeQuickRedirect, 11752405)){
            return (LocateRequest) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 11752405);
        }
        // Uses the activity's support manager, so a SupportRequestManagerFragment is attached
        // rather than a platform fragment.
        android.support.v4.app.FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        return createSupportRequest(fragmentActivity, supportFragmentManager, tag, masterLocator);
    }

    @Override
    public boolean handleMessage(Message message){
        Object[] objects = {message};
        if(PatchProxy.isSupport(objects, this, changeQuickRedirect, 3260214)){
            return (Boolean) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 3260214);
        }
        boolean handled = true;
        Object removed = null;
        Object key = null;
        // Each case removes the pending entry for the manager given in message.obj. Any other code
        // returns false, which leaves the message to the handler's own handling.
        switch (message.what){
            case REMOVE_FRAGMENT_MSG:
                key = (FragmentManager) message.obj;
                removed = pendingFragments.remove(key);
                break;
            case REMOVE_SUPPORT_FRAGMENT_MSG:
                key = (android.support.v4.app.FragmentManager) message.obj;
                removed = pendingSupportFragments.remove(key);
                break;
            default:
                handled = false;
        }
        if(handled && removed == null && Log.isLoggable(TAG, Log.WARN)){
            new StringBuilder().append("Failed to remove expected request manager fragment, manager: ").append(key);
        }
        // True for both known codes, even when there was no entry to remove.
        return handled;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public RequestManagerFragment getRequestManagerFragment(FragmentManager fm){
        Object[] objects = {fm};
        if(PatchProxy.isSupport(objects, this, changeQuickRedirect, 14356789)){
            return (RequestManagerFragment) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 14356789);
        }
        // The lookup has three steps: a fragment already committed under the tag, then a pending
        // one, then a new one. The cast assumes that any fragment under this tag in this manager
        // is a RequestManagerFragment.
        RequestManagerFragment current = (RequestManagerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if(current == null){
            // commitAllowingStateLoss does not run the transaction at once, so findFragmentByTag
            // returns null until it does. For example, if two calls are made on the same manager
            // in one main-thread pass, the first creates fragment F and stores it here. The second
            // misses the tag lookup but gets F from this map, so both requests share F instead of
            // two fragments being added.
            current = pendingFragments.get(fm);
            if(current == null){
                current = new RequestManagerFragment();
                pendingFragments.put(fm, current);
                fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
                // This is queued on the main looper after the commit's work. By the time it runs,
                // the fragment can be found by tag, so the pending entry is no longer needed.
                handler.obtainMessage(REMOVE_FRAGMENT_MSG, fm).sendToTarget();
            }
        }
        return current;
    }

    public SupportRequestManagerFragment getSupportRequestManagerFragment(android.support.v4.app.FragmentManager fm){
        Object[] objects = {fm};
        if(PatchProxy.isSupport(objects, this, changeQuickRedirect, 16422081)){
            return (SupportRequestManagerFragment) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 16422081);
        }
        // Mirrors getRequestManagerFragment for the support API, using pendingSupportFragments and
        // code REMOVE_SUPPORT_FRAGMENT_MSG. The same tag-type assumption applies.
        SupportRequestManagerFragment current = (SupportRequestManagerFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if(current == null){
            current = pendingSupportFragments.get(fm);
            if(current == null){
                current = new SupportRequestManagerFragment();
                pendingSupportFragments.put(fm, current);
                fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
                handler.obtainMessage(REMOVE_SUPPORT_FRAGMENT_MSG, fm).sendToTarget();
            }
        }
        return current;
    }

    public LocateRequest createSupportRequest(Context context, android.support.v4.app.FragmentManager fragmentManager, String tag, MasterLocator masterLocator) {
        Object[] objects = {context, fragmentManager, tag, masterLocator};
        if(PatchProxy.isSupport(objects, this, changeQuickRedirect, 10498818)){
            return (LocateRequest) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 10498818);
        }
        // Support counterpart of createRequest. As there, the context argument plays no part in
        // finding the fragment.
        SupportRequestManagerFragment supportRequestManagerFragment = getSupportRequestManagerFragment(fragmentManager);
        LocateRequest request = new LocateRequest(tag, masterLocator, supportRequestManagerFragment.getLocateLifecycle());
        supportRequestManagerFragment.addRequest(request);
        return request;
    }
}
