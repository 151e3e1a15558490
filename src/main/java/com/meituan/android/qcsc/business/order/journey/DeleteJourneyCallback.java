/*
 * Forwards the result of a journey delete request to the JourneyHistoryActivity that started it. A
 * success goes to onDeleteSuccess with the response body, a failure goes to onDeleteFailed with
 * the NetworkError, and the activity updates its list, counters and progress dialog from there.
 */
package com.meituan.android.qcsc.business.order.journey;

import com.meituan.android.qcsc.network.ApiCallback;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DeleteJourneyCallback extends ApiCallback<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final JourneyHistoryActivity activity;

    public DeleteJourneyCallback(JourneyHistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object data) {
        // When a redirect is installed in changeQuickRedirect, PatchProxy runs it instead and the
        // activity is not notified here; the same guard pattern recurs throughout these files.
        if (PatchProxy.isSupport(new Object[]{data}, (Object) this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, (Object) this, changeQuickRedirect, false, "", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        this.activity.onDeleteSuccess(data);
    }

    @Override
    public final void onError(NetworkError error) {
        if (PatchProxy.isSupport(new Object[]{error}, (Object) this, changeQuickRedirect, false, "", 4611686018427387904L, new Class[]{NetworkError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, (Object) this, changeQuickRedirect, false, "", new Class[]{NetworkError.class}, Void.TYPE);
            return;
        }
        this.activity.onDeleteFailed(error);
    }
}
