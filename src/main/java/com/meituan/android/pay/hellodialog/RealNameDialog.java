/*
 * Dialog that shows a title, a tip, two real-name info rows and one or two action buttons, all
 * taken from a DisplayDialog. The constructor stores the data and the listener, sizes the window,
 * then calls bindData to fill the layout. With two or more buttons, the first two become the left
 * and right buttons. A click calls RealNameListener.onButtonClick only when that button's action
 * string is non-empty, then dismisses the dialog. With fewer than two buttons, only the right
 * button remains, and it just dismisses.
 */
package com.meituan.android.pay.hellodialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.meituan.android.pay.PayResources;
import com.meituan.android.pay.model.bean.ActionButton;
import com.meituan.android.pay.model.bean.DisplayDialog;
import com.meituan.android.pay.model.bean.RealNameInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class RealNameDialog extends Dialog {
    /**
     * Patch hook: when PatchProxy reports support for a call, the call is dispatched to it and the
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read by bindData, so it is assigned before bindData runs in the constructor.
     */
    public DisplayDialog displayDialog;
    public RealNameListener listener;

    public interface RealNameListener {
        void onButtonClick(RealNameDialog dialog);
    }

    public RealNameDialog(@NonNull Context context, @NonNull DisplayDialog displayDialog, RealNameListener realNameListener) {
        super(context, PayResources.style.paycommon__transparent_dialog);
        Object[] objArr = {context, displayDialog, realNameListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7522687)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7522687);
            return;
        }
        this.displayDialog = displayDialog;
        this.listener = realNameListener;
        View inflate = LayoutInflater.from(context).inflate(PayResources.layout.mpay__real_name_dialog, null);
        // The width is 83.3% of the display width; for example, 720 px gives (int)(720 × 0.833) =
        // 599 px. The height is WRAP_CONTENT (-2).
        int width = (int) (((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth() * 0.833d);
        setContentView(inflate, new ViewGroup.LayoutParams(width, -2));
        bindData();
    }

    private void onLeftButtonClick(List<ActionButton> list, View view) {
        Object[] objArr = {list, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13683013)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13683013);
            return;
        }
        RealNameListener realNameListener = this.listener;
        // Index 0 is valid because bindData attaches this handler only when the list has at least
        // two entries. The listener receives only the dialog, not which button was clicked.
        if (realNameListener != null && !TextUtils.isEmpty(list.get(0).getButtonAction())) {
            realNameListener.onButtonClick(this);
        }
        dismiss();
    }

    private void onRightButtonClick(List<ActionButton> list, View view) {
        Object[] objArr = {list, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9058315)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9058315);
            return;
        }
        RealNameListener realNameListener = this.listener;
        // Index 1 is valid for the same reason as the left button. The dialog is dismissed whether
        // or not the listener was called.
        if (realNameListener != null && !TextUtils.isEmpty(list.get(1).getButtonAction())) {
            realNameListener.onButtonClick(this);
        }
        dismiss();
    }

    /**
     * Used when there are fewer than two buttons. It never calls the listener.
     */
    private void onSingleButtonClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5399497)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5399497);
        } else {
            dismiss();
        }
    }

    public final void bindData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7402931)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7402931);
            return;
        }
        DisplayDialog displayDialog = this.displayDialog;
        ((TextView) findViewById(PayResources.id.title)).setText(displayDialog.getTitle());
        ((TextView) findViewById(PayResources.id.tip)).setText(displayDialog.getTip());
        List<RealNameInfo> realNameInfo = displayDialog.getRealNameInfo();
        // The info block is shown only for two or more entries, and only entries 0 and 1 are read.
        // With a single entry, the whole block is hidden (GONE, 8) instead of showing one row.
        if (realNameInfo == null || realNameInfo.size() <= 1) {
            findViewById(PayResources.id.real_name_infos).setVisibility(8);
        } else {
            ((TextView) findViewById(PayResources.id.info_name1)).setText(realNameInfo.get(0).getName());
            ((TextView) findViewById(PayResources.id.info_content1)).setText(realNameInfo.get(0).getMsg());
            // A mark view is made VISIBLE (0) only when its mark text is non-empty. Otherwise it
            // keeps the visibility set in the layout.
            if (!TextUtils.isEmpty(realNameInfo.get(0).getMark())) {
                findViewById(PayResources.id.mark1).setVisibility(0);
                ((TextView) findViewById(PayResources.id.mark1)).setText(realNameInfo.get(0).getMark());
            }
            ((TextView) findViewById(PayResources.id.info_name2)).setText(realNameInfo.get(1).getName());
            ((TextView) findViewById(PayResources.id.info_content2)).setText(realNameInfo.get(1).getMsg());
            if (!TextUtils.isEmpty(realNameInfo.get(1).getMark())) {
                findViewById(PayResources.id.mark2).setVisibility(0);
                ((TextView) findViewById(PayResources.id.mark2)).setText(realNameInfo.get(1).getMark());
            }
        }
        List<ActionButton> buttons = displayDialog.getButtons();
        // With fewer than two buttons, the divider and the left button are hidden, and the right
        // button keeps its layout text and only dismisses.
        if (buttons == null || buttons.size() <= 1) {
            findViewById(PayResources.id.alert_divider).setVisibility(8);
            findViewById(PayResources.id.left_btn).setVisibility(8);
            findViewById(PayResources.id.right_btn).setOnClickListener(view -> onSingleButtonClick(view));
            return;
        }
        // Only the first two buttons are bound; any further entries are ignored.
        TextView textView = (TextView) findViewById(PayResources.id.left_btn);
        textView.setText(buttons.get(0).getButtonName());
        textView.setOnClickListener(view -> onLeftButtonClick(buttons, view));
        TextView textView2 = (TextView) findViewById(PayResources.id.right_btn);
        textView2.setText(buttons.get(1).getButtonName());
        textView2.setOnClickListener(view -> onRightButtonClick(buttons, view));
    }
}
