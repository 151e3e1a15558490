/*
 * Answers a request for the currently selected city by reading it from the shared city controller
 * and copying its fields into a SelectedCityInfo, which is passed to the callback's onSuccess. If
 * the controller or its city is missing, onError gets a short message instead. Outside the patch
 * dispatch, each path calls exactly one callback method, once.
 */
package com.meituan.msi.api.cityinfo;

import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.dao.City;

public class GetSelectedCityInfo implements IMsiApi{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取城市信息
     */
    public final void getSelectedCityInfo(final ApiCallback iApiCallback) {

        // When PatchProxy reports a replacement for this method, the call goes there with the same
        // callback and none of the body below runs.
        if (PatchProxy.isSupport(new Object[]{iApiCallback}, this, changeQuickRedirect, false, "8e6f800880c6e219d3ed04aa54e794bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{iApiCallback}, this, changeQuickRedirect, false, "8e6f800880c6e219d3ed04aa54e794bd");
            return;
        }
        // When no controller is available, the caller is told through onError.
        com.sankuai.meituan.city.CityController cityController = CityControllerSingleton.getCityController();
        if (cityController != null) {
            City city = cityController.getCity();
            // A controller that returns no city is also an error, and the return keeps the field
            // copy below from dereferencing null.
            if (city == null) {
                //getSelectedCityInfo: 城市信息为空
                iApiCallback.onError("city is null");
                return;
            }
            SelectedCityInfo info = new SelectedCityInfo();
            info.id = city.id;//城市id
            info.name = city.name;//城市名
            info.pinyin = city.pinyin;//城市拼音
            info.lat = city.lat;//城市中心点纬度
            info.lng = city.lng;//城市中心点经度
            info.isForeign = city.isForeign;//是否为国外城市
            info.isDomestic = city.isDomestic;//是否为国内城市
            // The three offsets are copied as raw millisecond values, with no conversion here.
            info.rawOffset = city.rawOffset;//该城市的时区（与格林威治时间差的毫秒数）
            info.dstOffset = city.dstOffset;//该城市当前的夏令时与标准时间差的毫秒数
            info.stdOffset = city.stdOffset;//该城市的标准时间与格林威治时间差的毫秒数
            iApiCallback.onSuccess(info);

        } else {
            iApiCallback.onError("cityController is null");
        }
    }
}
