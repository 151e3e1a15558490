/*
 * Adapts the openLocation bridge call to a subclass hook. msiOpenLocation requires an
 * MsiContextImpl, builds an ApiCallContext and a ResponseCallback on it, and passes both with the
 * request to doOpenLocation. Concrete subclasses implement doOpenLocation to open the location and
 * answer through the callback.
 */
package com.meituan.msi.addapter.location;

import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.MsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class IOpenLocation implements IMsiOpenLocation {

    public static final int ERROR_CODE_LOCATION_OPEN = 20004;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void msiOpenLocation(OpenLocationParam param, MsiContext context) {
        if (PatchProxy.isSupport(new Object[]{param, context}, this, changeQuickRedirect, 3784571)) {
            PatchProxy.accessDispatch(new Object[]{param, context}, this, changeQuickRedirect, 3784571);
            return;
        }
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        doOpenLocation(apiCallContext, param, new ResponseCallback<>(apiCallContext));
    }

    /**
     * Subclasses report the outcome through callback, a ResponseCallback built on the same
     * context.
     */
    public abstract void doOpenLocation(ApiCallContext context, OpenLocationParam param, ApiCallback callback);
}
