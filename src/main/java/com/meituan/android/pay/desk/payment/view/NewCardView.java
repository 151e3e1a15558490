/*
 * A BankSelectedView variant whose name text comes from an optional MTNewCardBean set through
 * setMtNewCardBean. When no bean or title is available, it falls back to a string resource.
 */
package com.meituan.android.pay.desk.payment.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.meituan.android.pay.common.payment.bean.MTNewCardBean;
import com.meituan.android.pay.desk.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NewCardView extends BankSelectedView {
    // Hot-patch hook, looked up by name by the patching framework
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setMtNewCardBean is called; getNameText reads it on every call and treats null as
     * "no title".
     */
    public MTNewCardBean newCardBean;
    public NewCardView(Context context) {
        super(context);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11846044)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11846044);
        }
    }

    public NewCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15304555)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15304555);
        }
    }

    @Override
    public String getNameText() {
        Object[] args = new Object[0];
        // When PatchProxy reports a registered replacement, its result is returned and the body
        // below is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6675044)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6675044);
        }
        // A null bean, a null title and an empty title all fall through to the resource string.
        if(newCardBean != null && !TextUtils.isEmpty(newCardBean.getCommonTitle()))
            return newCardBean.getCommonTitle();
        return getContext().getResources().getString(R.string.mpay__add_newcard);
    }

    /**
     * Only stores the bean; the new title is used the next time getNameText runs.
     */
    public void setMtNewCardBean(MTNewCardBean bean) {
        newCardBean = bean;
    }
}
