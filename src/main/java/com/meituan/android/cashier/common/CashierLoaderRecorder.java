/*
 * Tracks which cashier in an ordered list of scope beans is the current one, along with the
 * product type, and lets both survive activity recreation. init picks the starting position by
 * matching each bean's destination cashier to an order id. saveState and restoreState carry the
 * three fields through a Bundle under fixed keys. getDestCashiers lists the destination cashiers
 * that follow the current position.
 */
package com.meituan.android.cashier.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.cashier.bean.CashierScopeBean;
import com.meituan.android.neohybrid.util.SavedStateUtils;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CashierLoaderRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Position in scopeBeans of the current cashier; keeps its earlier value, 0 on a new instance,
     * when init finds no match.
     */
    public int index;
    @ProductTypeConstant.ProductType
    public String productType;
    public List<CashierScopeBean> scopeBeans;

    public static final String INDEX_KEY = "CashierLoaderRecorder_index";
    public static final String PRODUCT_TYPE_KEY = "CashierLoaderRecorder_product_type";
    public static final String SCOPE_BEANS_KEY = "CashierLoaderRecorder_scope_beans";

    public void init(@ProductTypeConstant.ProductType String productType, List<CashierScopeBean> beans, String firstOrderId) {
        // When PatchProxy reports support, accessDispatch handles the call and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{productType, beans, firstOrderId}, this, changeQuickRedirect, 7325061)) {
            PatchProxy.accessDispatch(new Object[]{productType, beans, firstOrderId}, this, changeQuickRedirect, 7325061);
            return;
        }
        this.productType = productType;
        this.scopeBeans = beans;
        // The first match wins, so among duplicate destination cashiers the lowest index is kept.
        for (int i = 0; i < beans.size(); i++) {
            if (TextUtils.equals(beans.get(i).getDestCashier(), firstOrderId)) {
                index = i;
                break;
            }
        }
    }

    public void restoreState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 8355005)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 8355005);
            return;
        }
        // getInt yields 0 for a missing key, which points back at the first bean.
        index = bundle.getInt(INDEX_KEY);
        productType = bundle.getString(PRODUCT_TYPE_KEY);
        scopeBeans = (List) SavedStateUtils.restoreFromBundle(bundle, SCOPE_BEANS_KEY, new TypeToken<List<CashierScopeBean>>() {
        }.getType());
    }

    public void saveState(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 1477731)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 1477731);
            return;
        }
        bundle.putInt(INDEX_KEY, index);
        bundle.putString(PRODUCT_TYPE_KEY, productType);
        SavedStateUtils.saveToBundle(bundle, SCOPE_BEANS_KEY, scopeBeans);
    }

    public List<CashierScopeBean> getScopeBeans() {
        return scopeBeans;
    }

    public String getProductType() {
        return productType;
    }

    public String[] getDestCashiers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14006990)) {
            return (String[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14006990);
        }
        String[] orderIds = null;
        // Leaves null for a null or empty list, or when index is past the end.
        if (!CollectionUtils.isEmpty(scopeBeans) && scopeBeans.size() > index) {
            // Only beans after the current one: with 4 beans and index 1, the array gets beans 2
            // and 3; at the last bean it is empty.
            orderIds = new String[scopeBeans.size() - 1 - index];
            for (int i = index + 1; i < scopeBeans.size(); i++) {
                orderIds[i - index - 1] = scopeBeans.get(i).getDestCashier();
            }
        }
        return orderIds;
    }

}
