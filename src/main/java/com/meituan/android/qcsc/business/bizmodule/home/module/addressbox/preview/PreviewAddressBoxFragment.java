/*
 * Hosts the home address box in its preview form. It extends the shared address-box fragment,
 * builds a PreviewPresenter, and forwards presenter and result events to an optional
 * AddressBoxListener supplied by the host. The presenter is driven in a fixed order: onViewCreated
 * calls init after the base setup, refreshPreview asks for a refresh on demand, and onDetach calls
 * release after the base detach. Departure and destination results write ids into the OrderManager
 * singleton before the listener is told. Each method except setListener first asks PatchProxy
 * whether to redirect the call, and if so it returns the dispatched result instead of running its
 * own body.
 */
package com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.AddressBoxContract;
import com.meituan.android.qcsc.business.bizmodule.home.module.addressbox.BaseAddressBoxFragment;
import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.model.location.LocationPermission;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.android.qcsc.common.analytics.Analytics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreviewAddressBoxFragment extends BaseAddressBoxFragment implements PreviewContract.View {
    /**
     * Static, so it is shared by all instances, and it is passed to every isSupport/accessDispatch
     * pair in this class to decide and perform redirection.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Stays null until setListener is called. Each forwarding method checks it, so events that
     * arrive before then are dropped rather than queued.
     */
    private AddressBoxListener listener;

    public static PreviewAddressBoxFragment newInstance() {
        // Static call, so the target passed is null. When support is reported, the dispatched
        // object is returned in place of the plain construction below.
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "", 4611686018427387904L, new Class[0], PreviewAddressBoxFragment.class)) {
            return (PreviewAddressBoxFragment) PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, "", new Class[0], PreviewAddressBoxFragment.class);
        }
        return new PreviewAddressBoxFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeRedirect, false, "", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeRedirect, false, "", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // Base setup runs first, so init is only requested once the base onViewCreated has
        // completed.
        super.onViewCreated(view, bundle);
        ((PreviewContract.Presenter) presenter).init();
    }

    @Override
    public final AddressBoxContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "", 4611686018427387904L, new Class[0], PreviewContract.Presenter.class)) {
            return (PreviewContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "", new Class[0], PreviewContract.Presenter.class);
        }
        // The casts in onViewCreated, refreshPreview and onDetach expect the inherited presenter
        // to have this type, so any replacement must still implement PreviewContract.Presenter.
        return new PreviewPresenter();
    }

    /**
     * Has no PatchProxy check. It is a plain assignment, and passing null turns off every listener
     * callback.
     */
    public final void setListener(AddressBoxListener addressBoxListener) {
        this.listener = addressBoxListener;
    }

    public final void refreshPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "", new Class[0], Void.TYPE);
        } else {
            ((PreviewContract.Presenter) this.presenter).refresh();
        }
    }

    @Override
    public final void onDepartureClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // Only records an analytics event. No presenter or listener call is made for this click.
        Analytics.trackEvent("", "");
    }

    @Override
    public final void onDestinationClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        Analytics.trackEvent("", "");
    }

    @Override
    public final void onDestinationResult(GeoLocation geoLocation, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{geoLocation, intent}, this, changeRedirect, false, "", 4611686018427387904L, new Class[]{GeoLocation.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{geoLocation, intent}, this, changeRedirect, false, "", new Class[]{GeoLocation.class, Intent.class}, Void.TYPE);
            return;
        }
        // Base result handling runs first. The destination id from the intent extra is then stored
        // in OrderManager even when geoLocation is null or no listener is set.
        super.onDestinationResult(geoLocation, intent);
        String stringExtra = intent.getStringExtra("");
        OrderManager.getInstance().setDestinationId(stringExtra);
        // Both must be non-null: a null location still updates the stored id above but produces no
        // callback.
        if (geoLocation != null && this.listener != null) {
            this.listener.onDestinationSelected(geoLocation);
        }
    }

    @Override
    public final void onDepartureResult(GeoLocation geoLocation, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{geoLocation, intent}, this, changeRedirect, false, "", 4611686018427387904L, new Class[]{GeoLocation.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{geoLocation, intent}, this, changeRedirect, false, "", new Class[]{GeoLocation.class, Intent.class}, Void.TYPE);
            return;
        }
        super.onDepartureResult(geoLocation, intent);
        String stringExtra = intent.getStringExtra("");
        OrderManager.getInstance().setDepartureId(stringExtra);
        // The search source is taken from the same intent by the inherited resolveSearchSource and
        // stored next to the departure id, so both order fields come from one pick-up result.
        String resolveSearchSource = resolveSearchSource(intent);
        OrderManager.getInstance().setSearchSource(resolveSearchSource);
        // As with the destination, a null location or a missing listener skips only the callback,
        // not the OrderManager updates.
        if (geoLocation != null && this.listener != null) {
            this.listener.onPickupSelected(geoLocation);
        }
    }

    @Override
    public final void setLoading(boolean z) {
        // The boolean goes into the argument array as a Byte 1 or 0, while the declared parameter
        // class stays Boolean.TYPE. For example, true becomes Byte 1.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, "", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.listener != null) {
            this.listener.onLoadingChanged(z);
        }
    }

    @Override
    public final void previewShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "", new Class[0], Void.TYPE);
        } else if (this.listener != null) {
            // previewShown and previewHidden keep no state of their own and only relay presenter
            // events to the host.
            this.listener.onPreviewShown();
        }
    }

    @Override
    public final void previewHidden() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "", new Class[0], Void.TYPE);
        } else if (this.listener != null) {
            this.listener.onPreviewHidden();
        }
    }

    @Override
    public final void locationError(LocationPermission locationPermission, String str) {
        if (PatchProxy.isSupport(new Object[]{locationPermission, str}, this, changeRedirect, false, "", 4611686018427387904L, new Class[]{LocationPermission.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{locationPermission, str}, this, changeRedirect, false, "", new Class[]{LocationPermission.class, String.class}, Void.TYPE);
        } else if (this.listener != null) {
            // The permission state and message are passed on unchanged, and the listener decides
            // how to present them.
            this.listener.onLocationError(locationPermission, str);
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "", new Class[0], Void.TYPE);
            return;
        }
        // release runs only after the base detach, mirroring init running after the base
        // onViewCreated.
        super.onDetach();
        ((PreviewContract.Presenter) presenter).release();
    }

    public PreviewAddressBoxFragment() {
        // There is no return after the dispatch because the constructor has no body to skip.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "", new Class[0], Void.TYPE);
        }
    }

    /**
     * Host callbacks for the preview box. Each fires only while a listener is set, and the two
     * selection callbacks fire only with a non-null location.
     */
    public interface AddressBoxListener {
        void onDestinationSelected(GeoLocation geoLocation);

        void onLoadingChanged(boolean z);

        void onLocationError(LocationPermission locationPermission, String str);

        void onPickupSelected(GeoLocation geoLocation);

        void onPreviewHidden();

        void onPreviewShown();
    }
}
