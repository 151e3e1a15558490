/*
 * Base for asynchronous model tasks tied to an Activity. It holds the Activity weakly. When a
 * finished task's exception is a UserLockedException, it shows that error through the shared
 * FavoriteServices utilities and then calls onFinished instead of the normal completion path. Each
 * method first asks PatchProxy whether a replacement is registered for it and, if so, dispatches
 * there and skips its own body.
 */
package com.sankuai.android.favorite.rx.request;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.favorite.rx.config.FavoriteServices;
import com.sankuai.android.spawn.task.AbstractModelAsyncTask;
import com.sankuai.model.userlocked.UserLockedException;

import java.lang.ref.WeakReference;

public abstract class TokenAsyncTask<T> extends AbstractModelAsyncTask<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Weak so a running task does not keep a closed Activity from being collected; getActivity may
     * therefore return null.
     */
    public WeakReference<Activity> activityRef;

    public TokenAsyncTask(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support, the dispatched code replaces this constructor body and
        // activityRef stays null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4516215)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4516215);
            return;
        }
        this.activityRef = new WeakReference<>(activity);

    }

    public void handleException(Exception exception) {
        Object[] objArr = {exception};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1835637)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1835637);
            return;
        }

        Activity activity = getActivity();
        // The Activity may already be gone; the error display is then skipped but finishTask still
        // runs.
        if (activity != null) {
            FavoriteServices.spawnUtils.showError(activity, exception);
        }

        finishTask();
    }

    @Override
    public void onPostExecute(T data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13237843)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13237843);
        } else if (getException() instanceof UserLockedException) {
            handleException(getException());
        } else {
            super.onPostExecute(data);
        }

    }

    public Activity getActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1571986)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1571986);
        }
        return this.activityRef == null ? null : this.activityRef.get();
    }

    public void finishTask() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5705203)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5705203);
        } else {
            onFinished();
        }
    }
}
