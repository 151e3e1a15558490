/*
 * Click handler for the new-messages button: it moves the list to the bottom of the loaded
 * messages and hides the button.
 */
package com.sankuai.xm.ui.session;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NewMessagesClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    public final SessionFragment fragment;

    public NewMessagesClickListener(SessionFragment sessionFragment) {
        this.fragment = sessionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "dd09df906822ad64c9456c8ed7812447", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "dd09df906822ad64c9456c8ed7812447", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The message count is passed as the position to reach the end of the list.
        // setVisibility(8) is View.GONE, so the button also stops taking layout space.
        this.fragment.messageListView.setSelection(SessionFragment.getMessages(this.fragment).size());
        SessionFragment.getUnreadNewButton(this.fragment).setVisibility(8);
    }
}
