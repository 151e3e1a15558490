/*
 * Declares a callback interface, nested in an otherwise empty holder class, for being shown,
 * dismissed and receiving a SubRegion location.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi;

import com.meituan.android.qcsc.business.model.location.SubRegion;
import com.meituan.robust.ChangeQuickRedirect;

public class AoiListeners {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface AoiListener {
        void onShown();

        void onDismiss();

        void onLocation(SubRegion subRegion);
    }
}
