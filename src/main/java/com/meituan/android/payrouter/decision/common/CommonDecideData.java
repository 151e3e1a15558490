/*
 * Holds the decision payload for one route: the product type that was chosen, plus a JSON object
 * that maps each product type to its routing rule. getProductData reads one entry of that object
 * and turns it into a ProductData. CommonDecisionModule then uses that ProductData's destination
 * adapter and downgrade list to pick an adapter first and to pick again on downgrade. The plain
 * setters only assign fields, so the object reflects whatever values it was last given.
 */
package com.meituan.android.payrouter.decision.common;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.payrouter.utils.RouteMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Decision data common model
 */
@Keep
public class CommonDecideData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = -5485572131646650558L;
    public String productType;
    /**
     * Keyed by product type; getProductData expects each value to be an object holding a
     * "decisionType" string and a "downgradeList" array.
     */
    public JSONObject allData;

    public String getProductType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3647694)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3647694);
        }
        RouteMonitor.reportRoute("CommonDecideData", "getProductType");
        return productType;
    }

    public JSONObject getAllData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1750012)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1750012);
        }
        RouteMonitor.reportRoute("CommonDecideData", "getAllData");
        return allData;
    }

    public void setProductType(String str) {
        this.productType = str;
    }

    public void setAllData(JSONObject jSONObject) {
        this.allData = jSONObject;
    }

    public ProductData getProductData(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15439651)) {
            return (ProductData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15439651);
        }
        RouteMonitor.reportRoute("CommonDecideData", "getProductData");
        // An empty key or an absent allData gives null instead of an exception, so callers only
        // ever need a null check.
        if (TextUtils.isEmpty(str) || this.allData == null) {
            return null;
        }
        // Every parse error inside is caught and turned into null. For example, allData
        // {"p":{"decisionType":"a","downgradeList":["b","c"]}} with key "p" yields destination "a"
        // and list [b, c]. An entry lacking "decisionType" or "downgradeList" makes the org.json
        // getter throw, so the whole result becomes null rather than a partly filled ProductData.
        try {
            JSONObject optJSONObject = this.allData.optJSONObject(str);
            if (optJSONObject == null) {
                return null;
            }
            ProductData productData = new ProductData();
            productData.setDestAdapter(optJSONObject.getString("decisionType"));
            JSONArray jSONArray = optJSONObject.getJSONArray("downgradeList");
            if (jSONArray != null) {
                // The JSON array is read again through Gson as an ArrayList of strings, so the
                // stored list is a new list separate from the JSONObject it came from.
                productData.setDowngradeList((ArrayList) GsonUtils2.getFixedNumberGson().fromJson(jSONArray.toString(), new TypeToken<ArrayList<String>>() {
                }.getType()));
                return productData;
            }
            return productData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Routing rule for one product: decisionType names the adapter to try first, and downgradeList
     * gives the fallbacks in the order they are tried.
     */
    @Keep
    public static class ProductData implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final long serialVersionUID = -8491770053057948406L;
        public String decisionType;
        public List<String> downgradeList;

        public ProductData() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7934557)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7934557);
                return;
            }
            RouteMonitor.reportRoute("CommonDecideData-ProductData", "constructor");
        }

        public String getDestAdapter() {
            return this.decisionType;
        }

        public List<String> getDowngradeList() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6715682)) {
                return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6715682);
            }
            List<String> list = this.downgradeList;
            // A null list is returned as a new empty list that is not stored, so adding to the
            // returned list in that case changes nothing in this object.
            return list == null ? new ArrayList() : list;
        }

        public void setDestAdapter(String str) {
            this.decisionType = str;
        }

        public void setDowngradeList(List<String> list) {
            this.downgradeList = list;
        }
    }
}
