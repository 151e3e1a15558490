/*
 * Base class for actions that change a variable. It keeps the variable's name and an optional
 * index as Dynamic expressions. getModifyPath evaluates both against an ExpressionContext and
 * joins them into one path string. Subclasses supply the actual change.
 */
package com.meituan.android.dynamiclayout.vdom.eventlistener;

import android.text.TextUtils;

import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.vdom.Dynamic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class VariableModifyActionInfo extends ActionInfo {
    // Robust hotfix hook; when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;
    public Dynamic name;
    public Dynamic index;
    /**
     * As in the other actions, a patch that takes over the constructor returns before name and
     * index are assigned.
     */
    public VariableModifyActionInfo(Dynamic condition, Dynamic name, Dynamic index)   {
        super(condition);
        Object[] os = {condition, name, index};
        ChangeQuickRedirect changeQuickRedirect = VariableModifyActionInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "bb8ebe18dbff1ba34715347d632aa916",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "bb8ebe18dbff1ba34715347d632aa916");
            return;
        }
        this.index = index;
        this.name =  name;

    }

    public String getModifyPath(ExpressionContext context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = VariableModifyActionInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "9f5b4aa2bcb49716ee34fec947d4e715",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "9f5b4aa2bcb49716ee34fec947d4e715");
        }
        // The index is evaluated before the name. A null index means no index was resolved.
        Integer index = Dynamic.calculateExpression(this.index, context).asInteger();
        String path = Dynamic.calculateExpression(this.name, context).asString();
        // TextUtils.isEmpty treats both null and "" as empty, so such a path is returned unchanged
        // and never gets a bracketed index. For example, name "list" with index 2 gives "list[2]",
        // while name "list" with no index gives "list".
        if (index == null || TextUtils.isEmpty(path)) {
            return path;
        }
        return path + "[" + index + "]";
    }
}
