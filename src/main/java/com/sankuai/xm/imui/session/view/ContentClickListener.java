/*
 * Handles a tap on a message's content by first passing a report type derived from the message
 * type to ClickReporter and logging the tap. In edit mode it then forwards the tap to the row's
 * check box. Otherwise it offers the tap to the view's message click listener and uses the view's
 * own handling when that listener declines.
 */
package com.sankuai.xm.imui.session.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.imui.common.report.ClickReporter;
import com.sankuai.xm.imui.session.SessionHelper;
import com.sankuai.xm.log.Logger;

public final class ContentClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BaseCommonView baseCommonView;

    public ContentClickListener(BaseCommonView baseCommonView) {
        this.baseCommonView = baseCommonView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int reportType = ClickReporter.getReportType(this.baseCommonView.entity.message.getMsgType());
        ClickReporter.report(reportType, this.baseCommonView.tag);
        Logger.log("session_click", "%s::dealVCard::%s %s", this.baseCommonView.tag, Integer.valueOf(reportType), this.baseCommonView.tag);
        // Edit mode only reroutes the tap when a check box exists; without one, the tap goes
        // through the normal listener path below.
        if (SessionHelper.getInstance(this.baseCommonView.getContext()).isEditMode() && this.baseCommonView.checkBox != null) {
            this.baseCommonView.checkBox.performClick();
        } else if (!this.baseCommonView.messageClickListener.onClick(this.baseCommonView, this.baseCommonView.entity)) {
            // Reached only when the message click listener returns false, meaning it did not
            // consume the tap.
            this.baseCommonView.handleClick(this.baseCommonView.contentView);
        }
    }
}
