/*
 * A menu item that is shown only when the user has an enterprise, and that holds a broadcast
 * receiver for enterprise bind and unbind notifications. On resume, a logged-in user gets an
 * update listener on the shared EnterpriseManager. Each update runs refreshEnterpriseState, which
 * shows the item and registers the receiver when an enterprise exists, or hides the item
 * otherwise. The receiver field allows at most one registration at a time, and onDestroy
 * unregisters it. Each method first offers the call to the Robust PatchProxy, and a redirect that
 * supports the call takes its place.
 */
package com.meituan.qcs.c.android.ui.menu.items;

import android.content.Context;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.order.enterprise.EnterpriseManager;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.client.android.ui.menu.MenuItem2;
import com.meituan.qcs.client.android.ui.menu.MenuItemViewFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonEnterpriseServiceItem extends MenuItem2 {
    /**
     * Redirect slot shared by all instances; PatchProxy consults it before each method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set before registration is tried and cleared by unregisterEnterpriseReceiver; while it is
     * non-null, registerEnterpriseReceiver does nothing, so at most one receiver is created.
     */
    public EnterpriseManager.EnterpriseBindBroadcastReceiver enterpriseReceiver;

    public CommonEnterpriseServiceItem(@NonNull Context context,
                                       @NonNull MenuItem2.MenuItemData menuItemData,
                                       MenuItemViewFactory menuItemViewFactory)
            {
        // The parent constructor runs before the patch check, so a supporting redirect runs in
        // addition to it and does not replace it.
        super(context, menuItemData, menuItemViewFactory);
        Object[] objArr = {context, menuItemData, menuItemViewFactory};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12649735)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12649735);
        }
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14565795)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14565795);
            return;
        }
        super.onResume();
        // Nothing is added when logged out, so refreshEnterpriseState is not triggered from this
        // resume.
        if (UserCenter.getInstance(this.context).isLogin()) {
            // Each resume while logged in adds a new listener, and each one routes updates to
            // refreshEnterpriseState.
            EnterpriseManager.getInstance().addCallback(new com.meituan.android.qcsc.business.order.enterprise.EnterpriseEventDispatcher.UpdateListener() {
                @Override
                public void update() {
                    CommonEnterpriseServiceItem.this.refreshEnterpriseState();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7764455)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7764455);
            return;
        }
        super.onDestroy();
        // Unregistering happens after the parent's teardown; it does nothing when no receiver is
        // held.
        unregisterEnterpriseReceiver();
    }

    // Shows the item and listens for bind/unbind broadcasts only while the enterprise state allows it.
    private void refreshEnterpriseState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11524061)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11524061);
            return;
        }
        // When there is no enterprise, only the item is hidden; a receiver that is already
        // registered stays registered until onDestroy.
        if (EnterpriseManager.getInstance().hasEnterprise()) {
            show();
            // Repeated refreshes reuse the existing receiver because registerEnterpriseReceiver
            // returns early when the field is set.
            registerEnterpriseReceiver();
            return;
        }
        hide();
    }

    public void registerEnterpriseReceiver() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15321007)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15321007);
        } else if (this.enterpriseReceiver == null) {
            // The field is assigned before registerReceiver, so even a failed registration leaves
            // it non-null, and later calls skip registering.
            this.enterpriseReceiver = new EnterpriseManager.EnterpriseBindBroadcastReceiver();
            try {
                IntentFilter intentFilter = new IntentFilter();
                // One filter covers both the bind and the unbind notification.
                intentFilter.addAction("QCS_C:QCSEnterpriseBindSuccessNotification");
                intentFilter.addAction("QCS_C:QCSEnterpriseUnBindSuccessNotification");
                this.context.registerReceiver(this.enterpriseReceiver, intentFilter);
            } catch (Exception e) {
                ErrorLogger errorLogger = ErrorLogger.Instance;
                errorLogger.logException(e, "com.meituan.qcs.c.android.ui.menu.items.CommonEnterpriseServiceItem",
                        "com.meituan.qcs.c.android.ui.menu.items.CommonEnterpriseServiceItem.registerReceiver()");
            }
        }
    }

    public void unregisterEnterpriseReceiver() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14428456)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14428456);
        } else if (this.enterpriseReceiver != null) {
            try {
                this.context.unregisterReceiver(this.enterpriseReceiver);
            } catch (Exception e) {
                ErrorLogger errorLogger = ErrorLogger.Instance;
                errorLogger.logException(e, "com.meituan.qcs.c.android.ui.menu.items.CommonEnterpriseServiceItem",
                        "com.meituan.qcs.c.android.ui.menu.items.CommonEnterpriseServiceItem.unRegisterReceiver()");
            }
            // Cleared even when unregistering threw, so a later register call creates and
            // registers a fresh receiver.
            this.enterpriseReceiver = null;
        }
    }
}
