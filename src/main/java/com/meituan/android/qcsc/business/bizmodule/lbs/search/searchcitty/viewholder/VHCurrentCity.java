/*
 * Row for the current city in the city index. bind fills a missing city from LocationCache before
 * storing the item, shows the name, and makes the whole row clickable so that a tap anywhere on it
 * reaches the inherited onClick. refreshText is overridden to set only the text and leaves the
 * click wiring to bind.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.viewholder;

import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationCache;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.CityClickListener;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.CityIndexItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VHCurrentCity extends VHBaseCityIndex {
    public static ChangeQuickRedirect changeQuickRedirect;

    public VHCurrentCity(View itemView, CityClickListener listener) {
        super(itemView, listener);
        if (PatchProxy.isSupport(new Object[]{itemView, listener}, this, changeQuickRedirect, false,
                "697f99550d9326f0223a2290e22797e3", 4611686018427387904L,
                new Class[]{View.class, CityClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemView, listener}, this, changeQuickRedirect, false,
                    "697f99550d9326f0223a2290e22797e3", new Class[]{View.class, CityClickListener.class},
                    Void.TYPE);
        } else {
            // Looks up qcsc_city_name rather than the tv_city_name used by the plain name row.
            nameView = (TextView) itemView.findViewById(AppResources.IdRes.qcsc_city_name);
        }
    }

    @Override
    public final void bind(CityIndexItem cityItem, int index, int itemType) {
        if (PatchProxy.isSupport(new Object[]{cityItem, Integer.valueOf(index), Integer.valueOf(itemType)}, this,
                changeQuickRedirect, false, "87c0136554f5caaa0c7c5d15d6f4d952", 4611686018427387904L,
                new Class[]{CityIndexItem.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityItem, Integer.valueOf(index), Integer.valueOf(itemType)}, this,
                    changeQuickRedirect, false, "87c0136554f5caaa0c7c5d15d6f4d952",
                    new Class[]{CityIndexItem.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // The empty branch covers both a null item and an item that already has a city, so
            // only an item with a null city gets filled. The write changes the shared
            // CityIndexItem, so later binds of that same item keep this city even if the cached
            // location changes.
            if (cityItem == null || cityItem.city != null) {
            } else {
                // 未设置城市时使用当前城市
                cityItem.city = LocationCache.getInstance().getCurrentCity();
            }
            super.bind(cityItem, index, itemType);
            refreshText();
            // The whole itemView gets the listener, because the overridden refreshText does not
            // attach one to nameView.
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public final void refreshText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "dc3c059893c5934b17552d47d08a4e9b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "dc3c059893c5934b17552d47d08a4e9b", new Class[0], Void.TYPE);
        } else if (cityItem != null && nameView != null) {
            if (cityItem.city != null) {
                nameView.setText(cityItem.city.name);
            }
        }
    }

}
