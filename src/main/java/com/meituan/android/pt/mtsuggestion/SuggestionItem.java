/*
 * Pairs a text string with a JSONObject of parameters, storing both as given without copying or
 * checking them.
 */
package com.meituan.android.pt.mtsuggestion;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class SuggestionItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String text;
    public JSONObject params;

    public SuggestionItem(String text, JSONObject params) {
        Object[] objArr = {text, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy takes the call, the constructor returns early and text and params stay
        // null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11110888)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11110888);
            return;
        }
        this.text = text;
        this.params = params;
    }
}
