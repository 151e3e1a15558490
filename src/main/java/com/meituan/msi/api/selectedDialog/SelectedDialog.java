/*
 * Shows a full-width dialog of tappable text rows, one per SelectedItem, followed by a cancel row.
 * When the dialog is created, onCreate installs a vertical LinearLayout as its content and sets
 * the window animation. It then calls addItemViews, which walks the item list and hands each entry
 * to addItemView. A tapped row runs its item's listener if it has one and then dismisses the
 * dialog, so every choice closes it.
 */
package com.meituan.msi.api.selectedDialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.msi.runtime.R;
import com.meituan.msi.util.DisplayUtil;
import com.meituan.msi.view.FullWidthDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils2;

import java.util.List;

public class SelectedDialog extends FullWidthDialog {

    public static final String CANCEL_LABEL = "取消";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read once, in addItemViews, when the dialog is created; null is allowed and yields only the
     * cancel row.
     */
    public List<SelectedItem> items;

    public SelectedDialog(Activity activity, List<SelectedItem> items) {
        super(activity);
        Object[] os = {activity, items};
        ChangeQuickRedirect changeQuickRedirect = SelectedDialog.changeQuickRedirect;
        // Each method starts with this check: when PatchProxy reports a redirect for the call,
        // accessDispatch handles it and the rest of the body is skipped.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 16589280)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 16589280);
            return;
        }
        this.items = items;
    }

    public final void addItemView(ViewGroup viewGroup, final SelectedItem item) {
        Object[] os = {viewGroup, item};
        ChangeQuickRedirect changeQuickRedirect = SelectedDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 3327523)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 3327523);
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.msi_button_selector);
        textView.setGravity(Gravity.CENTER);
        // The text is copied when the row is built, so a later setText on the item does not change
        // a row already shown.
        textView.setText(item.getText());
        textView.setTextColor(ColorUtils2.parseColor("#222222", Color.rgb(34, 34, 34)));
        textView.setTextSize(1, 16.0f);
        textView.setWidth(-1);
        // Row height is fixed at 55 dp, converted to pixels for the current display.
        textView.setHeight(DisplayUtil.dpToPx(55.0f));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is fetched when the row is tapped, so a setListener call after the
                // dialog is built still takes effect; a null listener, as on the cancel row, just
                // closes the dialog.
                if (item.getListener() != null) {
                    item.getListener().onClick(v);
                }
                SelectedDialog.this.dismiss();
            }
        });
        // Rows span the parent's width (-1) and wrap their content height (-2).
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewGroup.addView(textView, layoutParams);
    }

    public final void addItemViews(ViewGroup viewGroup) {
        Object[] os = {viewGroup};
        ChangeQuickRedirect changeQuickRedirect = SelectedDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 11874183)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 11874183);
            return;
        }
        List<SelectedItem> items = this.items;
        if (items != null) {
            for (SelectedItem item : items) {
                addItemView(viewGroup, item);
            }
        }
        // Cancel is added last, so with items A and B the rows read A, B, cancel; with a null list
        // only cancel shows.
        addItemView(viewGroup, new SelectedItem(null, CANCEL_LABEL));
    }

    @Override
    @VisibleForTesting
    public void onCreate(Bundle savedInstanceState) {
        Object[] os = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = SelectedDialog.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1281387)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1281387);
            return;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The layout is installed before super.onCreate runs, and it is filled with rows only
        // after the window animation is set.
        setContentView(linearLayout);
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.MMPDialogShowAnimation);
        }
        addItemViews(linearLayout);
    }
}
