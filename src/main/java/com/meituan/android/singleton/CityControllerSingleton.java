/*
 * Provides one shared CityController, built by a Lazy on the first getCityController call from the
 * Context held in ContextSingleton. The context must already be set at that moment, or the
 * controller is constructed with null.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.city.CityController;

public class CityControllerSingleton {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Lazy<CityController> cityProvider = new Lazy<CityController>() {
        @Override
        public CityController create() {
            return new CityController(ContextSingleton.getContext());
        }
    };

    public static CityController getCityController() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CityControllerSingleton.changeQuickRedirect;
        // If PatchProxy.isSupport accepts this method id, the result of PatchProxy.accessDispatch
        // is returned and the Lazy is not touched.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13008547)) {
            return (CityController) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13008547);
        }
        return cityProvider.get();
    }

    /** The same controller as getCityController. */
    public static CityController getInstance() {
        return getCityController();
    }
}
