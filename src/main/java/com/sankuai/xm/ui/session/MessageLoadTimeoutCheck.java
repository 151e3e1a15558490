/*
 * Decides what happens after message loading times out. The choice depends on the fragment's
 * account-error runnable, whether that error is marked shown, and whether DBProxy reports the
 * current uid as valid.
 */
package com.sankuai.xm.ui.session;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.account.AccountManager;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.ui.R;

public final class MessageLoadTimeoutCheck implements Runnable {
    public static ChangeQuickRedirect quickRedirect;
    public final SessionFragment fragment;

    public MessageLoadTimeoutCheck(SessionFragment sessionFragment) {
        this.fragment = sessionFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "24b481850e3a444b76b3c182e72b2cc9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "24b481850e3a444b76b3c182e72b2cc9", new Class[0], Void.TYPE);
        } else if (SessionFragment.getAccountErrorRunnable(this.fragment) == null || !SessionFragment.isAccountErrorShown(this.fragment) || DBProxy.getInstance().isUserValid(AccountManager.getInstance().getUid())) {
            // Inside this branch, a present runnable with the error shown means the uid checked
            // valid, so loadInitialMessages is called. Otherwise nothing happens.
            if (SessionFragment.getAccountErrorRunnable(this.fragment) != null && SessionFragment.isAccountErrorShown(this.fragment)) {
                SessionFragment.loadInitialMessages(this.fragment);
            }
        } else {
            ToastUtils.show(this.fragment.getContext(), R.string.xm_sdk_session_msg_load_time_out);
        }
    }
}
