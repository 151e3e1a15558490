/*
 * Supplies a chat-input panel plugin whose view is a CommonWordsTabHost built from an order id and
 * pre-check info set beforehand. createPluginView builds that view and takes its listener, and
 * later close and hide events from the panel framework are forwarded to that listener. setOrderId
 * and setImPreCheck must be called before the view is created, since their values are read only at
 * that point.
 */
package com.meituan.android.qcsc.business.im.commonimpl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.im.common.ImCheckInfo;
import com.meituan.android.qcsc.util.QcscLogger;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;

public class QcsCommonWordsPlugin extends Plugin {

    public Context context;

    public String orderId;

    public CommonWordsListener listener;
    public ImCheckInfo imPreChecker;


    public QcsCommonWordsPlugin(Context context) {
        this(context, null);
    }

    public QcsCommonWordsPlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QcsCommonWordsPlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for createPluginView, which builds the tab host with this context rather than the
        // inflater's.
        this.context = context;
    }

    @Override
    public int getPluginIcon() {
        return R.drawable.qcsc_im_ic_keyboard;
    }

    @NonNull
    @Override
    public CharSequence getPluginName() {
        return null;
    }


    @Override
    public void onPluginClose() {
        // Null until createPluginView has run, so closing before the view exists skips the
        // callback.
        if (listener != null) {
            listener.onClose();
        }
        super.onPluginClose();
    }

    @Override
    public View createPluginView(LayoutInflater inflater, ViewGroup parent) {
        QcscLogger.log("QcsCommonWordsPlugin", "mOrderId->" + orderId);
        CommonWordsTabHost root = new CommonWordsTabHost(context, orderId, imPreChecker, parent);
        // Replaces any earlier listener, so only the most recently created view receives close and
        // hide events.
        listener = root.getListener();
        return root;
    }

    @Override
    public void onPluginHide() {
        if (listener != null) {
            listener.onHide();
        }
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public void setImPreCheck(ImCheckInfo imPreChecker){
        this.imPreChecker = imPreChecker;
    }
}
