/*
 * Base router adapter for cashier screens. When it is created, it reads the cashier parameters and
 * a unique id out of the router bundle and keeps them in public fields. Subclasses and callers
 * reach them through the getters and use them to build the outer-business statistics JSON.
 */
package com.meituan.android.cashier.newrouter.remake;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.paybase.utils.JsonHelper;
import com.meituan.android.payrouter.remake.router.adapter.AbstractRouterAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseCashierRouterAdapter extends AbstractRouterAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled in onCreate from the bundle key "cashierParams" and null until then.
     */
    public CashierParams cashierParams;
    public String cashierUniqueId;


    /**
     * Consumes no activity results and returns false for every request.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5100036)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 5100036);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getBundle();
        // A missing key yields null here, and a value of another type makes this cast throw
        // ClassCastException.
        cashierParams = (CashierParams) bundle.get("cashierParams");
        cashierUniqueId = bundle.getString("cashierUniqueId");
    }

    public CashierParams getCashierParams() {
        return cashierParams;
    }

    public String getCashierUniqueId() {
        return cashierUniqueId;
    }

    public String getOuterBusinessStatics() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2869949)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2869949);
        } else {
            // Wraps the extra statics under the key "outer_business_statics". This needs onCreate
            // to have set cashierParams, or getCashierParams() returns null and the call throws
            // NullPointerException.
            return JsonHelper.newBuilder()
                    .put("outer_business_statics",
                            getCashierParams().getExtraStatics())
                    .build();
        }
    }

}
