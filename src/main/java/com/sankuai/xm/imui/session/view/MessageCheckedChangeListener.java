package com.sankuai.xm.imui.session.view;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.imui.session.event.SessionEvents;

/**
 * Keeps the entity's checked flag in step with the check box and announces each change.
 */
public final class MessageCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BaseCommonView baseCommonView;

    public MessageCheckedChangeListener(BaseCommonView baseCommonView) {
        this.baseCommonView = baseCommonView;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Only a real change updates the entity and posts an event, so re-setting the same state
        // during binding posts nothing.
        if (this.baseCommonView.entity.checked != z) {
            this.baseCommonView.entity.checked = z;
            // The event carries the new state and the bound message id so listeners can track
            // which messages are selected.
            SessionHelper.getInstance(this.baseCommonView.getContext()).post(SessionEvents.CheckedEvent.create(z, this.baseCommonView.getMessage().id));
        }
    }
}
