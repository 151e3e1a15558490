package com.meituan.android.qcsc.business.order.enterprise;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.widget.dialog.BottomPanelDialog;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Bottom panel in which a rider picks personal or enterprise pay for an order. The caller builds
 * the content view and its holders, sets the choice and the enterprise status, and shows the panel.
 * The caller's hot-patch checks read the {@code changeQuickRedirect} fields here (no patch is set).
 */
public class EnterprisePayTypeDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int PAY_PERSONAL = 0;
    public static final int PAY_ENTERPRISE = 1;

    /** Enterprise pay needs a binding first: the bind link shows and the choice is off. */
    public static final int STATUS_UNBOUND = 1;
    /** Enterprise pay can be chosen; 3 (not for this ride) turns the choice off. */
    public static final int STATUS_AVAILABLE = 2;

    public final Context context;
    public boolean cancelable;
    public boolean showHeader;
    public String title;
    public OnPayWayChangeListener changeListener;
    public OnConfirmListener confirmListener;
    public String orderNo;
    public int payType;
    public BottomPanelDialog panelDialog;
    public View contentView;
    public PersonalPayHolder holderPersonal;
    public EnterprisePayHolder holderEnterprise;
    public LoadingHolder holderLoading;

    public interface OnPayWayChangeListener {
        void onPayWayChanged(int payWay);
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public EnterprisePayTypeDialog(Context context) {
        this.context = context;
    }

    /**
     * Marks the given pay way as chosen; a change is told to the change listener.
     */
    public void selectPayType(int type) {
        holderEnterprise.setSelected(type == PAY_ENTERPRISE);
        holderPersonal.setSelected(type != PAY_ENTERPRISE);
        if (payType != type) {
            payType = type;
            if (changeListener != null) {
                changeListener.onPayWayChanged(type);
            }
        }
    }

    /** The panel closed: the chosen pay way stands. */
    public void confirm() {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    public class PersonalPayHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final EnterprisePayTypeDialog dialog = EnterprisePayTypeDialog.this;
        public TextView tvPersonal;
        public ImageView ivSelectPersonal;
        public ImageView ivPersonal;

        public void setSelected(boolean selected) {
            ivSelectPersonal.setSelected(selected);
            tvPersonal.setSelected(selected);
        }
    }

    public class EnterprisePayHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final EnterprisePayTypeDialog dialog = EnterprisePayTypeDialog.this;
        public TextView tvEnterprise;
        public ImageView ivEnterprise;
        public ImageView ivSelectEnterprise;
        public TextView tvGoBind;
        public TextView tvBindTip;
        public int status = STATUS_AVAILABLE;

        public void setSelected(boolean selected) {
            ivSelectEnterprise.setSelected(selected);
            tvEnterprise.setSelected(selected);
        }

        public void setStatus(int status) {
            this.status = status;
            boolean available = status == STATUS_AVAILABLE;
            tvGoBind.setVisibility(status == STATUS_UNBOUND ? View.VISIBLE : View.GONE);
            ivSelectEnterprise.setVisibility(status == STATUS_UNBOUND ? View.GONE : View.VISIBLE);
            ivSelectEnterprise.setEnabled(available);
            tvEnterprise.setEnabled(available);
            ivEnterprise.setEnabled(available);
        }

        public void setTip(String tip) {
            tvBindTip.setText(tip);
            tvBindTip.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        }
    }

    public class LoadingHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View flLoadingLayout;
        public TextView tvMessage;
        public ImageView ivProgress;
    }
}
