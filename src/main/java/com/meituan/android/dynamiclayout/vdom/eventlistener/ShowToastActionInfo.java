/*
 * Holds a toast action's message text and display duration as Dynamic expressions and resolves
 * them against an ExpressionContext when the action is handled. Each method first asks PatchProxy
 * whether an installed hotfix patch covers the call; if it does, the patch's result is returned
 * and the body is skipped. getTagName identifies this action by the tag "ShowToast".
 */
package com.meituan.android.dynamiclayout.vdom.eventlistener;

import android.support.annotation.Keep;

import com.meituan.android.dynamiclayout.expression.ExpressionContext;
import com.meituan.android.dynamiclayout.vdom.Dynamic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ShowToastActionInfo extends ActionInfo {
    // Robust hotfix hook; when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A fixed serialVersionUID keeps Java serialization of these objects from depending on a class
     * hash computed from the class's members.
     */
    public static final long serialVersionUID = -7039396144592093870L;

    public Dynamic text;
    public Dynamic duration;

    /**
     * The parent constructor, which receives condition, runs before the patch check. So when a
     * patch takes over, text and duration stay null unless the patch assigns them.
     */
    public ShowToastActionInfo(Dynamic condition, Dynamic text, Dynamic duration) {
        super(condition);
        Object[] os = {condition, text, duration};
        ChangeQuickRedirect changeQuickRedirect = ShowToastActionInfo.changeQuickRedirect;
        // isSupport reports whether a patch is installed for this method; accessDispatch then runs
        // the patched version in its place.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "809ed55dd6082f6d0657873274a5db01",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "809ed55dd6082f6d0657873274a5db01");
            return;
        }
        this.text = text;
        this.duration = duration;
    }

    public String getText(ExpressionContext context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = ShowToastActionInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "97edd3a2ca71e30bf3d76997fa022feb",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "97edd3a2ca71e30bf3d76997fa022feb");
        }
        // The text is resolved through the getValue helper inherited from ActionInfo and then
        // converted to a string.
        return getValue(text, context, true).asString();
    }

    public int getDuration(ExpressionContext context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = ShowToastActionInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2139f6538ac31d9bd79e576ec0620a96",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "2139f6538ac31d9bd79e576ec0620a96");
        }
        // Unlike the text, the duration is evaluated directly with Dynamic.calculateExpression.
        // The value -1 is passed to asInteger as its fallback.
        return Dynamic.calculateExpression(duration, context).asInteger(-1);
    }

    @Override
    public String getTagName() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ShowToastActionInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2f6d9221fb08e689780a655c5bf9212b",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "2f6d9221fb08e689780a655c5bf9212b");
        }
        return "ShowToast";
    }
}
