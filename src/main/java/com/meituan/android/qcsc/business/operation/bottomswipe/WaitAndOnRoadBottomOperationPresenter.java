/*
 * Shows a response's bottom operation placements without splitting them by order type, and clears
 * the view when none remain. showData applies OperationDataUtils.filterValidPlaceData and then
 * filterGuideData, writes the result back into data.places, and sets placesAvailable from it.
 */
package com.meituan.android.qcsc.business.operation.bottomswipe;

import com.google.gson.JsonSyntaxException;
import com.meituan.android.qcsc.basesdk.GsonHelper;
import com.meituan.android.qcsc.business.operation.model.BannerGuideModel;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.util.OperationDataUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class WaitAndOnRoadBottomOperationPresenter extends BaseBottomOperationPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void showData(OperationData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 6377269)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 6377269);
            return;
        }
        if (null != data) {
            List<OperationPlaceData> placeDataList = filterGuideData(OperationDataUtils.filterValidPlaceData(data.places));
            data.places = placeDataList;
            // When every place is filtered out, the view is cleared.
            placesAvailable = placeDataList != null && !placeDataList.isEmpty();
            if (placesAvailable) {
                view.refreshUI(data);
            } else {
                view.clearContent();
            }
        } else {
            // A null response counts as having no places.
            placesAvailable = false;
            view.clearContent();
        }
    }

    // Drops function-guide places (placeId 4) that carry no guides.
    public final List<OperationPlaceData> filterGuideData(List<OperationPlaceData> places) {
        if (PatchProxy.isSupport(new Object[]{places}, this, changeQuickRedirect, 11439137)) {
            return (List<OperationPlaceData>) PatchProxy.accessDispatch(new Object[]{places}, this, changeQuickRedirect, 11439137);
        }
        // Null input is returned as null, and showData treats that as no places.
        if (places == null) {
            return null;
        }

        List<OperationPlaceData> result = new ArrayList<>();
        for (OperationPlaceData eachPlace : places) {
            if (4 == eachPlace.placeId) {
                try {
                    // The data of place 4 is parsed as a BannerGuideModel, and the place is kept
                    // only when mGuides has at least one group.
                    BannerGuideModel bannerGuideModel = GsonHelper.getGson().fromJson(eachPlace.data, BannerGuideModel.class);
                    BannerGuideModel.GuideGroup[] guideGroup = bannerGuideModel.mGuides;
                    if (guideGroup != null && guideGroup.length > 0) {
                        result.add(eachPlace);
                    }
                } catch (JsonSyntaxException e) {
                    ErrorLogger.Instance.logException(e,
                            "com.meituan.android.qcsc.business.operation.bottomswipe.WaitAndOnRoadBottomOperationPresenter",
                            "com.meituan.android.qcsc.business.operation.bottomswipe.WaitAndOnRoadBottomOperationPresenter.filterFunctionGuideData(java.util.List)");
                }
            } else {
                // All other place ids are kept unchanged and in their original order.
                result.add(eachPlace);
            }
        }

        return result;
    }
}
