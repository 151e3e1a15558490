/*
 * Lets the user search for a point of interest, save it as an address, and return the result to
 * the host activity. newInstance packs the city, hint, skip code, skip-MRN flag and location into
 * arguments. onViewCreated reads them back, builds and starts a SettingPoiPresenterImpl bound to
 * this view, and sets the city label and input hint. The presenter then calls back into the view.
 * showSuggestions and clearSuggestions drive the adapter, showLoading2 raises a dialog while
 * saving, and onAddressSaved or onAddressSaveFailed closes it. On success the chosen position goes
 * into the result Intent, as a JSON string or as a UserPosition extra depending on skipMrn, and
 * the activity finishes.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.settingpoi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.BasePoiFragment;
import com.meituan.android.qcsc.business.model.location.SuggestPoi;
import com.meituan.android.qcsc.business.model.location.UserPosition;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.network.error.NetworkError;
import com.meituan.android.qcsc.widget.dialog.LoadingDialog;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToaster;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SettingPoiFragment extends BasePoiFragment<SettingPoiContract.SettingPoiPresenter> implements SettingPoiContract.SettingPoiView<SettingPoiContract.SettingPoiPresenter> {
    /**
     * Robust hook shared by every method below: when PatchProxy.isSupport finds a replacement, the
     * call goes to accessDispatch and the local body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Read from the arguments in onViewCreated; it decides the result format in onAddressSaved.
     */
    protected boolean skipMrn;
    /**
     * Created on the first showLoading2 call and reused after that; dismissLoading does nothing
     * while it is null.
     */
    private LoadingDialog loadingDialog;

    public SettingPoiFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "41266266c2d9519288c5de2eb3422a23", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "41266266c2d9519288c5de2eb3422a23", new Class[0], Void.TYPE);
        }
    }

    /**
     * The bundle keys written here must match the ones read in onViewCreated. editHintText is
     * handed to setHint as a resource id, and -1 means the layout's own hint stays in place.
     * skipCode becomes selectedIndex.
     */
    public static SettingPoiFragment newInstance(City city, boolean isSkipMrn, int editHintText, int skipCode, GeoLocation geoLocation) {
        if (PatchProxy.isSupport(new Object[]{city, new Byte(isSkipMrn ? (byte) 1 : (byte) 0), new Integer(editHintText), new Integer(skipCode), geoLocation}, null, quickRedirect, true, "465e2b8607a7eae1bed687b18f0de19a", 4611686018427387904L,
                new Class[]{City.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, GeoLocation.class}, SettingPoiFragment.class)) {
            return (SettingPoiFragment) PatchProxy.accessDispatch(new Object[]{city, new Byte(isSkipMrn ? (byte) 1 : (byte) 0), new Integer(editHintText), new Integer(skipCode), geoLocation}, null,
                    quickRedirect, true, "465e2b8607a7eae1bed687b18f0de19a", new Class[]{City.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, GeoLocation.class}, SettingPoiFragment.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_city", city);
        bundle.putInt("extra_edit_hint_text", editHintText);
        bundle.putInt("extra_skip_code", skipCode);
        bundle.putBoolean("extra_is_skip_mrn", isSkipMrn);
        bundle.putSerializable("extra_geo_location", geoLocation);
        SettingPoiFragment fragment = new SettingPoiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "1826592fce1ef94c516f2b6cebdf8e08", 4611686018427387904L,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, quickRedirect, false, "1826592fce1ef94c516f2b6cebdf8e08", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.qcsc_fragment_setting_poi, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "d23596c81f8764ca2a4e05443714a1a4", 4611686018427387904L,
                new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, quickRedirect, false, "d23596c81f8764ca2a4e05443714a1a4", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // Defaults for missing arguments: no city, no hint, and coordinates 0,0. A missing
        // GeoLocation therefore reaches the presenter as longitude 0 and latitude 0.
        City city = null;
        int editHintText = -1;
        double longitude = 0;
        double latitude = 0;
        pageType = "c_8uiyy7w1";
        Bundle args = getArguments();
        if (args != null) {
            // selectedIndex falls back to -1 when the key is absent, and the same value is then
            // handed to the presenter.
            selectedIndex = args.getInt("extra_skip_code", -1);
            city = (City) args.getSerializable("extra_city");
            editHintText = args.getInt("extra_edit_hint_text", -1);
            skipMrn = args.getBoolean("extra_is_skip_mrn", false);
            GeoLocation geoLocation = (GeoLocation) args.getSerializable("extra_geo_location");
            if (geoLocation != null) {
                longitude = geoLocation.getLongitude();
                latitude = geoLocation.getLatitude();
            }
        }

        // Without a city no presenter is created or started, so nothing triggers searches or saves
        // that would call back into this view, and the city label keeps its layout text.
        if (city != null) {
            presenter = new SettingPoiPresenterImpl<>(city, selectedIndex, longitude, latitude);
            presenter.attachView(this);
            presenter.start();
            cityView.setText(city.name);
        }

        // -1 is the "no hint given" value, matching the default used in the argument lookup above.
        if (editHintText != -1) {
            keywordInput.setHint(editHintText);
        }
    }

    @Override
    public final void onAddressSaved(int positionType, City city, String displayName, String address, String cityId, String cityName, String poiId, String poiSource, double longitude, double latitude) {
        if (PatchProxy.isSupport(new Object[]{new Integer(positionType), city, displayName, address, cityId, cityName, poiId, poiSource, new Double(longitude), new Double(latitude)}, this, quickRedirect, false, "6ad5f956983f89e14e14cf6e85e53c3b", 4611686018427387904L,
                new Class[]{Integer.TYPE, City.class, String.class, String.class, String.class, String.class, String.class, String.class, Double.TYPE, Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(positionType), city, displayName, address, cityId, cityName, poiId, poiSource, new Double(longitude), new Double(latitude)}, this, quickRedirect, false, "6ad5f956983f89e14e14cf6e85e53c3b", new Class[]{Integer.TYPE, City.class, String.class, String.class, String.class, String.class, String.class, String.class, Double.TYPE, Double.TYPE}, Void.TYPE);
            return;
        }
        // Both the success path and the failure path close the dialog raised by showLoading2
        // before doing anything else.
        dismissLoading();
        QcsToaster.show(getActivity(), R.string.qcsc_setting_address_edit_success);
        Activity activity = getActivity();
        // If the fragment is no longer attached when the save reply arrives, no result is set and
        // nothing finishes.
        if (activity != null) {
            UserPosition userPosition = UserPosition.buildPosition(positionType, city, displayName, address, cityId, cityName, poiId, poiSource, longitude, latitude);
            Intent intent = new Intent();
            // With skipMrn set, the caller gets a flat JSON string under "resultData" holding nine
            // fields copied from the UserPosition. Otherwise the whole UserPosition object goes
            // under "extra_user_position". The caller must read the key that matches the flag it
            // passed to newInstance.
            if (skipMrn) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("poiId", userPosition.poiId);
                jsonObject.addProperty("poiSource", userPosition.poiSource);
                jsonObject.addProperty("category", userPosition.category);
                jsonObject.addProperty("sourceStr", userPosition.sourceStr);
                jsonObject.addProperty("positionType", userPosition.positionType);
                jsonObject.addProperty("lng", userPosition.lng);
                jsonObject.addProperty("lat", userPosition.lat);
                jsonObject.addProperty("displayName", userPosition.displayName);
                jsonObject.addProperty("address", userPosition.address);
                intent.putExtra("resultData", jsonObject.toString());
            } else {
                intent.putExtra("extra_user_position", userPosition);
            }
            // RESULT_OK is set only on this path; a failed save leaves the activity open so the
            // user can try again.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public final void onAddressSaveFailed(NetworkError error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, quickRedirect, false, "7c900d86b926ab4804142b8b0c361418", 4611686018427387904L,
                new Class[]{NetworkError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, quickRedirect, false, "7c900d86b926ab4804142b8b0c361418", new Class[]{NetworkError.class}, Void.TYPE);
            return;
        }
        dismissLoading();
        // Falls back to the generic network-error string when the error is null or its message is
        // empty. For example, a NetworkError whose message is "" shows the resource text rather
        // than a blank toast.
        String errMsg = error == null || TextUtils.isEmpty(error.message) ? getResources().getString(R.string.qcsc_library_net_error) : error.message;
        QcsToaster.show(getActivity(), errMsg);
    }

    @Override
    public final void clearSuggestions() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "db5d901ab95dc802cf2842decfb481af", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "db5d901ab95dc802cf2842decfb481af", new Class[0], Void.TYPE);
            return;
        }
        // Passing null empties the adapter. The loading view is hidden outright with GONE, not
        // through hideLoading as showSuggestions does.
        adapter.setSuggestPois((List) null);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void showSuggestions(List<SuggestPoi> suggestions) {
        if (PatchProxy.isSupport(new Object[]{suggestions}, this, quickRedirect, false, "44fc2853e668e1574a7ed12993d56976", 4611686018427387904L,
                new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{suggestions}, this, quickRedirect, false, "44fc2853e668e1574a7ed12993d56976", new Class[]{List.class}, Void.TYPE);
        } else {
            // The loading indicator is cleared before the new list is handed to the adapter,
            // whether or not the list is empty.
            loadingView.hideLoading();
            adapter.setSuggestPois(suggestions);
        }
    }

    @Override
    public final void showLoading2() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1afe8d638a180db330aada32c94fbe3a", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1afe8d638a180db330aada32c94fbe3a", new Class[0], Void.TYPE);
            return;
        }
        // The first call only creates the dialog through LoadingDialog.create. Later calls reuse
        // that same instance and call show on it again.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(getContext(), getString(R.string.qcsc_address_setting_uploading));
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if showLoading2 has never run; otherwise it dismisses the kept dialog without
     * clearing the field, so the next showLoading2 reuses it.
     */
    private void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b289c42ebf68dc83c5b3d25ba6cf6305", 4611686018427387904L,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b289c42ebf68dc83c5b3d25ba6cf6305", new Class[0], Void.TYPE);
        } else if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
