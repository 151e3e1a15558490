/*
 * Shows the real-name certification guide on a transparent dialog style and fills the title, tip,
 * agreement link and submit button from a RealNameGuide. The submit button closes the dialog, then
 * passes the guide's submit url and the params given at construction to the listener. The activity
 * is kept so the agreement link can open its page in a web view.
 */
package com.meituan.android.pay.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.pay.R;
import com.meituan.android.pay.model.bean.RealNameGuide;
import com.meituan.android.paybase.dialog.BaseDialog;
import com.meituan.android.paybase.utils.WebNavigator;

import java.util.HashMap;

/**
 * The real-name certification guide of the pay flow: its title, tip and agreement, and a button
 * that hands the guide's submit url with the certification parameters to the pay screen.
 */
public class RealNameActivityController extends BaseDialog {

    /**
     * The pay screen that submits the certification.
     */
    public interface OnClickSubmitButtonListener {
        /**
         * params is the same map that was passed to the constructor, unchanged by the dialog.
         */
        void onClickSubmitButton(String submitUrl, HashMap<String, String> params);
    }

    private final Activity activity;
    private final OnClickSubmitButtonListener listener;
    private final RealNameGuide guide;
    private final HashMap<String, String> params;

    public RealNameActivityController(Activity activity, OnClickSubmitButtonListener listener,
                                      RealNameGuide guide, HashMap<String, String> params) {
        // Both the style and the layout come from this module's resources.
        super(activity, R.style.mpay__transparent_dialog);
        this.activity = activity;
        this.listener = listener;
        this.guide = guide;
        this.params = params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the null check, so a null guide still shows the layout with its
        // default texts and no click handlers.
        setContentView(R.layout.mpay__real_name_guide_dialog);
        if (guide == null) {
            return;
        }
        ((TextView) findViewById(R.id.mpay__real_name_guide_title)).setText(guide.getPageTitle());
        ((TextView) findViewById(R.id.mpay__real_name_guide_tip)).setText(guide.getPageTip());
        TextView agreement = (TextView) findViewById(R.id.mpay__real_name_guide_agreement);
        // Without an agreement name, the agreement line is hidden and opens nothing.
        if (TextUtils.isEmpty(guide.getAgreementName())) {
            agreement.setVisibility(View.GONE);
        } else {
            agreement.setText(guide.getAgreementName());
            // Tapping the name opens the guide's agreement url over the same activity.
            agreement.setOnClickListener(v -> WebNavigator.openUrl(activity, guide.getAgreementUrl()));
        }
        TextView submit = (TextView) findViewById(R.id.mpay__real_name_guide_submit);
        submit.setText(guide.getButtonText());
        submit.setOnClickListener(v -> {
            // The dialog closes before the listener runs, so the listener can open the next page
            // without this dialog on top.
            dismiss();
            // With a null listener, a tap only closes the dialog.
            if (listener != null) {
                listener.onClickSubmitButton(guide.getSubmitUrl(), params);
            }
        });
    }
}
