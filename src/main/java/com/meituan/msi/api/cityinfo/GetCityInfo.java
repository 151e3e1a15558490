/*
 * Answers the "getCityInfo" API call with details of the located city. It takes the shared city
 * controller, looks up the city for the located city id, copies its fields into a CityInfoResponse
 * and passes that to the callback's onSuccess; if the controller or city is missing, it calls
 * onError instead.
 */
package com.meituan.msi.api.cityinfo;

import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallbackContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.city.CityController;
import com.sankuai.meituan.model.dao.City;

public class GetCityInfo implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiApiMethod(name = "getCityInfo", response = CityInfoResponse.class)
    public void getCityInfo(ApiCallbackContext iApiCallback) {
        // When PatchProxy reports a patch for this method, the dispatched call handles the request
        // and the body below never runs.
        if (PatchProxy.isSupport(new Object[]{iApiCallback}, this, changeQuickRedirect, false, "297d96c2c06397189af1edb50658cbe0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iApiCallback}, this, changeQuickRedirect, false, "297d96c2c06397189af1edb50658cbe0");
            return;
        }
        CityController cityController = CityControllerSingleton.getInstance();
        // Each failure reports one error and returns, so onSuccess and onError are never both
        // called.
        if (cityController == null) {
            iApiCallback.onError("cityController is null");
            return;
        }
        long cityId = cityController.getLocateCityId();
        City city = cityController.getCity(cityId);
        if (city == null) {
            iApiCallback.onError("city is null");
            return;
        }
        CityInfoResponse cityInfoResponse = new CityInfoResponse();
        cityInfoResponse.id = city.id;
        cityInfoResponse.name = city.name;
        cityInfoResponse.pinyin = city.pinyin;
        // Source and response names differ here: lat becomes latitude, isForeign becomes
        // isOversea, and dstOffset becomes destinationOffset.
        cityInfoResponse.latitude = city.lat;
        cityInfoResponse.longitude = city.lng;
        cityInfoResponse.isOversea = city.isForeign;
        cityInfoResponse.isDomestic = city.isDomestic;
        cityInfoResponse.rawOffset = city.rawOffset;
        cityInfoResponse.destinationOffset = city.dstOffset;
        cityInfoResponse.standardOffset = city.stdOffset;
        iApiCallback.onSuccess(cityInfoResponse);
    }
}
