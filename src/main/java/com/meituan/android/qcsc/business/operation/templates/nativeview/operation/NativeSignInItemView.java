/*
 * Inflates the sign-in item layout into this RelativeLayout and keeps its sign button, red-packet
 * icon and text, amount container and amount text in public fields for callers to fill.
 */
package com.meituan.android.qcsc.business.operation.templates.nativeview.operation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;

public class NativeSignInItemView extends RelativeLayout {

    public View rootView;
    public ImageView signButton;
    public ImageView redPacketIcon;
    public TextView redPacketText;
    public View amountLayout;
    public TextView amountText;

    public NativeSignInItemView(Context context) {
        this(context, null);
    }

    public NativeSignInItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeSignInItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the child fields are set once construction finishes,
        // whichever constructor is used.
        initViews(context);
    }

    public void initViews(Context context) {
        // With this view as root and attachToRoot true, the layout's children are added to this
        // view and the returned root is this view, so the lookups below search this view's own
        // subtree.
        rootView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.qcsc_operation_sub_item_signin, this, true);
        signButton = rootView.findViewById(AppResources.IdRes2.iv_operation_sign_btn);
        redPacketIcon = rootView.findViewById(AppResources.IdRes2.iv_operation_red_packet);
        redPacketText = rootView.findViewById(AppResources.IdRes2.tv_operation_red_text);
        amountLayout = rootView.findViewById(AppResources.IdRes2.rl_operation_amount);
        amountText = rootView.findViewById(AppResources.IdRes2.tv_operation_amount);
    }
}
