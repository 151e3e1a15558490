/*
 * Marks a remove action on a variable. It reuses VariableModifyActionInfo for the name and type
 * expressions and adds only its tag name, "Remove".
 */
package com.meituan.android.dynamiclayout.vdom.eventlistener;

import android.support.annotation.Keep;

import com.meituan.android.dynamiclayout.vdom.Dynamic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class RemoveActionInfo extends VariableModifyActionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 8619329460670293639L;

    public RemoveActionInfo(Dynamic origin, Dynamic name, Dynamic type) {
        super(origin, name, type);
        Object[] objArr = {origin, name, type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "604ad69d6b752391878aa35aa32a1b04", 4611686018427387904L)) {
            // Unlike the sibling constructors, there is no return after the dispatch, but no
            // statements follow it. The patched and unpatched paths therefore end the same way
            // once super has run.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "604ad69d6b752391878aa35aa32a1b04");
        }
    }

    @Override
    public String getTagName() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "3e309bd7ad6b928ead4fdd8e09baed1e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "3e309bd7ad6b928ead4fdd8e09baed1e");
        }
        // The fixed tag name for this action kind.
        return "Remove";
    }
}
