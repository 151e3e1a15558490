/*
 * Keeps one mediator per Activity in a static weak map, so code holding only the Activity reaches
 * a shared MediatorCallback. getInstance creates the mediator on the first lookup and returns that
 * same object afterwards.
 */
package com.meituan.android.pay.jshandler.mediator;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.WeakHashMap;

public class ActivityMediator {

    public MediatorCallback callback;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak keys let an entry go once its Activity is garbage collected, so the map does not keep
     * finished screens alive.
     */
    public static final Map<Activity, ActivityMediator> activityMediators = new WeakHashMap<>();

    public MediatorCallback getCallback() {
        return callback;
    }

    public void setCallback(final MediatorCallback callback) {
        this.callback = callback;
    }

    /**
     * Mediator回调
     */
    public interface MediatorCallback {
        void onPayResult(String target, String status, String tradeNo, String bizResult);
        void onNavigate(String jumpUrl);
        void onFinish();
        void onClose();
        void onRefresh();
    }

    /**
     * 获取实例
     */
    public static ActivityMediator getInstance(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 10758546)) {
            return (ActivityMediator) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 10758546);
        }

        // A null activity returns null, so callers must check the result before calling
        // setCallback.
        if (activity == null) return null;

        ActivityMediator mediator = activityMediators.get(activity);
        if (mediator == null) {
            mediator = new ActivityMediator();
            activityMediators.put(activity, mediator);
        }
        return mediator;
    }
}
