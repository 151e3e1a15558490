/*
 * Decides whether the cashier should open as an H5 page or natively, based on a DowngradeBean
 * carried in the "downgrade_message" intent extra. fromIntent creates a helper holding the intent
 * and calls resolveDowngrade straight away, and the getters then expose the decision. The result
 * is native unless the bean asks for "h5" and also supplies a non-empty degrade URL.
 */
package com.meituan.android.cashier.hybridwrapper.result;

import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.hybridcashier.downgrade.DowngradeBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DowngradeHelper {

    public static final String TYPE_H5 = "h5";
    public static final String TYPE_NATIVE = "native";

    public static ChangeQuickRedirect changeQuickRedirect;
    public Intent intent;

    public String cashierType;
    public String degradeUrl;

    public DowngradeHelper(Intent intent) {
        // When PatchProxy reports support for this member, the call is dispatched through
        // changeQuickRedirect and the body below does not run; the same guard opens each method in
        // these files.
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 9737910)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 9737910);
            return;
        }
        this.intent = intent;
        // Native is the default, so getCashierType returns "native" if resolveDowngrade is never
        // called or finds nothing usable.
        this.cashierType = TYPE_NATIVE;
    }

    public final DowngradeHelper resolveDowngrade() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11588570)) {
            return (DowngradeHelper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11588570);
        }
        // A null intent keeps the defaults: type "native" and a null URL.
        if (intent == null) {
            return this;
        }

        Object extra = intent.getSerializableExtra("downgrade_message");
        if (extra instanceof DowngradeBean) {
            DowngradeBean downgradeBean = (DowngradeBean) extra;
            // Both conditions are required. For example, a bean with type "h5" and an empty URL
            // falls through to native.
            if (TYPE_H5.equals(downgradeBean.getCashierType()) && !TextUtils
                    .isEmpty(downgradeBean.getDegradeUrl())) {
                cashierType = TYPE_H5;
                degradeUrl = downgradeBean.getDegradeUrl();
                return this;
            }
        }

        // Reached when the extra is missing, is not a DowngradeBean, or does not qualify as H5.
        // Resetting both fields also overwrites any H5 result from an earlier call.
        cashierType = TYPE_NATIVE;
        degradeUrl = null;
        return this;
    }

    public static DowngradeHelper fromIntent(Intent data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 3304430)) {
            return (DowngradeHelper) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 3304430);
        }
        return new DowngradeHelper(data).resolveDowngrade();
    }

    public String getCashierType() {
        return cashierType;
    }

    public String getDegradeUrl() {
        return degradeUrl;
    }
}
