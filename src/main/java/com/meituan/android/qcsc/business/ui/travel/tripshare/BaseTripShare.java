package com.meituan.android.qcsc.business.ui.travel.tripshare;

import java.util.ArrayList;
import java.util.List;

/**
 * A trip share made of units: the first unit added is the share's view (its activity), and the
 * share's parts go through the older hooks (title by plate, content by car, image name, data and
 * image ready, click and cancel) of {@link BaseShareTripPresenter}.
 */
public abstract class BaseTripShare extends BaseShareTripPresenter<TripShareContract.TripShareView> {

    public final List<TripShareContract.TripShareView> units = new ArrayList<>();

    public void addUnit(TripShareContract.TripShareView unit) {
        units.add(unit);
        if (view == null) {
            attachView(unit);
        }
    }

    public abstract String getShareImageName();

    public abstract String getShareTitle(String lpn);

    public abstract String getShareContent(String carBrand, String licensePlate, String carColor, String carModel);

    public abstract void onShareClick(int shareType);

    public abstract void onShareCancelled();

    public void onShareDataReady() {
    }

    public void onImageReady() {
    }

    @Override
    public String buildShareTitle(String partnerName) {
        return getShareTitle(driverInfo != null ? driverInfo.licensePlate : "");
    }

    /**
     * The tree's driver has no brand, so the content gets none.
     */
    @Override
    public String buildShareDescription(String partnerName, String licensePlate, String carColor, String carType) {
        return getShareContent("", licensePlate, carColor, carType);
    }

    @Override
    public String getShareImageAssetName() {
        return getShareImageName();
    }

    @Override
    public void onShareInfoLoaded() {
        onShareDataReady();
    }

    @Override
    public void onShareImagePathChanged() {
        onImageReady();
    }

    @Override
    public void f(int status) {
        onShareClick(status);
    }

    @Override
    public void onShareDismissed() {
        onShareCancelled();
    }

    @Override
    public void stop() {
        super.stop();
        units.clear();
    }
}
