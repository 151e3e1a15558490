/*
 * Answers city queries by reading the CityController singleton: the selected city in
 * getSelectedCityInfo and the located city in getLocateCityInfo. The overload that returns
 * CityInfoResult hands its work to the callback overload and forwards the outcome to the
 * ApiCallContext. Each callback method fails with code 500 when the controller or the city is
 * null. Otherwise it copies the same ten City fields into a new result object. No state is kept
 * between calls, and every method first checks for a Robust patch that may replace its body.
 */
package com.meituan.msi.cityinfo;

import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.msi.addapter.cityinfo.CityInfoParam;
import com.meituan.msi.addapter.cityinfo.CityInfoResponse;
import com.meituan.msi.addapter.cityinfo.CityInfoResult;
import com.meituan.msi.addapter.cityinfo.IGetSelectedCityInfo;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.city.CityController;
import com.sankuai.meituan.model.dao.City;

public class GetSelectedCityInfo extends IGetSelectedCityInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bridges the callback form to the ApiCallContext: success goes to apiContext.onSuccess, and
     * failure goes to apiContext.onError with the same code and message. The answer travels only
     * through the context, so callers must not rely on the return value.
     */
    @Override
    public final CityInfoResult getSelectedCityInfo(final ApiCallContext apiContext, final CityInfoParam cityInfoParam) {
        Object[] args = {apiContext, cityInfoParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a Robust patch is registered for this method, the patch runs instead of the body
        // and its result is returned. The same check opens every method below.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "9aba3acccd982cd9ae2ffbba4c1b6aa9", 4611686018427387904L)) {
            return (CityInfoResult) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "9aba3acccd982cd9ae2ffbba4c1b6aa9");
        }
        // Without a patch, the callback overload calls back before it returns. By the time this
        // call ends, the context has already received either success or error.
        getSelectedCityInfo(apiContext, cityInfoParam, new ApiCallback<CityInfoResult>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.meituan.msi.api.ApiCallback
            public final void onSuccess(CityInfoResult cityInfoResult) {
                Object[] args = {cityInfoResult};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "ed2c159bdbd878b5067c5f347f4a1d88", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "ed2c159bdbd878b5067c5f347f4a1d88");
                    return;
                }
                apiContext.onSuccess(cityInfoResult);
            }

            @Override // com.meituan.msi.api.ApiCallback
            public final void onFail(int code, String message) {
                Object[] args = {Integer.valueOf(code), message};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "85ff6d56a7570b36221922fb6057bd41", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "85ff6d56a7570b36221922fb6057bd41");
                    return;
                }
                // Codes pass through unchanged, so the 500 failures raised below reach the caller
                // as they are.
                apiContext.onError(code, message);
            }
        });
        // Null here does not mean failure: the real result has already gone to apiContext inside
        // the callback.
        return null;
    }

    /**
     * Reads the controller's city and reports it through apiCallback exactly once. It calls
     * onFail(500, ...) when the controller or the city is null and onSuccess with a filled
     * CityInfoResult otherwise.
     */
    @Override
    public final void getSelectedCityInfo(ApiCallContext apiContext, CityInfoParam cityInfoParam, ApiCallback<CityInfoResult> apiCallback) {
        Object[] args = {apiContext, cityInfoParam, apiCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "2bf145befd6a65f1d49ea57747bc32bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "2bf145befd6a65f1d49ea57747bc32bd");
            return;
        }
        CityController cityController = CityControllerSingleton.getInstance();
        // A missing singleton means no city can be read, so the method fails before calling
        // getCity.
        if (cityController == null) {
            apiCallback.onFail(500, "city controller not found");
            return;
        }
        // Uses the no-argument getCity, unlike getLocateCityInfo, which looks a city up by the
        // locate city ID.
        City city = cityController.getCity();
        CityInfoResult cityInfoResult = new CityInfoResult();
        if (city != null) {
            // Names differ between City and the result: lat and lng become latitude and longitude,
            // isForeign becomes isOversea, dstOffset becomes destinationOffset and stdOffset
            // becomes standardOffset. Keep this mapping in step with getLocateCityInfo.
            cityInfoResult.id = city.id;
            cityInfoResult.name = city.name;
            cityInfoResult.pinyin = city.pinyin;
            cityInfoResult.latitude = city.lat;
            cityInfoResult.longitude = city.lng;
            cityInfoResult.isOversea = city.isForeign;
            cityInfoResult.isDomestic = city.isDomestic;
            cityInfoResult.rawOffset = city.rawOffset;
            cityInfoResult.destinationOffset = city.dstOffset;
            cityInfoResult.standardOffset = city.stdOffset;
            apiCallback.onSuccess(cityInfoResult);
            // Returning here keeps the callback to one call. Without it, onFail would run right
            // after onSuccess.
            return;
        }
        // Reached only when the controller exists but returned a null city.
        apiCallback.onFail(500, "city data is empty");
    }

    /**
     * Works like the callback getSelectedCityInfo, but takes the city for the controller's locate
     * city ID and answers with a CityInfoResponse. The null checks run in the other order, so a
     * missing controller falls through to the last line.
     */
    @Override
    public final void getLocateCityInfo(ApiCallContext apiContext, ApiCallback<CityInfoResponse> apiCallback) {
        Object[] args = {apiContext, apiCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "1edb122d486ca618cd38308f42b101c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "1edb122d486ca618cd38308f42b101c2");
            return;
        }
        CityController cityController = CityControllerSingleton.getInstance();
        if (cityController != null) {
            // The locate city ID is passed straight to getCity. A null result ends in onFail(500,
            // "city is null") before any response is built.
            City city = cityController.getCity(cityController.getLocateCityId());
            if (city == null) {
                apiCallback.onFail(500, "city is null");
                return;
            }
            CityInfoResponse cityInfoResponse = new CityInfoResponse();
            cityInfoResponse.id = city.id;
            cityInfoResponse.name = city.name;
            cityInfoResponse.pinyin = city.pinyin;
            cityInfoResponse.latitude = city.lat;
            cityInfoResponse.longitude = city.lng;
            cityInfoResponse.isOversea = city.isForeign;
            cityInfoResponse.isDomestic = city.isDomestic;
            cityInfoResponse.rawOffset = city.rawOffset;
            cityInfoResponse.destinationOffset = city.dstOffset;
            cityInfoResponse.standardOffset = city.stdOffset;
            // Sends the same ten fields, under the same renames, that getSelectedCityInfo puts
            // into its CityInfoResult.
            apiCallback.onSuccess(cityInfoResponse);
            return;
        }
        // Reached only when the singleton is null. It uses the same code and message that
        // getSelectedCityInfo gives for that case.
        apiCallback.onFail(500, "city controller not found");
    }
}
