/*
 * A base for DlNativeView implementations that keeps the arguments of init in public fields.
 * Subclasses read context, pageId, viewType and placeData from these fields in their other
 * methods. The fields hold null or 0 until init is called.
 */
package com.meituan.android.qcsc.business.operation.templates.dlnativeview;

import android.content.Context;

import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseDlNativeView implements DlNativeView {
    public Context context;
    public String pageId;
    public int viewType;
    public OperationPlaceData placeData;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context, int viewType, String pageId, OperationPlaceData placeData) {
        if (PatchProxy.isSupport(new Object[]{context, viewType, pageId, placeData}, this, changeQuickRedirect, 6867466)) {
            PatchProxy.accessDispatch(new Object[]{context, viewType, pageId, placeData}, this, changeQuickRedirect, 6867466);
            return;
        }
        // Arguments are stored as given, without validation.
        this.context = context;
        this.viewType = viewType;
        this.pageId = pageId;
        this.placeData = placeData;
    }
}
