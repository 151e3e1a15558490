/*
 * Builds and shows a bottom-panel confirmation dialog with a body text, a cancel button and an OK
 * button. createSimpleDialog and createDismissibleDialog pack their loose arguments into a
 * DialogOptions and pass them to createConfirmDialog. createConfirmDialog inflates the layout,
 * applies the options, builds the panel and shows it through the activity's support fragment
 * manager. The cancel button goes through handleButtonClick, which runs the optional cancel
 * listener and then dismisses. The OK button dismisses only when options.autoDismiss is set.
 */
package com.meituan.android.qcsc.business.widget.dialog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConfirmDialogHelper {
    /**
     * When PatchProxy.isSupport reports a redirect for a call, the method passes its arguments to
     * PatchProxy.accessDispatch and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void handleButtonClick(DialogOptions options, BottomPanelDialog dialog, View view) {
        Object[] objArr = {options, dialog, view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6331713)) {
            // A null options or listener only skips the callback; the dismiss below still runs, so
            // cancel closes the dialog whatever autoDismiss says.
            if (options != null && options.cancelListener != null) {
                options.cancelListener.onClick(view);
            }
            dialog.dismiss();
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6331713);
    }

    public static BottomPanelDialog createConfirmDialog(Activity activity, String title, CharSequence body, String confirm, View.OnClickListener confirmListener, String tag, DialogOptions options) {
        Object[] objArr = {activity, title, body, confirm, confirmListener, tag, options};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        FragmentManager fragmentManager = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7575048)) {
            return (BottomPanelDialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7575048);
        } else if (!IntentUtils.isActivityAlive(activity)) {
            return null;
        } else {
            View bodyView = activity.getLayoutInflater().inflate(R.layout.qcsc_dialog_confirm, null, false);
            TextView bodyText = (TextView) bodyView.findViewById(R.id.qcsc_dialog_body_text);
            TextView cancelText = (TextView) bodyView.findViewById(R.id.qcsc_dialog_button_cancel);
            TextView okText = (TextView) bodyView.findViewById(R.id.qcsc_dialog_button_ok);
            bodyText.setAllCaps(false);
            bodyText.setText(body);
            // The size is applied only when setTextSize has put the flag bit in options.flags;
            // assigning options.textSize directly leaves the layout's size in place.
            if (!(options == null || !options.hasFlag(1))) {
                bodyText.setTextSize((float) options.textSize);
            }
            // An empty confirm or cancel text keeps the button label defined in the layout.
            if (!TextUtils.isEmpty(confirm)) {
                okText.setText(confirm);
            }
            if (!(options == null || TextUtils.isEmpty(options.cancelText))) {
                cancelText.setText(options.cancelText);
            }
            BottomPanelDialog.PanelBuilder builder = new QcscBottomPanelDialog.Builder();
            // An empty or null title hides the title bar instead of showing a blank one.
            if (!TextUtils.isEmpty(title)) {
                builder.setTitleBarHidden(false);
                builder.setTitle(title);
            } else {
                builder.setTitleBarHidden(true);
            }
            builder.setContentView(bodyView);
            // The panel height is fixed at 230 dp, converted to pixels for this activity's display
            // density.
            builder.setDialogHeight(ScreenUtils.dp2px(activity, 230.0f));
            builder.setCloseHidden(true);
            BottomPanelDialog bottomSheet = builder.build();
            // The listeners are attached after build so that both can capture the built dialog.
            cancelText.setOnClickListener(view -> handleButtonClick(options, bottomSheet, view));
            okText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissal comes before the confirm callback; with null options the dialog
                    // stays open and the caller must dismiss it.
                    if (options != null && options.autoDismiss) {
                        bottomSheet.dismiss();
                    }
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });
            // Only a FragmentActivity can show the panel; for any other activity the dialog is
            // built and returned but never shown.
            if (activity instanceof FragmentActivity) {
                fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            }
            if (fragmentManager != null) {
                bottomSheet.show(fragmentManager, tag);
            }
            return bottomSheet;
        }
    }

    public static BottomPanelDialog createSimpleDialog(Activity activity, String title, CharSequence body, String cancelTile, String okTitle, View.OnClickListener cancelListener, View.OnClickListener listener, String tag) {
        Object[] objArr = {activity, title, body, cancelTile, okTitle, cancelListener, listener, tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7279353)) {
            return (BottomPanelDialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7279353);
        }
        // A new DialogOptions starts with autoDismiss true and no flags, so this dialog closes on
        // OK and keeps the layout's body text size.
        DialogOptions options = new DialogOptions();
        options.cancelListener = cancelListener;
        options.cancelText = cancelTile;
        return createConfirmDialog(activity, title, body, okTitle, listener, tag, options);
    }

    public static BottomPanelDialog createDismissibleDialog(Activity activity, String title, CharSequence body, String cancelTile, String okTitle, View.OnClickListener cancelListener, View.OnClickListener listener, boolean autoDismiss, String tag) {
        // The boolean goes into the argument array as a Byte of 1 or 0.
        Object[] objArr = {activity, title, body, cancelTile, okTitle, cancelListener, listener, new Byte(autoDismiss ? (byte) 1 : (byte) 0), tag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3153080)) {
            return (BottomPanelDialog) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3153080);
        }
        DialogOptions options = new DialogOptions();
        options.cancelListener = cancelListener;
        options.cancelText = cancelTile;
        // Passing false keeps the dialog open after OK, so the caller must dismiss the returned
        // dialog itself; cancel still dismisses.
        options.autoDismiss = autoDismiss;
        return createConfirmDialog(activity, title, body, okTitle, listener, tag, options);
    }
}
