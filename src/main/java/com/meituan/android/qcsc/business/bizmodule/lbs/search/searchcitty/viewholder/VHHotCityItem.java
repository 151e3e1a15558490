/*
 * Shows one hot-city entry in a RecyclerView list and reports taps on it to a CityClickListener.
 * The constructor finds the name TextView and registers the holder as the click handler for its
 * whole item view. bindCity stores the city with its position and section index, and onClick hands
 * that stored data back to the listener. Each method first asks PatchProxy whether a patch is
 * registered for it; if so, the call goes to accessDispatch and the method's own body is skipped.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.lbs.search.searchcitty.CityClickListener;
import com.meituan.android.qcsc.business.model.location.City;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VHHotCityItem extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Static, so every holder of this class consults the same redirect when PatchProxy decides
     * whether to dispatch.
     */
    public static ChangeQuickRedirect quickRedirect;
    private TextView cityNameView;

    private City city;
    /**
     * Kept with sectionIndex only so onClick can report where the tapped city sat without asking
     * the adapter.
     */
    private int position;
    private int sectionIndex;

    protected CityClickListener listener;//注册的回调

    public VHHotCityItem(View itemView, CityClickListener cityClickListener) {
        super(itemView);
        // When this branch dispatches, this body assigns neither cityNameView nor listener, and
        // the later null checks on both then keep bindCity and onClick from throwing.
        if (PatchProxy.isSupport(new Object[]{itemView, cityClickListener}, this, quickRedirect, false, "dfe4a58dd1693865ebed700ab1f95c03", 4611686018427387904L,
                new Class[]{View.class, CityClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemView, cityClickListener}, this, quickRedirect, false, "dfe4a58dd1693865ebed700ab1f95c03", new Class[]{View.class, CityClickListener.class}, Void.TYPE);
        } else {
            cityNameView = (TextView) itemView.findViewById(R.id.qcsc_city_name);
            listener = cityClickListener;
            itemView.setOnClickListener(this);//设置这个itemView被点击
        }
    }

    /**
     * Until this is called, city is null and taps on the item are ignored by onClick.
     */
    public final void bindCity(City city, int position, int sectionIndex) {
        if (PatchProxy.isSupport(new Object[]{city, new Integer(position), new Integer(sectionIndex)}, this, quickRedirect, false, "1e507075f832b1884237034f4cfaa078", 4611686018427387904L,
                new Class[]{City.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{city, new Integer(position), new Integer(sectionIndex)}, this, quickRedirect, false, "1e507075f832b1884237034f4cfaa078", new Class[]{City.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            this.city = city;
            this.position = position;
            this.sectionIndex = sectionIndex;
            // An empty or null name clears the text, so a recycled holder never keeps
            // showing the previous city's name while the stored city is the new one.
            if (cityNameView != null && this.city != null && !TextUtils.isEmpty(this.city.name)) {
                cityNameView.setText(this.city.name);
            } else if (cityNameView != null) {
                cityNameView.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "8dae8ab371706c892b3c30a2f819e5e0", 4611686018427387906L,
                new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "8dae8ab371706c892b3c30a2f819e5e0", new Class[]{View.class}, Void.TYPE);
        } else if (this.listener != null && this.city != null) {
            // The values sent are those from the latest bindCity call, so a recycled holder
            // reports its current city, not an earlier one.
            this.listener.onCityClick(this.city, this.position, this.sectionIndex, false);
        }
    }
}
