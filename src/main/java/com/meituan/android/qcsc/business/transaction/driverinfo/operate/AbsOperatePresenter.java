/*
 * Base presenter for operation callbacks: onOperateAction ignores every action code, so subclasses
 * override it only for the codes they act on.
 */
package com.meituan.android.qcsc.business.transaction.driverinfo.operate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbsOperatePresenter implements OperateContract.OperateCallback {
    public static ChangeQuickRedirect redirector;

    public @interface OperateActionCode {
    }

    public AbsOperatePresenter() {
        // When PatchProxy reports a patch for this constructor, the call is handed to it through
        // redirector.
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onOperateAction(@OperateActionCode int actionCode) {
        // No-op by default; subclasses handle the actions they support.
    }
}
