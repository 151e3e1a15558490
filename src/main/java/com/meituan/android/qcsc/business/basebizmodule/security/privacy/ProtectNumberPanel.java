/*
 * Builds and shows a bottom panel that displays a phone number inside a string template and offers
 * confirm, update and close buttons. Callers set the number and listeners through the chained
 * setters, then call show. The first show inflates the views and builds the dialog, and later
 * calls reuse them. Every click handled by onClick runs the matching listener and then dismisses
 * the panel.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.privacy;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;

import java.util.HashMap;

public class ProtectNumberPanel implements View.OnClickListener{
    private BottomPanelDialog panelDialog;
    private Context context;
    private View.OnClickListener confirmListener;
    private View.OnClickListener updateListener;
    private TextView phoneText;
    private String phoneNumber;
    private View panelView;
    private boolean showUpdateButton;

    private View confirmButton;
    private RelativeLayout updateNumberLayout;
    private TextView updateNumberText;
    private ImageView closeButton;

    public ProtectNumberPanel(Context context) {
        this.context = context;
    }

    /**
     * Must be set before show whenever the template contains '#', because String.replace rejects a
     * null replacement.
     */
    public ProtectNumberPanel setPhoneNumber(String number) {
        this.phoneNumber = number;
        return this;
    }

    public ProtectNumberPanel setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public ProtectNumberPanel setUpdateListener(View.OnClickListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    public final void initViews() {
        panelView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.qcsc_layout_driver_protect_number_pannel, null);
        phoneText = panelView.findViewById(AppResources.IdRes2.phone_number);
        updateNumberLayout = panelView.findViewById(AppResources.IdRes2.rly_update_number);
        updateNumberText = panelView.findViewById(AppResources.IdRes2.update_number);
        confirmButton = panelView.findViewById(AppResources.IdRes2.confirm);
        closeButton = panelView.findViewById(AppResources.IdRes2.close_phone_dialog_btn);
        // This class handles all three buttons itself in onClick, which looks up the matching
        // listener by view id.
        updateNumberText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // INVISIBLE hides the update row but keeps its space in the layout. initViews runs only on
        // the first show, so a different flag on a later show does not change visibility.
        updateNumberLayout.setVisibility(showUpdateButton ? View.VISIBLE : View.INVISIBLE);
    }

    public BottomPanelDialog show(FragmentManager manager, String tag, boolean showUpdateButton) {
        // Returns null, without showing again, while the dialog is still added; callers must allow
        // for a null result.
        if (panelDialog != null && panelDialog.isAdded()) {
            return null;
        }
        // Stored before initViews so that the first build reads the requested visibility.
        this.showUpdateButton = showUpdateButton;
        if (panelDialog == null) {
            initViews();
            panelDialog = new QcscBottomPanelDialog.Builder()
                    .setDialogHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentView(panelView)
                    .setUseCustomView(true)
                    .setLifecycleListener(new BottomPanelDialog.LifecycleListener() {
                        @Override
                        public void onViewCreated2() {
                            String phoneNumber;
                            String content = context.getResources().getString(AppResources.StringRes2.qcsc_dialog_protect_num_text);
                            // String.replace substitutes every '#' in the template. A template
                            // without '#' is ignored and the bare number is shown.
                            if (content.contains("#")) {
                                phoneNumber = content.replace("#", ProtectNumberPanel.this.phoneNumber);
                            } else {
                                phoneNumber = ProtectNumberPanel.this.phoneNumber;
                            }
                            phoneText.setText(phoneNumber);
                        }

                        @Override
                        public void onDestroyView() {

                        }
                    })
                    .build();
            // The dialog is built once with this setting and reused by later show calls; closing
            // is left to the click handling in onClick.
            panelDialog.setCancelable(false);
        }

        panelDialog.show(manager, tag);
        return panelDialog;
    }

    @Override
    public void onClick(View v) {
        // Each listener is optional and receives the clicked view. Only the confirm branch also
        // sends a tracking event.
        if (v.getId() == AppResources.IdRes2.update_number) {
            if (updateListener != null) {
                updateListener.onClick(v);
            }

        } else if (v.getId() == AppResources.IdRes2.confirm) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            LxReporter.trackClickWithPageId("c_ouv6hj1t", "b_qcs_jnkrj0mh_mc", new HashMap<>());

        } else if (v.getId() == AppResources.IdRes2.close_phone_dialog_btn) {
            if (panelDialog != null) {
                panelDialog.dismiss();
            }
        }
        // Runs after any branch, so the panel closes after every handled click, including update
        // and confirm.
        if (panelDialog != null) {
            panelDialog.dismiss();
        }
    }

}
