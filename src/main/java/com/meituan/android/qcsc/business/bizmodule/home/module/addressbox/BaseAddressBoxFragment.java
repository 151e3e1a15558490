/*
 * Base fragment for a two-field address box, with a departure TextView and a destination TextView
 * whose locations live in a presenter that each subclass supplies. The constructor creates the
 * presenter and attaches the fragment to it, and onViewCreated binds the two text views and routes
 * their clicks to onClick. A click opens the location search screen, seeded with the presenter's
 * current point or a fallback. The chosen GeoLocation comes back through onActivityResult to the
 * presenter's departure or destination setter. The presenter calls back through the AddressBoxView
 * methods to set text and to report visibility toggles, which are passed to an optional
 * VisibilityListener, and resolveSearchSource turns the extras of a search result into a short
 * source label.
 */
package com.meituan.android.qcsc.business.bizmodule.home.module.addressbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.base.BaseFragment;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationCache;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationManager2;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.SearchLocationActivity;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.qcs.android.location.client.DeviceLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * T is the presenter type that createPresenter returns, so subclasses can use their own presenter
 * type without casts.
 */
public abstract class BaseAddressBoxFragment<T extends AddressBoxContract.Presenter> extends BaseFragment implements View.OnClickListener, AddressBoxContract.AddressBoxView {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Null until findViews runs from onViewCreated, so the text setters need the view to exist
     * before they are called.
     */
    protected TextView departureView;
    protected TextView destinationView;
    /**
     * Optional; onToggle skips the call while it is null.
     */
    protected VisibilityListener listener;
    /**
     * Created once in the constructor and not replaced in this class; every location read and
     * write here goes through it.
     */
    protected T presenter;

    /**
     * Called from the base constructor, before the subclass's own field initializers and
     * constructor body have run, so it must not rely on subclass instance fields.
     */
    public abstract T createPresenter();

    /**
     * These hooks run after the search screen has been started for the matching field.
     */
    public abstract void onDepartureClick();

    public abstract void onDestinationClick();

    public BaseAddressBoxFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "46a3663e1f315bbd44738bf0cb4a7f80", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "46a3663e1f315bbd44738bf0cb4a7f80", new Class[0], Void.TYPE);
            return;
        }
        // Unless PatchProxy redirects construction, the presenter exists and is attached to this
        // view before any lifecycle callback.
        this.presenter = createPresenter();
        this.presenter.attachView(this);
    }

    public final void updateLocation(GeoLocation geoLocation) {
        if (PatchProxy.isSupport(new Object[]{geoLocation}, this, changeRedirect, false, "447585e7b3490221be94a2b6174745a8", 4611686018427387904L, new Class[]{GeoLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{geoLocation}, this, changeRedirect, false, "447585e7b3490221be94a2b6174745a8", new Class[]{GeoLocation.class}, Void.TYPE);
        } else {
            // Forwards straight to the presenter; the fragment keeps no copy of the location.
            this.presenter.onLocationChanged(geoLocation);
        }
    }

    @Override // android.support.v4.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflates qcsc_fragment_address_box against the container without attaching it, because
        // the fragment manager adds the returned view itself.
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeRedirect, false, "b5f156fed091810b0f7eab5237bc28d8", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeRedirect, false, "b5f156fed091810b0f7eab5237bc28d8", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : layoutInflater.inflate(R.layout.qcsc_fragment_address_box, viewGroup, false);
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeRedirect, false, "4788d6c14125f6781a6eaea9e4659272", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeRedirect, false, "4788d6c14125f6781a6eaea9e4659272", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        // The views are bound after the superclass hook has run, using the inflated view passed
        // in.
        findViews(view);
    }

    private void findViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeRedirect, false, "ae81a6fafda23bb979619cfbe29e176d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeRedirect, false, "ae81a6fafda23bb979619cfbe29e176d", new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.departureView = (TextView) view.findViewById(R.id.tv_departure);
        this.destinationView = (TextView) view.findViewById(R.id.tv_destination);
        // Both fields share this fragment as their click listener, so onClick tells them apart by
        // view id.
        this.departureView.setOnClickListener(this);
        this.destinationView.setOnClickListener(this);
    }

    /**
     * The default false lets a departure click open the search; a subclass that returns true makes
     * departure clicks do nothing here.
     */
    public boolean canSelectDeparture() {
        return false;
    }

    @Override // com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.AddressBoxContract.AddressBoxView
    public void setDepartureText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeRedirect, false, "b5f4b7d8ff7c4feec7f559c58ea432a4", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeRedirect, false, "b5f4b7d8ff7c4feec7f559c58ea432a4", new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(str)) {
            // Reached only for non-empty text; null or empty input leaves the current text in
            // place.
            this.departureView.setText(str);
        }
    }

    @Override // com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.AddressBoxContract.AddressBoxView
    public final void setDestinationText(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeRedirect, false, "63679712968bfe8c19f9125a3fb02e52", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeRedirect, false, "63679712968bfe8c19f9125a3fb02e52", new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(str)) {
            // As with the departure, null or empty text is ignored instead of clearing the field.
            this.destinationView.setText(str);
        }
    }

    public final GeoLocation getDepartureLocation() {
        // Reads the presenter's departure on each call; the fragment caches no value.
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "081a437d1be245c6e88991e6b27a4b79", 4611686018427387904L, new Class[0], GeoLocation.class) ? (GeoLocation) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "081a437d1be245c6e88991e6b27a4b79", new Class[0], GeoLocation.class) : this.presenter.getDeparture();
    }

    public final GeoLocation getDestinationLocation() {
        return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "71ace37dfe4d5c980c16dc6acb783b24", 4611686018427387904L, new Class[0], GeoLocation.class) ? (GeoLocation) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "71ace37dfe4d5c980c16dc6acb783b24", new Class[0], GeoLocation.class) : this.presenter.getDestination();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeRedirect, false, "6c6d40b5b9880ecee63f86430d9af9df", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeRedirect, false, "6c6d40b5b9880ecee63f86430d9af9df", new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = view.getId();
        // A departure click calls openSearch(0, 1) and a destination click calls openSearch(1, 2);
        // the second numbers, 1 and 2, are also the request codes that onActivityResult maps to
        // the departure and destination setters.
        if (id == R.id.tv_departure) {
            if (!canSelectDeparture()) {
                openSearch(0, 1);
                // The subclass hook runs after the search activity has been asked to start.
                onDepartureClick();
            }
        } else if (id == R.id.tv_destination) {
            openSearch(1, 2);
            onDestinationClick();
        }
    }

    public final void openSearch(int i, int i2) {
        GeoLocation geoLocation;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, changeRedirect, false, "361123bb903cb5dce61bcdf8fdb0e64b", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, changeRedirect, false, "361123bb903cb5dce61bcdf8fdb0e64b", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        City c = LocationCache.getInstance().getCurrentCity();
        // Only i2 == 1 seeds the search from the departure; any other value, such as the 2 from a
        // destination click, seeds it from the destination.
        if (i2 == 1) {
            geoLocation = this.presenter.getDeparture();
        } else {
            geoLocation = this.presenter.getDestination();
        }
        // A null point is replaced by the last device location, or else by an empty GeoLocation.
        GeoLocation param = getLocationOrDefault(geoLocation);
        // The fragment itself, not its activity, starts the search, and passes the current city
        // from LocationCache along with both numbers unchanged.
        SearchLocationActivity.start(this, c, param, i, i2);
        FragmentActivity activity = getActivity();
        // The slide-in animation is applied only while the fragment is attached to an activity; a
        // detached fragment skips it.
        if (activity != null) {
            activity.overridePendingTransition(R.anim.qcsc_slide_in_from_bottom, R.anim.qcsc_empty);
        }
    }

    // Falls back to the last device location, or an empty location, when none is given
    private GeoLocation getLocationOrDefault(GeoLocation geoLocation) {
        if (PatchProxy.isSupport(new Object[]{geoLocation}, this, changeRedirect, false, "01630fa41a26913fc4574a5f52ae5460", 4611686018427387904L, new Class[]{GeoLocation.class}, GeoLocation.class)) {
            return (GeoLocation) PatchProxy.accessDispatch(new Object[]{geoLocation}, this, changeRedirect, false, "01630fa41a26913fc4574a5f52ae5460", new Class[]{GeoLocation.class}, GeoLocation.class);
        }
        if (geoLocation != null) {
            return geoLocation;
        }
        DeviceLocation deviceLocation = LocationManager2.getInstance().getLastLocation();
        if (deviceLocation != null) {
            return GeoLocation.create(deviceLocation.getLongitude(), deviceLocation.getLatitude(), "");
        }
        // With neither a given point nor a device fix, an empty location is returned, so
        // openSearch never receives null from this method unless PatchProxy redirects it.
        return new GeoLocation();
    }

    @Override // android.support.v4.app.Fragment
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeRedirect, false, "97772f559acef240c0d6b2c28690ab1a", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeRedirect, false, "97772f559acef240c0d6b2c28690ab1a", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(i, i2, intent);
        // -1 is Activity.RESULT_OK; a cancelled search or any other result changes nothing.
        if (i2 == -1) {
            GeoLocation geoLocation = (GeoLocation) intent.getSerializableExtra("extra_home_geolocation");
            // A result without a GeoLocation in extra_home_geolocation is ignored as well.
            if (geoLocation != null) {
                switch (i) {
                    // Request code 1 goes to onDestinationResult, which sets the presenter's
                    // departure, and code 2 goes to onDepartureResult, which sets its destination.
                    // Tracing a departure click: openSearch(0, 1) uses 1, and code 1 ends in
                    // presenter.setDeparture.
                    case 1:
                        onDestinationResult(geoLocation, intent);
                        return;
                    case 2:
                        onDepartureResult(geoLocation, intent);
                        return;
                    // Any other request code is left alone.
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Stores the location with presenter.setDestination; onActivityResult calls this for request
     * code 2, and an override takes over that path along with the full result intent.
     */
    public void onDepartureResult(GeoLocation geoLocation, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{geoLocation, intent}, this, changeRedirect, false, "5e9625bac638f8c6b42aacd71cfbe129", 4611686018427387904L, new Class[]{GeoLocation.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{geoLocation, intent}, this, changeRedirect, false, "5e9625bac638f8c6b42aacd71cfbe129", new Class[]{GeoLocation.class, Intent.class}, Void.TYPE);
        } else if (geoLocation != null) {
            this.presenter.setDestination(geoLocation);
        }
    }

    /**
     * Stores the location with presenter.setDeparture; onActivityResult calls this for request
     * code 1, and the intent is not read here but is passed so that overrides can use its extras.
     */
    public void onDestinationResult(GeoLocation geoLocation, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{geoLocation, intent}, this, changeRedirect, false, "01880e71aa7657898e4e93d234bb4ae3", 4611686018427387904L, new Class[]{GeoLocation.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{geoLocation, intent}, this, changeRedirect, false, "01880e71aa7657898e4e93d234bb4ae3", new Class[]{GeoLocation.class, Intent.class}, Void.TYPE);
        } else if (geoLocation != null) {
            this.presenter.setDeparture(geoLocation);
        }
    }

    /**
     * Maps the extras of a search result to a source label, or returns null when the intent is
     * null or nothing matches.
     */
    public final String resolveSearchSource(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeRedirect, false, "d489ad5459c9bb82b43e4a91906ca9a7", 4611686018427387904L, new Class[]{Intent.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{intent}, this, changeRedirect, false, "d489ad5459c9bb82b43e4a91906ca9a7", new Class[]{Intent.class}, String.class);
        } else if (intent == null) {
            return null;
        } else {
            String str = null;
            // The strategy defaults to 0 when the extra is absent, and 0 falls through to null.
            switch (intent.getIntExtra("extra_search_poi_result_strategy", 0)) {
                // Strategies 2 and 32 depend on the extra_search_poi_result_source string. For
                // example, strategy 32 with source USER_ORDER_HIS gives sug_order, while an
                // unknown or empty source gives null.
                case 2:
                case 32:
                    String stringExtra = intent.getStringExtra("extra_search_poi_result_source");
                    // This mapping step has its own PatchProxy check; when that check applies, its
                    // result is returned in place of the table below.
                    if (PatchProxy.isSupport(new Object[]{stringExtra}, this, changeRedirect, false, "900b7af97e9a9dc0115ec7f578617ea5", 4611686018427387904L, new Class[]{String.class}, String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{stringExtra}, this, changeRedirect, false, "900b7af97e9a9dc0115ec7f578617ea5", new Class[]{String.class}, String.class);
                    }
                    if (TextUtils.isEmpty(stringExtra)) {
                        return null;
                    }
                    if (stringExtra.equals("CITY_CONFIG_POI")) {
                        return "sug_normal";
                    }
                    if (stringExtra.equals("CITY_TOP_POI")) {
                        return "sug_hot";
                    }
                    if (stringExtra.equals("USER_ORDER_HIS")) {
                        return "sug_order";
                    }
                    // Three different map search sources all map to the same label, sug_history.
                    if (stringExtra.equals("MAP_TC_SEARCH") || stringExtra.equals("MAP_GD_SEARCH") || stringExtra.equals("MAP_MT_SEARCH")) {
                        return "sug_history";
                    }
                    if (stringExtra.equals("USER_SET_HOME")) {
                        return "sug_home";
                    }
                    if (stringExtra.equals("USER_SET_COMPANY")) {
                        return "sug_company";
                    }
                    if (stringExtra.equals("GUESS")) {
                        return "sug_guess";
                    }
                    return null;
                // The remaining strategies map directly to labels; 8 and 16 give the same labels
                // that the sources USER_SET_HOME and USER_SET_COMPANY give under strategies 2 and
                // 32.
                case 4:
                    return "search_commend";
                case 8:
                    return "sug_home";
                case 16:
                    return "sug_company";
                case 64:
                    return "search_subpoint";
                case 128:
                    return "search_parent";
                // str is never assigned, so every other strategy returns null.
                default:
                    return str;
            }
        }
    }

    @Override // com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.AddressBoxContract.AddressBoxView
    public final void onToggle(boolean z) {
        // The boolean is passed to PatchProxy boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeRedirect, false, "4c119b73a28bbaa58782f4075f63d580", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeRedirect, false, "4c119b73a28bbaa58782f4075f63d580", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.listener != null) {
            // Without a listener the toggle is dropped.
            this.listener.notifyChanged(z);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public final void setListener(VisibilityListener visibilityListener) {
        this.listener = visibilityListener;
    }

    /**
     * Receives the visibility flag that onToggle forwards from the presenter.
     */
    public interface VisibilityListener {
        void notifyChanged(boolean z);
    }
}
