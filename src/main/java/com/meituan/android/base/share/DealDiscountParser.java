/*
 * Turns a JSON array string into a list of DealDiscount objects, one per array element, with tag,
 * logo, longtitle and infourl read as required keys and color, festival and shorttag as optional
 * ones. A null or empty string gives an empty list, and a malformed array or element stops parsing
 * early.
 */
package com.meituan.android.base.share;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.DealDiscount;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealDiscountParser {

    /**
     * Changed By robust
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<DealDiscount> parseDealDiscounts(String discount) {
        // When changeQuickRedirect reports support for this method id, accessDispatch handles the
        // call and its result is returned instead of running the body below.
        if (PatchProxy.isSupport(new Object[]{discount}, null, changeQuickRedirect, 16193231)) {
            return (List<DealDiscount>) PatchProxy.accessDispatch(new Object[]{discount}, null, changeQuickRedirect, 16193231);
        } else {
            List<DealDiscount> list = new ArrayList<DealDiscount>();
            if (TextUtils.isEmpty(discount)) {
                return list;
            } else {
                try {
                    JSONArray array = new JSONArray(discount);
                    int l = array.length();
                    for (int index = 0; index < l; index++) {
                        // getJSONObject throws JSONException when the element is not an object,
                        // which ends the loop at that index.
                        JSONObject jsonObject = array.getJSONObject(index);
                        DealDiscount dealDiscount = new DealDiscount();
                        // getString throws when a required key is absent, so the half-filled
                        // dealDiscount is dropped and the loop stops; optString on the last three
                        // keys yields "" instead of throwing.
                        dealDiscount.tag = jsonObject.getString("tag");
                        dealDiscount.logo = jsonObject.getString("logo");
                        dealDiscount.longTitle = jsonObject.getString("longtitle");
                        dealDiscount.infoUrl = jsonObject.getString("infourl");
                        dealDiscount.color = jsonObject.optString("color");
                        dealDiscount.festival = jsonObject.optString("festival");
                        dealDiscount.shortTag = jsonObject.optString("shorttag");
                        list.add(dealDiscount);
                    }
                    return list;
                } catch (JSONException ignored) {
                }
            }
            // On a parse error the entries read so far are returned
            return list;
        }
    }
}
