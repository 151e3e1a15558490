/*
 * Tracks whether the app is in the foreground and when it launched. It does this by counting
 * started minus stopped activities in lifecycle callbacks that init registers. A lazily created
 * singleton holds the counter, the timestamps and the flags, which the callbacks write and the
 * getters read. Until init runs, every timestamp holds the construction time. The first start
 * after any full stop marks a warm launch, which makes getAppLaunchTime return the latest resume
 * time instead of the SDK init time.
 */
package com.dianping.picasso;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@SuppressWarnings("all")
public class PicassoStatusHelper {

    /**
     * Shared by the patched methods below; when PatchProxy.isSupport accepts it, the call is
     * dispatched through PatchProxy instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked locking in instance() publishes a fully constructed object to
     * other threads.
     */
    public static volatile PicassoStatusHelper instance;
    /**
     * Static and shared; set on every resume and cleared only when that same activity is
     * destroyed.
     */
    public @Nullable static Activity topActivity;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an object.
     */
    public static PicassoStatusHelper instance(){
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PicassoStatusHelper.changeQuickRedirect;
        if(PatchProxy.isSupport(os, null, changeQuickRedirect, true, "b94eb892417149e19d617637319ccac5", 4611686018427387904L)){
            return (PicassoStatusHelper) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "b94eb892417149e19d617637319ccac5");
        }
        if(instance == null){
            synchronized (PicassoStatusHelper.class){
                if(instance == null){
                    instance = new PicassoStatusHelper();
                }
            }
        }
        return instance;
    }

    public Context context = null;

    /**
     * These start at construction time, so reads made before any lifecycle event return that
     * moment rather than zero.
     */
    public long picassoSDKInitTimestamp = System.currentTimeMillis();

    public long appResumeTimestamp = System.currentTimeMillis();

    public long appStopTimestamp = System.currentTimeMillis();

    /**
     * Count of started but not yet stopped activities; 1 or more means foreground.
     */
    public int switchCount;

    public String globalPageStatus;

    /**
     * 是否启动时走的是前进（进入第一个Page）
     */
    public boolean isForward;

    /**
     * Set the first time the count reaches zero and never reset, so every later return from
     * background counts as warm.
     */
    public boolean isStoppedOnce;

    public boolean isWarmLaunch;

    public PicassoStatusHelper(){
        isStoppedOnce = false;
        isWarmLaunch = false;
    }

    /**
     * The context must resolve to an Application through getApplicationContext, or the cast in
     * registerLifecycle throws ClassCastException.
     */
    public void init(Context context){
        this.context = context;
        registerLifecycle();

    }

    public void setPicassoSDKInitTimestamp(long picassoSDKInitTimestamp) {
        Object[] os = {new Long(picassoSDKInitTimestamp)};
        ChangeQuickRedirect changeQuickRedirect = PicassoStatusHelper.changeQuickRedirect;
        if(PatchProxy.isSupport(os, this, changeQuickRedirect, false, "7bf7d3517aaf70c034bddfab03a38f7f", 4611686018427387904L)){
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "7bf7d3517aaf70c034bddfab03a38f7f");
            return;
        }
        this.picassoSDKInitTimestamp = picassoSDKInitTimestamp;
    }

    public boolean isWarmLaunch() {
        return isWarmLaunch;
    }

    /**
     * A cold start returns the SDK init time; after backgrounding and returning, it returns the
     * time of that return.
     */
    public long getAppLaunchTime(){
        if(isWarmLaunch){
            return appResumeTimestamp;
        }
        return picassoSDKInitTimestamp;
    }

    /**
     * With preheat enabled, returns the most recent move from background to foreground; otherwise
     * returns the SDK init time.
     */
    public long getPreloadStartTime(boolean isPreheatEnable){
        Object[] os = {new Byte(isPreheatEnable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PicassoStatusHelper.changeQuickRedirect;
        if(PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b9a91867e01259bd7e8cb7fbb3f19c8a", 4611686018427387904L)){
            return (Long) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "b9a91867e01259bd7e8cb7fbb3f19c8a");
        }
        if(isPreheatEnable){
            return appResumeTimestamp;
        }
        return picassoSDKInitTimestamp;
    }

    private void registerLifecycle() {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                globalPageStatus = "onCreate";
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // From zero this gives 1, the same as adding one; the branch also lifts any
                // negative value straight to 1.
                if(switchCount < 1){
                    switchCount = 1;
                }else {
                    switchCount += 1;
                }
                // Only the move from background counts: 0 to 1 records the time, but 1 to 2, when
                // a second activity starts on top, does not.
                if(switchCount == 1){
                    appResumeTimestamp = System.currentTimeMillis();
                    if(isStoppedOnce){
                        isWarmLaunch = true;
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // True when an activity was created since the previous stop, as when a new page
                // opens over the one being stopped; going back to an existing page leaves the
                // status at onStop, giving false.
                isForward = TextUtils.equals("onCreate",globalPageStatus);
                globalPageStatus = "onStop";
                // Keeps the count from going below zero when a stop arrives with none counted.
                if(switchCount < 1){
                    switchCount = 0;
                }else {
                    switchCount -= 1;
                }
                // The last visible activity has stopped, so the app is now in the background.
                if(switchCount == 0){
                    appStopTimestamp = System.currentTimeMillis();
                    isStoppedOnce = true;
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is the stored one, so finishing a
                // background activity keeps the current top.
                if(topActivity != null  && topActivity.equals(activity) ){
                    topActivity = null;
                }
            }
        });
    }

    public final Activity getTopActivity(){
        return topActivity;
    }

    public final boolean isBackGround(){
        return switchCount <= 0;
    }

    public final boolean isForeground(){
        return switchCount >= 1;
    }

    public final boolean isForward(){
        return isForward;
    }

}
