/*
 * Base view holder for rows of the city index list. It keeps the bound CityIndexItem, the two ints
 * from bind and a CityClickListener, and turns a tap into an onCityClick call. Subclasses fill in
 * nameView themselves. refreshText and onClick both depend on bind having set cityItem first.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.CityClickListener;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.CityIndexItem;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VHBaseCityIndex extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set to the same view passed to super, but only in the constructor's else branch.
     */
    protected View itemView;
    /**
     * Left null here; subclasses look it up, and refreshText does nothing while it is null.
     */
    protected TextView nameView;

    protected CityIndexItem cityItem;

    /**
     * Takes bind's index argument and is passed as the second argument of onCityClick.
     */
    protected int position;

    /**
     * Takes bind's itemType argument and is passed as the third argument of onCityClick.
     */
    protected int index;

    protected CityClickListener listener;

    public VHBaseCityIndex(View itemView, CityClickListener listener) {
        super(itemView);
        if (PatchProxy.isSupport(new Object[]{itemView, listener}, this, changeQuickRedirect, false,
                "e5775070bb2c15df85013ee6429b83c4", 4611686018427387904L,
                new Class[]{View.class, CityClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemView, listener}, this, changeQuickRedirect, false,
                    "e5775070bb2c15df85013ee6429b83c4", new Class[]{View.class, CityClickListener.class},
                    Void.TYPE);
        } else {
            this.itemView = itemView;
            this.listener = listener;
        }
    }

    /**
     * Only stores the values, with no PatchProxy check and no view update; subclasses call
     * refreshText after it for the text to change.
     */
    public void bind(CityIndexItem cityItem, int index, int itemType) {
        this.cityItem = cityItem;
        this.position = index;
        this.index = itemType;
    }

    public void refreshText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "8d5434950adf027be0a898cf681d9e66", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "8d5434950adf027be0a898cf681d9e66", new Class[0], Void.TYPE);
        } else if (cityItem != null && nameView != null) {
            // The listener is attached here and not in the constructor, so nameView only becomes
            // clickable once an item has been bound and refreshed.
            this.nameView.setOnClickListener(this);
            if (cityItem != null) {
                City city = cityItem.city;
                if (city != null) {
                    this.nameView.setText(city.name);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                "1c25329064bc08d35796e13f238b9a49", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                    "1c25329064bc08d35796e13f238b9a49", new Class[]{View.class}, Void.TYPE);
        } else if (listener != null && cityItem != null) {
            City city = cityItem.city;
            if (city != null) {
                listener.onCityClick(city, position, index, false);
            }
        }
    }
}
