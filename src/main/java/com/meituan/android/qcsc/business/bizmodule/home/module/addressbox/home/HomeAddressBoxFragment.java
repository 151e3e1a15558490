/*
 * Runs the home-screen address box, where the user picks a departure and a destination. User
 * actions and location changes go to a HomeAddressBoxPresenter, which createPresenter returns and
 * each call casts to HomeAddressBoxContract.Presenter. The presenter calls back into this
 * fragment, which passes results on to an AddressBoxListener, shows priority-ranked tips under the
 * departure field and finally fills OrderManager. The order of setup matters: newInstance stores
 * the arguments and the picker manager, and onViewCreated wires the views, inits the presenter,
 * registers on the EventBus and applies any preset destination. After that, onStart starts
 * builder2, and onDetach stops it and unregisters.
 */
package com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.analytics.event.Analytics;
import com.meituan.android.qcsc.analytics.eventbus.BusSubscriber;
import com.meituan.android.qcsc.analytics.eventbus.EventBus;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.manager.AddressBox2Builder;
import com.meituan.android.qcsc.business.bizmodule.home.manager.HomePickerViewManager;
import com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.AddressBoxContract;
import com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.BaseAddressBoxFragment;
import com.meituan.android.qcsc.business.config.ConfigManager2;
import com.meituan.android.qcsc.business.model.location.DestinationSuggest;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.LocationPermission;
import com.meituan.android.qcsc.business.model.location.LocationResult;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.business.util.LocationUtils2;
import com.meituan.qcs.android.location.client.DeviceLocation;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;

import java.util.HashMap;
import java.util.Map;

public class HomeAddressBoxFragment extends BaseAddressBoxFragment implements
        BusSubscriber,
        AddressBox2Builder.OnPickerVisibilityListener,
        HomeAddressBoxContract.View {

    /**
     * Held only in this field and not in the arguments Bundle, so a fragment the system rebuilds
     * with the no-arg constructor has it null; most uses check for null.
     */
    private HomePickerViewManager pickerViewManager;
    /**
     * Owner callbacks set through setListener; every use checks it for null first.
     */
    private AddressBoxListener listener2;
    /**
     * Together with searchSource, poiRequestId and sourceKind, collected from search results and
     * suggestion clicks, then copied into OrderManager by the private submitOrder.
     */
    private String requestId;
    private String searchSource;
    private String poiRequestId;
    private String sourceKind;

    /**
     * When null, submitOrder sends empty departure and destination texts.
     */
    private SuggestPoi currentSuggestPoi;

    private TextView departureTipView;

    private LinearLayout suggestDestDialog;
    private TextView suggestDestText;
    /**
     * Last suggestion shown by showSuggestDest, used when the suggestion card is clicked.
     */
    private DestinationSuggest suggestion;

    /**
     * Set to true by markResumed and cleared again in every onResume.
     */
    private boolean suppressed;

    /**
     * Priority of the departure tip now shown, where a smaller number wins and 50 means the reset
     * state. For example, starting at 50, onTipUpdate(30, ...) shows its tip and sets this to 30.
     * A later onTipUpdate(40, ...) is then ignored because 40 > 30, until onTipTimeout(30) or
     * resetDeparture puts it back to 50.
     */
    private int threshold = 50;

    /**
     * Last result from onPendingLocation, replayed with force by canSelectDeparture.
     */
    private LocationResult pendingLocation;

    protected AddressBox2Builder builder2;

    protected View departureView2;
    protected View destinationView2;

    /**
     * Zero coordinates and an empty address make loadArgument skip the preset destination.
     */
    public static HomeAddressBoxFragment newInstance(HomePickerViewManager pickerViewManager) {
        return newInstance(pickerViewManager, 0d, 0d, "");
    }

    /**
     * The three argument keys written here are the ones loadArgument reads back.
     */
    public static HomeAddressBoxFragment newInstance(HomePickerViewManager pickerViewManager,
                                                     double toLat, double toLng, String address) {
        HomeAddressBoxFragment instance = new HomeAddressBoxFragment();
        Bundle args = new Bundle();
        args.putDouble("extra_arg_to_lat", toLat);
        args.putDouble("extra_arg_to_lng", toLng);
        args.putString("extra_arg_to_address", address);
        instance.setArguments(args);
        instance.pickerViewManager = pickerViewManager;
        return instance;
    }

    public final void setListener(AddressBoxListener listener) {
        this.listener2 = listener;
    }

    public final void refresh() {
        ((HomeAddressBoxContract.Presenter) presenter).refresh();
    }

    public final void updateLocation2(GeoLocation geoLocation) {
        ((HomeAddressBoxContract.Presenter) presenter).updateLocation(geoLocation);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.qcsc_fragment_home_address_box, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        departureTipView = (TextView) view.findViewById(R.id.tv_departure_tip);
        departureTipView.setVisibility(View.GONE);
        suggestDestDialog = (LinearLayout) view.findViewById(R.id.ll_suggest_dest_dialog);
        suggestDestText = (TextView) view.findViewById(R.id.tv_suggest_dest);

        suggestDestDialog.setOnClickListener(this);
        view.findViewById(R.id.iv_suggest_dest_close_btn).setOnClickListener(this);

        // Created here rather than in onStart, because onStart calls start on it and onDetach
        // calls stop.
        this.builder2 = new AddressBox2Builder(getContext(), this);

        this.departureView2 = view.findViewById(R.id.qcsc_departure_click_view);
        this.destinationView2 = view.findViewById(R.id.qcsc_destination_click_view);

        // The larger click areas forward their clicks to the address text views
        this.departureView2.setOnClickListener(v -> departureView.callOnClick());
        this.destinationView2.setOnClickListener(v -> destinationView.callOnClick());

        // Only tints the larger click area while the finger is down; returning false leaves the
        // event to the view, so its click still fires.
        departureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        departureView2.setBackgroundResource(R.color.qcsc_bg_address_label);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        departureView2.setBackgroundResource(R.drawable.qcsc_bg_home_address_label);
                        break;
                }
                return false;
            }
        });

        // Same pressed-state tinting as the departure view, applied to the destination click area.
        destinationView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        destinationView2.setBackgroundResource(R.color.qcsc_bg_address_label);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        destinationView2.setBackgroundResource(R.drawable.qcsc_bg_home_address_label);
                        break;
                }
                return false;
            }
        });

        ((HomeAddressBoxContract.Presenter) presenter).init();

        // Paired with the unregister in onDetach.
        EventBus.getInstance().register(this);

        // Done last, once the presenter is initialised.
        loadArgument();
    }

    @Override
    public final void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public final void setSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }

    @Override
    public final String getSearchSource() {
        return this.searchSource;
    }

    @Override
    public void onStart() {
        super.onStart();

        this.builder2.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag that markResumed sets.
        suppressed = false;
    }

    /**
     * Applies the destination preset from newInstance. It returns with no change when there are no
     * arguments, when the address is empty, or when the point is outside the service area.
     * GeoLocation.create takes longitude before latitude.
     */
    private void loadArgument() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        double toLat = args.getDouble("extra_arg_to_lat");
        double toLng = args.getDouble("extra_arg_to_lng");
        String toAddress = args.getString("extra_arg_to_address");

        if (TextUtils.isEmpty(toAddress) || !LocationUtils2.isInService(new LatLng(toLat, toLng))) {
            return;
        }

        GeoLocation geoLocation = GeoLocation.create(toLng, toLat, toAddress);
        updateLocation(geoLocation);
    }

    @Override
    public final void markResumed() {
        suppressed = true;
    }

    public final boolean isSuppressed() {
        return ((HomeAddressBoxContract.Presenter) presenter).isSuppressed();
    }

    public final void updateSearchSource(String searchSource) {
        this.searchSource = searchSource;
    }

    /**
     * Wraps the map center in a DeviceLocation with accuracy and altitude 0 and sends it to the
     * presenter as a non-mock location of type 4; a null position is ignored.
     */
    public final void updateMapCenter(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        DeviceLocation deviceLocation = new DeviceLocation("latLng");
        deviceLocation.setLatitude(latLng.latitude);
        deviceLocation.setLongitude(latLng.longitude);
        deviceLocation.setAccuracy(0);
        deviceLocation.setAltitude(0);
        ((HomeAddressBoxContract.Presenter) presenter).dispatchLocation(deviceLocation, false, 4);
    }

    public final void dispatchLocation(DeviceLocation deviceLocation,
                                       boolean isMock, int type) {
        ((HomeAddressBoxContract.Presenter) presenter).dispatchLocation(deviceLocation, isMock, type);
    }

    public final void moveMapTo(LatLng latLng) {
        ((HomeAddressBoxContract.Presenter) presenter).moveMapTo(latLng);
    }

    @Override
    public final AddressBoxContract.Presenter createPresenter() {
        return new HomeAddressBoxPresenter();
    }

    /**
     * Any tip of priority 30 is cleared first. When the result carries a non-zero strategy, it
     * picks searchSource: for example 64 becomes "word_search" and 16 becomes "company_search".
     * Values not listed, and 0, keep the previous searchSource. The base class then handles the
     * destination, and only after that is the listener told.
     */
    @Override
    public final void onDestinationResult(GeoLocation destination, Intent resultData) {
        onTipTimeout(30);
        if (resultData != null) {
            requestId = resultData.getStringExtra("extra_search_poi_request_id");
            int resultStrategy = resultData.getIntExtra("extra_search_poi_result_strategy", 0);
            if (resultStrategy != 0) {
                // Map the search result strategy to the search source tag
                switch (resultStrategy) {
                    case 2:
                        searchSource = "sug_search";
                        break;
                    case 4:
                    case 64:
                    case 128:
                        searchSource = "word_search";
                        break;
                    case 8:
                        searchSource = "home_search";
                        break;
                    case 16:
                        searchSource = "company_search";
                        break;
                    case 32:
                        searchSource = "sug_commend";
                        break;
                }
            }

        }
        super.onDestinationResult(destination, resultData);

        if (listener2 != null) {
            listener2.onLocationSelected(destination);
        }
    }

    @Override
    public final void onDepartureResult(GeoLocation departure, Intent data) {
        if (listener2 != null) {
            listener2.onLocationPicked(departure);
        }

        this.poiRequestId = data.getStringExtra("extra_search_poi_request_id");
        this.sourceKind = resolveSearchSource(data);
        super.onDepartureResult(departure, data);
    }

    /**
     * The base class handles its own clicks first. A click on the suggestion card stamps
     * sourceKind and poiRequestId from the suggestion, so a following order carries them, and then
     * hands the suggestion to the presenter.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_suggest_dest_dialog) {
            if (suggestion != null) {
                sourceKind = "main_guess";
                poiRequestId = suggestion.requestId;
                ((HomeAddressBoxContract.Presenter) presenter).onSuggestSelected(suggestion);
                Map<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("end_address", suggestion.address);
                Analytics.track(this, "", hashMap);
            }
        } else if (id == R.id.iv_suggest_dest_close_btn) {
            hideSuggestDest();
        }
    }

    @Override
    public final void onDestinationClick() {
        Analytics.track(this, "");
    }

    /**
     * Besides hiding the card, sets the suppression flag through a static call on
     * AddressBox2Builder, so it is not tied to this instance's builder.
     */
    @Override
    public final void hideSuggestDest() {
        suggestDestDialog.setVisibility(View.GONE);
        AddressBox2Builder.setSuppressed(true);
    }

    @Override
    public final void onSuggestShown() {
        ((HomeAddressBoxContract.Presenter) presenter).onSuggestShown();
    }

    @Override
    public final void onSuggestDismissed() {
        hideSuggestDest();
    }

    /**
     * Ignored when the suggestion is null, has no address, or the fragment is not attached.
     * Otherwise it shows the card and keeps the suggestion for the click handler.
     */
    @Override
    public final void showSuggestDest(DestinationSuggest suggest) {
        if (suggest == null || TextUtils.isEmpty(suggest.address) || !isAdded()) {
            return;
        }
        suggestDestDialog.setVisibility(View.VISIBLE);
        suggestDestText.setText(
                getResources().getString(R.string.qcsc_suggest_dest_tip, suggest.address));
        suggestion = suggest;
        Map<String, Object> msg = new HashMap<String, Object>();
        msg.put("", suggest.address);
        Analytics.track(this, "", msg, "");
    }

    /**
     * The second tracking event is sent only while a departure tip is visible, and the tip text is
     * attached only when it is non-empty.
     */
    @Override
    public final void onDepartureClick() {
        Analytics.track(this, "");
        if (departureTipView.getVisibility() == View.VISIBLE) {
            Map<String, Object> hashMap = new HashMap<String, Object>();
            if (departureTipView != null && !TextUtils.isEmpty(departureTipView.getText())) {
                hashMap.put("title", departureTipView.getText());
            }
            Analytics.track(this, "", hashMap);
        }
    }

    /**
     * An empty text falls back to the current-location label instead of leaving the field blank.
     */
    @Override
    public final void setDepartureText(String text) {
        super.setDepartureText(text);
        if (TextUtils.isEmpty(text)) {
            departureView.setText(getString(R.string.qcsc_home_current_location));
        }
    }

    /**
     * Without a given tip, the default message is used with priority 10, or the
     * not-in-departure-city message with priority 20. The picker shows it by that priority, and
     * the listener receives the error either way.
     */
    @Override
    public final void onServiceError(LocationPermission error, String tip) {
        int tipType = 10;
        if (TextUtils.isEmpty(tip)) {
            if (error == LocationPermission.USER_NEED_IN_FROM_CITY) {
                tip = getString(R.string.qcsc_call_driver_not_in_departure);
                tipType = 20;
            } else {
                tip = getString(R.string.qcsc_call_driver_no_service);
            }
        }

        if (this.pickerViewManager != null) {
            this.pickerViewManager.showTipsWithPriority(tipType, tip, false);
        }

        if (listener2 != null) {
            listener2.onError(error);
        }
    }

    @Override
    public final void onServiceAllowed() {
        if (listener2 != null) {
            listener2.onError(LocationPermission.ALLOWED);
        }
    }

    @Override
    public final void onLocationResult(boolean supportTaxi, GeoLocation geoLocation) {
        if (listener2 != null) {
            listener2.onSelectionResult(supportTaxi, geoLocation);
        }
    }

    /**
     * Returns the tip priority to 50 so any later tip can show, clears the field back to its hint
     * and enables the listener again after onSearchStarted or onAddressError disabled it.
     */
    @Override
    public final void resetDeparture() {
        this.threshold = 50;
        hideBubble();
        departureView.setText("");
        departureView.setHint(R.string.qcsc_home_regeo_departure);
        departureTipView.setVisibility(View.GONE);
        if (listener2 != null) {
            listener2.setEnabled(true);
        }
    }


    @Override
    public final void onPickerShown() {
        if (this.pickerViewManager != null) {
            this.pickerViewManager.showNormal();
        }
    }

    /**
     * Takes the request id from the presenter and disables the listener while a search runs.
     */
    @Override
    public final void onSearchStarted() {
        this.requestId = ((HomeAddressBoxContract.Presenter) presenter).getRequestId();
        if (listener2 != null) {
            listener2.setEnabled(false);
        }
    }

    /**
     * Returns false when no location is pending. Otherwise it asks the listener with force set,
     * and it records a departure click only when the listener accepts.
     */
    @Override
    public final boolean canSelectDeparture() {
        if (this.pendingLocation != null) {
            final boolean result = requestLocation(this.pendingLocation, true);
            if (result) {
                onDepartureClick();
            }
            return result;
        }
        return false;
    }

    /**
     * Asks the listener without force first, then keeps the result for a later forced request from
     * canSelectDeparture.
     */
    @Override
    public final void onPendingLocation(LocationResult locationResult) {
        if (locationResult != null && locationResult.geoLocation != null) {
            isFirstLocationFar(locationResult.geoLocation);
        }

        requestLocation(locationResult, false);

        this.pendingLocation = locationResult;
    }

    /**
     * Skips a missing tip, a tip with color or display type 0, and any time a tip of priority
     * below 30 is showing. A display type of 2 also sends the text to the picker at priority 60.
     * showTip then sets the current priority to 30.
     */
    @Override
    public final void onSuggestPoi(SuggestPoi suggestPoi) {
        if (suggestPoi == null || suggestPoi.getTip() == null
                || suggestPoi.getTip().colorType == 0 || suggestPoi.getTip().displayType == 0
                || threshold < 30) {
            return;
        }

        int color = 0;
        if (suggestPoi.getTip().colorType == 1) {
            color = Color.parseColor("");
        } else if (suggestPoi.getTip().colorType == 2) {
            color = Color.parseColor("");
        }

        if (suggestPoi.getTip().displayType == 2) {
            pickerViewManager.showTipsWithPriority(60, suggestPoi.getTip().text, true);
        }
        showTip(30, suggestPoi.getTip().text, color);

    }

    /**
     * Only the "first_location" and "auto_commend" search sources are checked. The local threshold
     * hides the field and comes from config, with 150 used when the config is 0 or below. For
     * example, a distance of 200 gives true against 150, and a null location gives false.
     */
    @Override
    public final boolean isFirstLocationFar(GeoLocation geoLocation) {
        if (!"first_location".equals(searchSource)
                && !"auto_commend".equals(searchSource)) {
            return false;
        }

        float threshold = ConfigManager2.getInstance().getConfig().firstLocationThreshold;
        if (threshold <= 0) {
            threshold = 150F;
        }

        if (geoLocation != null && geoLocation.getDistance() > threshold) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The argument is not read; the stored suggestion is cleared whatever is passed.
     */
    public final void clearSuggestPoi(SuggestPoi suggestPoi) {
        currentSuggestPoi = null;
    }

    /**
     * Returns false when there is no listener, without asking anyone.
     */
    private boolean requestLocation(LocationResult locationResult, boolean force) {
        return listener2 != null && listener2.onLocationRequested(locationResult, force);
    }

    /**
     * A toast shows only when the message is empty and showToast is set. When attached, the picker
     * gets the no-service message at priority 10 for a city error, or the error-time message at
     * priority 5 otherwise. The departure field then shows the current-location label and the
     * listener is disabled.
     */
    @Override
    public final void onAddressError(String errorInfo, boolean isCity, boolean showToast) {
        if (TextUtils.isEmpty(errorInfo) && showToast) {
            QcsToaster.show(getActivity(), R.string.qcsc_library_net_error);
        }
        if (isAdded() && this.pickerViewManager != null) {
            this.pickerViewManager.showTipsWithPriority(isCity ? 10 : 5,
                    isCity ? getString(R.string.qcsc_call_driver_no_service) : getString(R.string.qcsc_call_driver_error_time),
                    false);
        }
        departureView.setText(R.string.qcsc_home_current_location);
        departureTipView.setVisibility(View.GONE);

        if (listener2 != null) {
            listener2.setEnabled(false);
        }
    }

    /**
     * Accepts a tip whose priority is equal to or below the current one. For example, with 30
     * showing, 30 or 10 replaces it but 40 does not.
     */
    @Override
    public final void onTipUpdate(int type, String tip, int color) {
        if (type <= this.threshold) {
            showTip(type, tip, color);
        }
    }

    /**
     * Records the priority even for an empty tip, which hides the view. So a later tip must be at
     * or below this type to show until a reset.
     */
    private void showTip(int type, String tip, int color) {
        this.threshold = type;
        if (!TextUtils.isEmpty(tip)) {
            departureTipView.setVisibility(View.VISIBLE);
            departureTipView.setText(tip);

            setTipColor(color);

            trackShowTip(tip);
        } else {
            departureTipView.setVisibility(View.GONE);

            setTipColor(color);
        }
    }

    private void trackShowTip(String title) {
        if (getActivity() != null) {
            Map<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("title", title);

            Analytics.trackEvent(this, "", hashMap);
        }
    }

    /**
     * Checked for null so that it can be called before the view exists.
     */
    public final void setTipColor(int color) {
        if (departureTipView != null) {
            departureTipView.setTextColor(color);
        }
    }

    @Override
    public final Context getHostContext() {
        return getContext();
    }

    /**
     * The presenter is detached before builder2 stops and the EventBus registration from
     * onViewCreated is removed.
     */
    @Override
    public void onDetach(){
        super.onDetach();
        ((HomeAddressBoxContract.Presenter) presenter).onDetach();
        this.builder2.stop();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Both texts come from currentSuggestPoi, and both are empty when it is null.
     */
    @Override
    public final void submitOrder(GeoLocation from, GeoLocation to, int orderNowType) {
        String departure;
        if (currentSuggestPoi != null) {
            departure = currentSuggestPoi.name;
        } else {
            departure = "";
        }

        String destination;
        if (currentSuggestPoi != null) {
            destination = currentSuggestPoi.address;
        } else {
            destination = "";
        }

        submitOrder(from, to, departure, destination, orderNowType);
    }

    /**
     * The manager is reset first so fields from an earlier order do not leak into this one; the
     * listener is told to confirm only after submit.
     */
    private void submitOrder(GeoLocation from, GeoLocation to, String departure, String destination, int order) {
        OrderManager orderManager = OrderManager.getInstance();
        orderManager.reset();
        orderManager.setDeparture(from)
                .setDestination(to)
                .setSearchSource(searchSource)
                .setSourceKind(sourceKind)
                .setPoiRequestId(poiRequestId)
                .setRequestId(requestId)
                .setDepartureText(departure)
                .setDestinationText(destination)
                .submit(order);
        if (listener2 != null) {
            listener2.onConfirm();
        }
    }

    @Override
    public final boolean hasPendingSearch() {
        return listener2 != null && listener2.isConfirmed();
    }

    @Override
    public final void showLoading(boolean loading) {
        if (listener2 != null) {
            listener2.setLoading(loading);
        }
    }

    @Override
    public final void onBackPressed() {
    }

    /**
     * Clears the tip only when the one showing has this priority. For example, with 30 showing,
     * onTipTimeout(30) resets to 50 and hides the tip, while onTipTimeout(20) does nothing.
     */
    public final void onTipTimeout(int type) {
        if (threshold == type) {
            this.threshold = 50;
            showTip(50, "", 0);
        }
    }

    @Override
    public final void notifyLocation(LocationResult locationResult, boolean auto, boolean showToast) {
        if (listener2 != null) {
            listener2.onLocationChanged(locationResult, auto, showToast);
        }
    }

    @Override
    public final void onMapMoved(LatLng position) {
        if (position != null && listener2 != null) {
            listener2.onMapCenterChanged(position);
        }
    }

    private void hideBubble() {
        if (pickerViewManager != null) {
            pickerViewManager.resetMap();
        }
    }

    /**
     * Callbacks the owning screen gets from the address box: location requests and changes,
     * selections, errors, the enabled and loading state, and order confirmation.
     */
    public interface AddressBoxListener {

        /**
         * The boolean is whether the request was accepted; canSelectDeparture passes true here,
         * and onPendingLocation passes false.
         */
        boolean onLocationRequested(LocationResult locationResult, boolean requestByUser);

        void onLocationChanged(LocationResult locationResult, boolean fromMapCenter, boolean forceTip);

        void onSelectionResult(boolean supportTaxi, GeoLocation location);

        void onLocationSelected(GeoLocation geoLocation);

        void onLocationPicked(GeoLocation destination);

        void onConfirm();

        void onError(LocationPermission error);

        void setEnabled(boolean enabled);

        boolean isConfirmed();

        void onMapCenterChanged(LatLng latLng);

        void setLoading(boolean loading);
    }
}
