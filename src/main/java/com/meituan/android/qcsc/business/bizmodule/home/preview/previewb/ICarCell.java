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

    void setICarCellOperation(ICarCellOperation operation);

    /**
     * Shows the cell by its item as it is now: its price when estimated, its frame when picked.
     */
    void refreshCell();

    /**
     * An expanded cell of the all-car list also shows its seats.
     */
    void setCellExpanded(boolean expanded);

    void showPriceTag();

    void hidePriceTag();
}
