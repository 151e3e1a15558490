/*
 * Shows a page tip whose text DeskDataHelper.getPageTip builds from the container's context and
 * the desk data. hide() adds the tip layout under the mpay__desk_tip tag, or makes it visible
 * again. show() writes the text into the page_tip view, and reset() hides the tagged layout.
 * Together, refreshComponent shows the tip when text exists and hides it otherwise.
 */
package com.meituan.android.pay.desk.component.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.desk.R;
import com.meituan.android.pay.desk.component.DeskComponent;
import com.meituan.android.pay.desk.component.data.DeskData;
import com.meituan.android.pay.desk.component.data.DeskDataHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 页面文案
 */
public class PageTipComponent implements DeskComponent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the context for the tip lookup and holds every view this component changes.
     */
    public LinearLayout container;
    public DeskData deskData;

    public PageTipComponent(LinearLayout container, DeskData deskData) {
        Object[] objArr = {container, deskData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15734713)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15734713);
            return;
        }
        this.container = container;
        this.deskData = deskData;
    }

    @Override
    public boolean isShowing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14067673)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14067673);
        } else {
            // Fetches the tip again instead of storing it, so each refresh reflects the current
            // desk data. TextUtils.isEmpty treats null and empty text alike as nothing to show.
            return !TextUtils.isEmpty(DeskDataHelper.getPageTip(container.getContext(), deskData));
        }
    }

    @Override
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5301508)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5301508);
            return;
        }
        // A null container ends the call without changes.
        if (container == null) {
            return;
        }
        String pageTip = DeskDataHelper.getPageTip(container.getContext(), deskData);
        TextView pageTipView = (TextView) container.findViewById(R.id.page_tip);
        // An empty tip leaves the view's text and visibility untouched; only reset() hides it.
        if (!TextUtils.isEmpty(pageTip)) {
            pageTipView.setText(pageTip);
            pageTipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6041960)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6041960);
        } else {
            // Hides the tip layout that hide() added; does nothing if it was never added.
            DeskViewUtils.hideTaggedView(container, R.id.mpay__desk_tip);
        }
    }

    @Override
    public void hide() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13231989)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13231989);
        } else {
            // Adds the password page tip layout tagged mpay__desk_tip once, or makes it visible
            // again after reset() hid it.
            DeskViewUtils.inflateTaggedView(container, R.id.mpay__desk_tip, R.layout.paycommon__password_page_tip);
        }
    }
}
