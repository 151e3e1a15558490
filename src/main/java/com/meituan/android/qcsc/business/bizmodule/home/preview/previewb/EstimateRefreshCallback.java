/*
 * Reacts to a finished request by asking the presenter for a fresh estimate on success and doing
 * nothing on failure. Each override first asks PatchProxy whether a patch is registered in
 * redirectTarget for that method and, if so, hands the call over instead of running its own body.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb;

import com.meituan.android.qcsc.network.ApiCallback;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class EstimateRefreshCallback extends ApiCallback<Object> {
    public static ChangeQuickRedirect redirectTarget;
    public final PreviewBPresenter presenter;

    public EstimateRefreshCallback(PreviewBPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess(Object result) {
        Object[] objArr = {result};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        // When PatchProxy reports a patch for this method, the dispatched patch replaces the body,
        // so requestEstimate is not called here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e6bdfc5174257172f2c9eca53f43d5b2", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "e6bdfc5174257172f2c9eca53f43d5b2", new Class[]{Object.class}, Void.TYPE);
        } else {
            this.presenter.requestEstimate();
        }
    }

    @Override
    public final void onFailure(NetworkError error) {
    }
}
