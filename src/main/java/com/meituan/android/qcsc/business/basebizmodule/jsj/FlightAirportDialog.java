/*
 * Bottom panel dialog that requests five suggested POIs in a city from the location API, shows
 * their names in a wheel picker and hands the chosen one to a Listener. The views are built in
 * onCreate. The city id, name and preselected POI id are read from the arguments in onViewCreated,
 * and loadSuggestPois then shows the loading state and starts the request. updatePicker turns the
 * result into either the filled picker or a retry view. A new city from onActivityResult, or the
 * retry button, runs the same load again. Requests are tracked in suggestSubscription and the
 * composite, and onDismiss cancels them, which happens before the listener hears of a choice.
 */
package com.meituan.android.qcsc.business.basebizmodule.jsj;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.model.location.SuggestResponse;
import com.meituan.android.qcsc.business.network.api.ILocationService;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.business.widget.dialog.QcscBottomPanelDialog;
import com.meituan.android.qcsc.business.widget.wheelpicker.WheelPicker;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FlightAirportDialog extends QcscBottomPanelDialog {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Argument keys read in onViewCreated for the city id, the city name and the POI id to
     * preselect.
     */
    public static final String CITY_ID_KEY = "cityId";
    public static final String CITY_NAME_KEY = "cityName";
    public static final String POI_ID_KEY = "poiId";

    /**
     * City whose airports are requested. An empty value is sent as "0", and onActivityResult can
     * replace it.
     */
    public String cityId;
    /**
     * Id of the POI to preselect in the picker when the results arrive.
     */
    public String poiId;
    public String cityName;

    /**
     * Most recent suggestion request. It is also added to subscriptions, so dismissing the dialog
     * cancels it.
     */
    public Subscription suggestSubscription;
    public CompositeSubscription subscriptions;//更好地管理右多个Subscription

    public View loadingView;
    public View retryView;
    public TextView titleView2;
    public TextView okButton;
    /**
     * Shows the POI names in the same order as suggestResult.suggestPois, so its current position
     * indexes that list in onOkClicked.
     */
    public WheelPicker picker;

    /**
     * suggestPois 搜索结果
     */
    public SuggestResponse suggestResult;

    public Listener listener;

    /**
     * Callbacks to the host. onSelected gets the chosen POI with mCityId and mCityName filled in
     * by updatePicker; onClose fires only from the close button, not after OK.
     */
    public interface Listener {

        void onSelected(SuggestPoi poi);

        void onClose();
    }

    public FlightAirportDialog() {
        // Most methods here start with this PatchProxy check: if a replacement is registered, the
        // call is dispatched to it and the body below does not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14528735)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 14528735);
            return;
        }
        subscriptions = new CompositeSubscription();//更好地管理右多个Subscription
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 6842593)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this,
                    changeQuickRedirect, 6842593);
            return;
        }
        super.onCreate(savedInstanceState);
        // Views are built here, before onViewCreated reads the arguments, so the title set in
        // initViews shows whatever cityName held at that time. showLoading sets the title again
        // once the arguments are read.
        initViews();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, 3980260)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this,
                    changeQuickRedirect, 3980260);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the fields keep any values set earlier, and loadSuggestPois then falls
        // back to city id "0".
        if (getArguments() != null) {
            cityId = getArguments().getString(CITY_ID_KEY);
            cityName = getArguments().getString(CITY_NAME_KEY);
            poiId = getArguments().getString(POI_ID_KEY);
        }
        loadSuggestPois();
    }

    /**
     * The base fragment is the dialog's dismiss listener, so the cleanup runs here. Dismissing drops
     * the pending request so that no callback touches the views afterwards. clear() rather than
     * unsubscribe() leaves the composite usable if the dialog is shown again.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (suggestSubscription != null && !suggestSubscription.isUnsubscribed()) {
            suggestSubscription.unsubscribe();
        }
        subscriptions.clear();
    }

    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15947023)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 15947023);
            return;
        }
        // Inflated without a parent and handed to the base panel through setPendingContent.
        View contentView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.qcsc_dialog_select_airport, null, false);
        loadingView = contentView.findViewById(AppResources.IdRes2.fl_data_loading);
        retryView = contentView.findViewById(AppResources.IdRes2.rl_net_retry);

        titleView2 = (TextView) contentView.findViewById(AppResources.IdRes2.qcsc_dialog_card_title);
        titleView2.setText(cityName);
        titleView2.setCompoundDrawablePadding(ScreenUtils.dp2px(getContext(), 3.0F));
        titleView2.setOnClickListener(v -> onTitleClicked(v));

        TextView summaryView = (TextView) contentView.findViewById(AppResources.IdRes2.qcsc_dialog_card_summary);
        summaryView.setText(getString(AppResources.StringRes2.qcsc_flight_airport_subtitle));

        okButton = (TextView) contentView.findViewById(AppResources.IdRes2.qcsc_dialog_button_ok);
        okButton.setText(AppResources.StringRes2.qcsc_ok);

        picker = (WheelPicker) contentView.findViewById(AppResources.IdRes2.qcsc_dialog_picker);

        contentView.findViewById(AppResources.IdRes2.btn_jsj_close).setOnClickListener(v -> onCloseClicked(v));

        setTitleBarHidden(true);
        setPendingContent(contentView);
        setDialogHeight(getContext().getResources().getDimensionPixelOffset(AppResources.DimenRes2.qcsc_flight_airport_dialog_height));
        setCloseHidden(false);
        // With cancelable off, a back press or an outside tap does not dismiss the dialog; only OK
        // and the close button do.
        setCancelable(false);
        okButton.setOnClickListener(v -> onOkClicked(v));
        contentView.findViewById(AppResources.IdRes2.btn_retry).setOnClickListener(v -> onRetryClicked(v));

    }

    public final void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15881482)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 15881482);
            return;
        }
        // Hides the picker, OK and retry while a request runs. The title is refreshed because
        // cityName may have changed in onActivityResult.
        okButton.setVisibility(View.GONE);
        picker.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        titleView2.setText(cityName);
    }

    public void loadSuggestPois() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15931281)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 15931281);
            return;
        }

        showLoading();

        if (TextUtils.isEmpty(cityId)) {
            cityId = "0";
        }

        // Requests 5 suggestions with zero coordinates, so only the city id and the user position
        // json drive the result. Each call cancels the previous request and removes it from
        // subscriptions; the current one stays there and is cleared on dismiss.
        if (suggestSubscription != null) {
            subscriptions.remove(suggestSubscription);
        }
        suggestSubscription = ApiManager.getInstance().getApi(ILocationService.class)
                .getSuggestPoiForDestination(0.0, 0.0, 5, "" + cityId,
                        ComUserPosition.getInstance().getPositionJson().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberAdapter<SuggestResponse>() {
                    @Override
                    public void onSuccess(final SuggestResponse response) {

                        // A null response changes nothing, so the loading view stays shown.
                        if (response != null) {
                            suggestResult = response;
                            updatePicker(true);
                        }
                    }

                    @Override
                    public void onApiError(final QcsNetworkException t) {
                        // Any API error switches to the retry view.
                        updatePicker(false);
                    }
                });
        subscriptions.add(suggestSubscription);
    }

    public final void showContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12082787)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 12082787);
            return;
        }
        // Does not touch retryView; it relies on showLoading having hidden it before the request.
        okButton.setVisibility(View.VISIBLE);
        picker.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public final void updatePicker(boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 6510960)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this,
                    changeQuickRedirect, 6510960);
            return;
        }
        // Success needs a non-empty list. Each POI gets the dialog's city id and name, and the POI
        // whose poiId equals the field becomes selected. Example: ids "11", "22", "33" with poiId
        // "22" select position 1. A null poiId becomes the text "null", and with no match position
        // 0 is used. If several POIs match, the last one wins.
        if (isSuccess && suggestResult != null && suggestResult.suggestPois != null && suggestResult.suggestPois.size() > 0) {
            showContent();
            List<String> pickerData = new ArrayList<>();
            int selectedPosition = 0;
            for (int i = 0; i < suggestResult.suggestPois.size(); i++) {
                pickerData.add(suggestResult.suggestPois.get(i).name);
                suggestResult.suggestPois.get(i).mCityId = cityId;
                suggestResult.suggestPois.get(i).mCityName = cityName;

                if (("" + poiId).equals(suggestResult.suggestPois.get(i).poiId)) {
                    selectedPosition = i;
                }
            }
            picker.setData(pickerData);
            picker.setSelectedItemPosition(selectedPosition);
        } else {
            // A failure or an empty list swaps the loading view for retry. The picker and OK stay
            // hidden from showLoading.
            loadingView.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 9495359)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                    changeQuickRedirect, 9495359);
            return;
        }
        // The super call and the result handling sit between the PrivacyAop before and after
        // calls. A JSONException is caught here, so the after call still runs.
        PrivacyAop.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getExtras() != null) {
            // Expects a JSON string under "resultData". Example: {"cityName":"X","cityId":10} sets
            // cityName to "X" and cityId to "10", then reloads. A missing name becomes an empty
            // string, and a missing or non-numeric id becomes "0".
            String search = data.getExtras().getString("resultData");
            if (!TextUtils.isEmpty(search)) {
                try {
                    JSONObject jsonObject = new JSONObject(search);
                    cityName = jsonObject.optString("cityName");
                    cityId = "" + jsonObject.optInt("cityId");
                    loadSuggestPois();
                } catch (JSONException e) {
                    // On bad JSON the city stays as it was and no reload happens.
                    ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.basebizmodule.jsj.FlightAirportDialog",
                            "com.meituan.android.qcsc.business.basebizmodule.jsj.FlightAirportDialog.onActivityResult(int,int,android.content.Intent)");
                    QcscLogUtil.logWithExtra("flight", "json_parse_error", "FlightAirportDialog::onActivityResult():JSONException", Log.getStackTraceString(e));
                    e.printStackTrace();
                }
            }
        }
        PrivacyAop.afterActivityResult();
    }

    public static void onTitleClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, 10147357)) {
            PatchProxy.accessDispatch(new Object[]{view}, null,
                    changeQuickRedirect, 10147357);
            return;
        }
    }

    private void onOkClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 15848635)) {
            PatchProxy.accessDispatch(new Object[]{view}, this,
                    changeQuickRedirect, 15848635);
            return;
        }
        // Dismissing first runs onDismiss, which cancels pending requests, before the listener
        // runs. OK is only visible after updatePicker has filled the picker, so the picker
        // position indexes suggestPois.
        dismiss();
        if (listener != null && suggestResult != null && suggestResult.suggestPois != null && suggestResult.suggestPois.size() > 0) {
            listener.onSelected(suggestResult.suggestPois.get(picker.getCurrentItemPosition()));
        }
    }

    private void onRetryClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 7046666)) {
            PatchProxy.accessDispatch(new Object[]{view}, this,
                    changeQuickRedirect, 7046666);
            return;
        }
        // Reloads for the current cityId and cityName.
        loadSuggestPois();
    }

    private void onCloseClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 6352182)) {
            PatchProxy.accessDispatch(new Object[]{view}, this,
                    changeQuickRedirect, 6352182);
            return;
        }
        // The listener hears of the close before the dialog dismisses.
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }

    /**
     * May be set to null; each callback site checks for null.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
