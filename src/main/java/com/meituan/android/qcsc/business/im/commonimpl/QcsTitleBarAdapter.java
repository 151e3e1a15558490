/*
 * Builds a custom chat title bar with a title, a back button and a call-phone area. createView
 * inflates the layout into the given parent and wires the views through bindViews. Back finishes
 * the hosting activity when one is set; tapping the call area calls release on the session
 * callback.
 */
package com.meituan.android.qcsc.business.im.commonimpl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.im.common.ChatSessionCallback;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;

public class QcsTitleBarAdapter extends DefaultTitleBarAdapter {

    public String title;
    public View callPhoneLayout;
    public TextView driverNameView;
    public ImageView backButton;
    public ChatSessionCallback callback;

    public QcsTitleBarAdapter(String title, ChatSessionCallback callback) {
        this.title = title;
        this.callback = callback;
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        // Attaching to the parent means the returned view is the parent itself, and bindViews
        // finds the children inside it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.qcsc_layout_im_custom_titlebar, viewGroup, true);
        bindViews(rootView, context);
        return rootView;
    }

    public final void bindViews(View root, Context context) {
        backButton = (ImageView) root.findViewById(R.id.im_back_button);
        driverNameView = (TextView) root.findViewById(R.id.im_driver_name);
        callPhoneLayout = root.findViewById(R.id.layout_call_phone);
        backButton.setOnClickListener(v -> onBackClicked(v));
        // Falls back to a default page title for null or empty input, and stores it so later reads
        // see the fallback.
        if(TextUtils.isEmpty(title)){
            title = context.getString(R.string.qcsc_im_default_session_page_title);
        }

        driverNameView.setText(title);

        callPhoneLayout.setOnClickListener(v -> onCallPhoneClicked(v));
    }

    private void onBackClicked(View v) {
        // activity comes from the base adapter; with none set, back does nothing.
        if (activity != null) {
            activity.finish();
        }
    }

    private void onCallPhoneClicked(View v) {
        if (callback != null) {
            callback.release();
        }

    }


}
