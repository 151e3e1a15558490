/*
 * Shows a popup for an operation (promotion) and reports impressions, clicks and feedback for it.
 * onCreate sets the dialog style and then calls restoreArguments, which loads the operation data,
 * area, order and page ids from saved state or arguments, and closes the popup when no data
 * arrives. onSaveInstanceState writes the same keys back. onCreateView inflates the shell, wires
 * the close button to reportAndDismiss, and tells the home or preview module and the web bridge
 * that a popup is showing. submitFeedback reads the first place's data to set the ad id and type
 * that a later close click reports, and posts a feedback request. onDismiss calls the external
 * listener and then releases the template.
 */
package com.meituan.android.qcsc.business.operation.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.home.HomeBizModule;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateController;
import com.meituan.android.qcsc.business.network.api.IOperationService;
import com.meituan.android.qcsc.business.operation.model.Operation;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.templates.TemplateView;
import com.meituan.android.qcsc.business.operation.util.OperationUtils;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.KNBPublishUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.widget.dialog.QcscDialogFragment;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.DefaultSubscriber;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.UserCenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import rx.schedulers.Schedulers;

public class DLOperationDialogFragment extends QcscDialogFragment {
    public static final String OPERATION_DATA_KEY = "dl_operation_data";
    public static final String ORDER_ID_KEY = "dl_order_id";
    public static final String PAGE_CID_KEY = "dl_page_cid";
    public static final String PAGE_BUTTON_BID_KEY = "dl_page_button_bid";
    public static final String AREA_ID_KEY = "dl_aread_id";
    public static final String FLEXBOX_SHOWN_NOTIFICATION_KEY = "QCS_C:FlexboxHadShownNotification";

    public OperationData mOperationData;
    public int mAreadId;
    public String mOrderId;
    public String mPageCid;
    public String mPageButtonBid;
    public TemplateView mTemplate;
    /**
     * Both stay 0 until submitFeedback parses at least one operation, so a close click before that
     * reports ad_id 0 and type 0.
     */
    public int mAdId = 0;
    public int mType = 0;

    public DialogInterface.OnDismissListener mDismissListener;

    public Set<Integer> mReportedIds = new HashSet<>();

    private void reportAndDismiss(View view) {
        // When the host activity is gone, nothing is reported and nothing is dismissed.
        if (!IntentUtils.isActivityAlive(getActivity())) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", mOrderId);
        params.put("ad_id", mAdId);
        params.put("type", mType);
        LxReporter.trackClickWithPageId(mPageCid, mPageButtonBid, params);

        // The state-loss variant does not throw if the fragment's state has already been saved.
        dismissAllowingStateLoss();
    }

    /**
     * Arguments are read after saved state, so any arguments bundle that is present overrides it.
     * A key missing from the bundle read last yields null, or 0 for the area, even if the other
     * bundle held a value.
     */
    public final void restoreArguments(Bundle savedInstance, Bundle arguments) {
        if (savedInstance != null) {
            mOperationData = savedInstance.getParcelable(OPERATION_DATA_KEY);
            mAreadId = savedInstance.getInt(AREA_ID_KEY);
            mOrderId = savedInstance.getString(ORDER_ID_KEY);
            mPageCid = savedInstance.getString(PAGE_CID_KEY);
            mPageButtonBid = savedInstance.getString(PAGE_BUTTON_BID_KEY);
        }
        if (arguments != null) {
            mOperationData = arguments.getParcelable(OPERATION_DATA_KEY);
            mAreadId = arguments.getInt(AREA_ID_KEY);
            mOrderId = arguments.getString(ORDER_ID_KEY);
            mPageCid = arguments.getString(PAGE_CID_KEY);
            mPageButtonBid = arguments.getString(PAGE_BUTTON_BID_KEY);
        }
        // Without operation data there is nothing to render, so the popup closes itself at once.
        if (mOperationData == null){
            QcscLogUtil.logWithExtra("dynamic_layout", "dialog_no_data", "mOperationData == null", "mAreadId=" + mAreadId +"  mOrderId=" + mOrderId);
            dismissAllowingStateLoss();
        }
        else {
            QcscLogUtil.logMessage("dynamic_layout", "dialog_no_data");
        }
    }

    /**
     * Expects mOperationData to hold at least one place. It acts only when the first place has
     * placeType 1 and the user is logged in, and otherwise does nothing.
     */
    public final void submitFeedback(int bannerId) {
        OperationPlaceData placeData = mOperationData.places.get(0);
        if (placeData != null && placeData.placeType == 1
                && UserCenter.getInstance(ContextSingleton.getContext()).isLogin()) {
            Type type = new TypeToken<ArrayList<Operation>>(){}.getType();
            // The place's data is parsed as a JSON list of Operation. A null or empty result is
            // logged together with the raw data and the area and order ids.
            ArrayList<Operation> operations = (ArrayList<Operation>) OperationUtils.parseJsonToType(placeData.data, type);
            if (null != operations && !operations.isEmpty()) {
                Map<String, Object> params = new HashMap<>();
                if (!TextUtils.isEmpty(mOrderId)) {
                    params.put("orderId", mOrderId);
                }
                params.put("areaId", mAreadId);
                params.put("placeId", placeData.placeId);
                Map<String, Object> paramsMap = new HashMap<>();
                // The banner id is sent as a string inside a JSON object, so bannerId 7 becomes
                // businessInfo {"bannerId":"7"}.
                paramsMap.put("bannerId", String.valueOf(bannerId));

                // Only the first operation is used to set the ad id and show type that
                // reportAndDismiss sends.
                mAdId = operations.get(0).operationId;
                mType = operations.get(0).showType;
                params.put("businessInfo", GsonHelper.getGson().toJson(paramsMap));
                // The request is sent on the io scheduler with a DefaultSubscriber, and nothing
                // here reads its result.
                ApiManager.getInstance().getApi(IOperationService.class).feedback(params)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new DefaultSubscriber<>());
                QcscLogUtil.logMessage("dynamic_layout", "dialog_feedback_data_to_array_fail");
            } else {
                QcscLogUtil.logWithExtra("dynamic_layout", "dialog_feedback_data_to_array_fail", "placeData.data to array fail", "placeData.data=" + GsonHelper.getGson().toJson(placeData.data) + " mAreadId=" + mAreadId + " mOrderId=" + mOrderId);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, AppResources.StyleRes2.QcscTheme_Slow_NoTitle);
        restoreArguments(savedInstanceState, getArguments());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Null or empty strings and a zero area are not written, so after recreation they read
        // back as null or 0, the same as if they had never been set.
        super.onSaveInstanceState(outState);
        if (mOperationData != null) {
            outState.putParcelable(OPERATION_DATA_KEY, mOperationData);
        }
        if (!TextUtils.isEmpty(mPageCid)) {
            outState.putString(PAGE_CID_KEY, mPageCid);
        }
        if (!TextUtils.isEmpty(mOrderId)) {
            outState.putString(ORDER_ID_KEY, mOrderId);
        }
        if (!TextUtils.isEmpty(mPageButtonBid)) {
            outState.putString(PAGE_BUTTON_BID_KEY, mPageButtonBid);
        }
        if (mAreadId != 0) {
            outState.putInt(AREA_ID_KEY, mAreadId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window uses a 0.6 dim and ignores touches outside the dialog, so outside taps do not
        // close the popup.
        getDialog().getWindow().setWindowAnimations(AppResources.StyleRes2.QcscDialogSlowAnim);
        getDialog().getWindow().setDimAmount(0.6f);
        getDialog().setCanceledOnTouchOutside(false);

        View contentView = inflater.inflate(AppResources.LayoutRes2.qcsc_dialog_homepage_operation, container, false);
        contentView.findViewById(AppResources.IdRes2.operation_btn_close).setOnClickListener(this::reportAndDismiss);
        ViewGroup templateContainer = contentView.findViewById(AppResources.IdRes2.fl_dy_container);

        // Only the HOME and PREVIEW page states are notified, and other states skip the module
        // call.
        if (PageStateController.currentState == PageState.HOME) {
            HomeBizModule.Instance.notifyHomePopupShown();
        } else if (PageStateController.currentState == PageState.PREVIEW) {
            HomeBizModule.Instance.notifyPreviewPopupShown();
        }
        KNBPublishUtils.publishAction("QCS:QCSPresubmitPopEventShowNotification");

        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The external listener runs first, then the template view is told to release its
        // resources if one was attached.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
        if (mTemplate != null) {
            mTemplate.onDestroy();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

}
