package com.meituan.android.qcsc.business.bizmodule.home.preview.previewb;

/**
 * A cell of the car type page showing one partner car type, its estimate and whether it is picked.
 */
public interface ICarCell {
    void setCarCellItem(CarTypeContainer.CarTypeItem carTypeItem);

    void reset();

    void showOrder();

    void showUnselected();

    void setCellSelected(boolean selected);

    void playAnimation();
}
