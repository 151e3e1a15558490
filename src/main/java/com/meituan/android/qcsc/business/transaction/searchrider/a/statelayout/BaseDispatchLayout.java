package com.meituan.android.qcsc.business.transaction.searchrider.a.statelayout;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;

/**
 * The card shown while the order looks for a driver. A subclass builds its views in
 * {@link #init} (or in {@link #initView}, which the default init calls) and sets the cancel views
 * it has; the state methods that a card does not show do nothing.
 */
public abstract class BaseDispatchLayout extends LinearLayout {
    /** Fee types of a remote dispatch. */
    public static final int FEE_TYPE_DISPATCH = 1;
    public static final int FEE_TYPE_EXPAND = 2;

    public ViewGroup cancelLayout;
    public TextView cancelOrderView;
    public ViewGroup processingCancelLayout;
    public TextView cancelOrder;
    public TextView processingTitle;
    public View dispatchImmediately;
    public TextView titleText;
    public TextView cancelOrderText;
    public View dispatchLayout;

    public BaseDispatchLayout(Context context) {
        this(context, null);
    }

    public BaseDispatchLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDispatchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Builds the card: its views, then its listeners.
     */
    public void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        initView(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs, defStyleAttr, defStyleRes);
        bindListeners();
    }

    public void initView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    public void initViews(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    public void bindListeners() {
    }

    /**
     * The cancel button, whichever of the two names the card uses.
     */
    public TextView getCancelView() {
        if (cancelOrderView != null) {
            return cancelOrderView;
        }
        return cancelOrder != null ? cancelOrder : cancelOrderText;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        TextView cancelView = getCancelView();
        if (cancelView != null) {
            cancelView.setOnClickListener(listener);
        }
    }

    public void invalidateContent(int state) {
    }

    public void setViewData(SearchDriverStateViewData viewData) {
    }

    public SearchDriverStateViewData getSearchDriverStateViewData() {
        return null;
    }

    public void setWaitTime(String waitTime) {
    }

    public void showNormalWaitText(String value) {
    }

    public void showWaitTime(int minutes) {
    }

    public void showFee(int type, String fee, Activity activity) {
    }

    public void showDispatching() {
    }

    public void showExpanding(boolean expandTariff) {
    }

    public void showProcessing(boolean isInit) {
    }

    /**
     * How far the remote driver is and how soon he can come, for the remote dispatch offer; empty
     * when nothing is known.
     */
    public String formatDriverInfo(SearchDriverStateViewData.RemoteDriverInfo driverInfo) {
        if (driverInfo == null || driverInfo.distance <= 0) {
            return "";
        }
        String km = String.valueOf(Math.round(driverInfo.distance / 100.0) / 10.0);
        return getContext().getString(R.string.qcsc_call_driver_remote_driver_info, km, driverInfo.arriveMinutes);
    }

    /**
     * The name of a fee type, empty for an unknown type.
     */
    public String getFeeTypeText(int type) {
        if (type == FEE_TYPE_DISPATCH) {
            return getContext().getString(R.string.qcsc_remote_dispatch_fee_type_dispatch);
        }
        if (type == FEE_TYPE_EXPAND) {
            return getContext().getString(R.string.qcsc_remote_dispatch_fee_type_expand);
        }
        return "";
    }
}
