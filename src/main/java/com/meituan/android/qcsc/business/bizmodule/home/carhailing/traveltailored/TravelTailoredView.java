/*
 * Hosts the travel-tailored service grid and sits between a TravelTailoredController, the adapter,
 * a host address box and the host's listeners. init inflates the layout and creates the controller
 * with this view as its TravelCallback. The callback methods setAdapter, show, updateBox,
 * onItemsChanged and setUserState carry results in, while updateLocation, refresh and release pass
 * requests out to the presenter. Either the grid is visible and the box entry is hidden (show), or
 * the grid is gone and the box may show one entry whose tap returns to onClick (updateBox).
 * setCallbacks must run before any method that reads itemListener, addressBox or stateListener.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.traveltailored;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.Resources2;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.AddressBoxHolder;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home.HomeAddressType.AddressBoxCallback;
import com.meituan.android.qcsc.business.model.location.LocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelTailoredView extends RelativeLayout implements View.OnClickListener, AddressBoxCallback,
        TravelTailoredContract.TravelCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    public TravelTailoredAdapter adapter;
    public Context context;
    public TravelTailoredContract.TravelPresenter presenter;
    public RecyclerView recyclerView;
    public UserStateListener stateListener;
    public AddressBoxHolder addressBox;
    public TravelTailoredAdapter.ItemListener itemListener;

    public TravelTailoredView(Context context) {
        super(context);
        this.context = context;
        // Each constructor passes null for attrs. init does not read attrs anyway, so XML
        // attributes are applied only by the RelativeLayout superclass.
        init(context, null);
    }

    public TravelTailoredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, null);
    }

    public TravelTailoredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(Resources2.LayoutRes.qcsc_view_travel_tailored, this, true);
        recyclerView = (RecyclerView) view.findViewById(Resources2.IdRes.rv_qcsc_travel_tailored);
        // The presenter exists from construction onward, while the three listener fields stay null
        // until setCallbacks runs.
        presenter = new TravelTailoredController(this, this.context);
    }

    /**
     * Stores the host's collaborators. setAdapter reads itemListener at the moment it runs, so a
     * listener set later does not reach an adapter that was already built.
     */
    public final void setCallbacks(AddressBoxHolder addressBoxHolder, TravelTailoredAdapter.ItemListener itemListener,
            UserStateListener stateListener) {
        this.itemListener = itemListener;
        this.addressBox = addressBoxHolder;
        this.stateListener = stateListener;
    }

    @Override
    public void setAdapter(List<TravelTailoredItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "");
            return;
        }
        // One column per item keeps all items in a single row: 4 items give 4 columns, and the
        // decoration then draws bars after positions 0, 1 and 2. An empty list gives a span count
        // of 0, which GridLayoutManager rejects with IllegalArgumentException.
        GridLayoutManager layoutManager = new GridLayoutManager(context, items.size());
        GridItemDecoration decoration = new GridItemDecoration.Builder(context)
                .dividerSizeRes(Resources2.DimenRes.qcsc_preview_address_icon_padding)
                .dividerColorRes(Resources2.ColorRes2.qcsc_add_commonword_f7f7f7)
                .build();
        // addItemDecoration appends, so each setAdapter call adds one more decoration alongside
        // any earlier ones.
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        // A new adapter is built on each call, holding the same list instance the presenter passed
        // in.
        adapter = new TravelTailoredAdapter(context, items, itemListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void updateLocation(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{locationInfo}, this, changeQuickRedirect, false, "");
            return;
        }
        presenter.updateLocation(locationInfo);
    }

    @Override
    public final void refresh() {
        presenter.refresh();
    }

    @Override
    public final void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        // show is the opposite of updateBox: here the grid appears and the address box's entry is
        // hidden.
        setVisibility(VISIBLE);
        addressBox.hideTailoredEntry();
    }

    @Override
    public final void updateBox(TravelTailoredItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "");
            return;
        }
        // The grid is hidden. With an item, the box shows its entryIconUrl and shortTitle, and
        // taps on that entry reach this view's onClick; with null, the entry is hidden too.
        setVisibility(GONE);
        if (item != null) {
            addressBox.showTailoredEntry(item.entryIconUrl, item.shortTitle, this);
        }
        else {
            addressBox.hideTailoredEntry();
        }
    }

    @Override
    public final void onItemsChanged(List<TravelTailoredItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, "");
            return;
        }
        // Passes the presenter's new list on to the host's ItemListener unchanged.
        itemListener.onItemsChanged(items);
    }

    @Override
    public final void setUserState(boolean isBusinessUser) {
        // The boolean is passed to PatchProxy as a Byte, with 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(isBusinessUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isBusinessUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "");
            return;
        }
        stateListener.setBusinessUserState(isBusinessUser);
    }

    @Override
    public void onClick(View v) {
        // The current item is fetched from the presenter at tap time, once for the listener and
        // again for the reported title.
        itemListener.onItemClick(v, presenter.getCurrentItem());
        Map<String,Object> data = new HashMap<>();
        data.put("",presenter.getCurrentItem().title);
        data.put("",1);
        EventReporter.report("","", data);
    }

    @Override
    public final void onLocationChanged(LocationInfo location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, "");
            return;
        }
        // Location changes from the address box take the same path as direct updateLocation calls,
        // including its PatchProxy check.
        updateLocation(location);
    }

    public interface UserStateListener {
        void setBusinessUserState(boolean isBusinessUser);
    }

    /**
     * The host page is going: the services' request stops and the page's listeners are let go.
     */
    public final void release() {
        presenter.release();
        // Once these are cleared, show, updateBox, onItemsChanged, setUserState and onClick each
        // reach a null field until setCallbacks runs again.
        itemListener = null;
        stateListener = null;
        addressBox = null;
    }
}
