/*
 * Resolves the host for a context. A context that implements BizHostProvider supplies its host,
 * and any other context, including null, yields null, so callers must check the result.
 */
package com.meituan.android.qcsc.business.bizcommon;

import android.content.Context;

import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHostProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BizInterfaces {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static BizHost getBizHost(Context context){
        // When PatchProxy reports a replacement for this method, its result is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 2262271)){
            return (BizHost) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 2262271);
        }
        if(context == null){
            return null;
        }
        if(context instanceof BizHostProvider){
            return ((BizHostProvider)context).getHost();
        }
        return null;
    }
}
