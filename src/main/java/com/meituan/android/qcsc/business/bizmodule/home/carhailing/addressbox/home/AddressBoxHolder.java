package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.business.Resources2;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.model.location.LocationInfo;
import com.squareup.picasso.ImageRequest;
import com.squareup.picasso.Picasso;

/**
 * Holds the views of the home address box. The tailored-travel entry is the small icon and title
 * in the box that stands for the one tailored service when the row of services is hidden.
 */
public class AddressBoxHolder {

    public View tailoredEntry;
    public ImageView tailoredIcon;
    public TextView tailoredTitle;

    public AddressBoxHolder(View tailoredEntry, ImageView tailoredIcon, TextView tailoredTitle) {
        this.tailoredEntry = tailoredEntry;
        this.tailoredIcon = tailoredIcon;
        this.tailoredTitle = tailoredTitle;
    }

    /**
     * Shows the entry with the icon and title of a tailored service; a click on it goes to the
     * listener.
     */
    public final void showTailoredEntry(String iconUrl, String title, View.OnClickListener listener) {
        if (tailoredEntry == null) {
            return;
        }
        if (tailoredTitle != null) {
            tailoredTitle.setText(title);
        }
        if (tailoredIcon != null) {
            ImageRequest request = Picasso.with(tailoredIcon.getContext()).load(iconUrl);
            request.placeholder(Resources2.DrawableRes.qcsc_ic_travel_tailored_default);
            request.into(tailoredIcon);
        }
        tailoredEntry.setOnClickListener(listener);
        tailoredEntry.setVisibility(View.VISIBLE);
    }

    public final void hideTailoredEntry() {
        if (tailoredEntry == null) {
            return;
        }
        tailoredEntry.setOnClickListener(null);
        tailoredEntry.setVisibility(View.GONE);
    }

    /**
     * The box's departure row and model as the script layer reaches them; none until a box of
     * that kind is set.
     */
    public HomeAddressType addressType;

    /**
     * The name of the departure's city, for a departure built from the city alone.
     */
    public String cityName;

    /**
     * The box's departure as the script pages take it; null until the box has one.
     */
    public LocationInfo getLocationInfo() {
        return null;
    }

    /**
     * The map padding the box keeps under the departure pin; none here.
     */
    public int getMapPadding() {
        return 0;
    }

    /**
     * The device's last fix known to the box; none here.
     */
    public QcsLocation getCurrentLocation() {
        return null;
    }
}
