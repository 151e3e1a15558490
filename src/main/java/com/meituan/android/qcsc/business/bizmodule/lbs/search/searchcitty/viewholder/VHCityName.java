/*
 * Plain city-name row of the city index. The constructor finds the tv_city_name TextView. bind
 * stores the item through VHBaseCityIndex and then calls refreshText, which writes the name and
 * makes the TextView clickable. The order matters because refreshText reads the cityItem that the
 * base bind has just stored.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.viewholder;

import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.CityClickListener;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.CityIndexItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VHCityName extends VHBaseCityIndex {
    public static ChangeQuickRedirect changeQuickRedirect;

    public VHCityName(View itemView, CityClickListener listener) {
        super(itemView, listener);
        if (PatchProxy.isSupport(new Object[]{itemView, listener}, this, changeQuickRedirect, false,
                "2044371f33c10719d187b2c69ba467bb", 4611686018427387904L,
                new Class[]{View.class, CityClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemView, listener}, this, changeQuickRedirect, false,
                    "2044371f33c10719d187b2c69ba467bb", new Class[]{View.class, CityClickListener.class},
                    Void.TYPE);
        } else {
            // Without this lookup nameView stays null, and refreshText leaves the row blank and
            // unclickable.
            nameView = (TextView) itemView.findViewById(AppResources.IdRes.tv_city_name);
        }
    }

    @Override
    public final void bind(CityIndexItem cityItem, int index, int itemType) {
        if (PatchProxy.isSupport(new Object[]{cityItem, Integer.valueOf(index), Integer.valueOf(itemType)}, this,
                changeQuickRedirect, false, "6604ac6503eb6e3d33e76fb8e2454490", 4611686018427387904L,
                new Class[]{CityIndexItem.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cityItem, Integer.valueOf(index), Integer.valueOf(itemType)}, this,
                    changeQuickRedirect, false, "6604ac6503eb6e3d33e76fb8e2454490",
                    new Class[]{CityIndexItem.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.bind(cityItem, index, itemType);
            refreshText();
        }
    }
}
