package com.meituan.android.qcsc.business.widget.priceSeek;

/**
 * Both ends of the price bar: setPriceState pushes a new price range and selection into a bar,
 * onPriceChanged reports the range the user picked.
 */
public interface PriceChangeListener {

    void setPriceState(boolean hasTaxi, boolean hasTaxiChecked, boolean isUpdateFromPriceBar, int minPrice,
            int maxPrice, int userSelMinPrice, int userSelMaxPrice, PriceChangeListener priceChangeListener,
            String recommendPriceId);

    void onPriceChanged(boolean hasTaxiChecked, int minPrice, int maxPrice);
}
