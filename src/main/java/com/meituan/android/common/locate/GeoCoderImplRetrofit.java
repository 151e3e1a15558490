/*
 * Turns a location into an AddressResult, first trying the geo cache and otherwise making one
 * blocking GET with the point's latitude and longitude. A parsed answer is stored in the cache
 * under the location, so a later lookup that the cache answers skips the network. Failures and bad
 * answers give null and are not cached.
 */
package com.meituan.android.common.locate;

import android.location.Location;

import com.meituan.android.common.locate.controller.GeoController;
import com.meituan.android.common.locate.model.GeoCoderInfo;
import com.meituan.android.common.locate.remote.MtRetrofitFactory;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Finds addresses with the locate server: an address already known near the point is taken from
 * the geo cache, any other is asked for and then kept there.
 */
public class GeoCoderImplRetrofit implements GeoCoder {

    interface Api {
        @GET("locate/v2/sdk/regeo")
        Call<ResponseBody> regeo(@Query("lat") double lat, @Query("lng") double lng);
    }

    @Override
    public AddressResult getAddress(Location location) throws IOException {
        if (location == null) {
            return null;
        }
        GeoCoderInfo known = GeoController.getReGeoInfo(location);
        if (known != null) {
            return toAddressResult(known);
        }
        Api api = MtRetrofitFactory.getMtHttpsRetrofit().create(Api.class);
        // execute() runs on the calling thread. An IOException from it, or from reading the body,
        // goes up to the caller instead of becoming null.
        Response<ResponseBody> response = api.regeo(location.getLatitude(), location.getLongitude()).execute();
        // A non-success status or an empty body counts as a failed lookup: the result is null and
        // nothing is cached.
        if (response == null || !response.isSuccessful() || response.body() == null) {
            return null;
        }
        GeoCoderInfo info = parse(response.body().string());
        if (info == null) {
            return null;
        }
        GeoController.putReGeoInfo(location, info);
        return toAddressResult(info);
    }

    /** The answer {"code":200,"data":{"city","district","detail","adcode","mt_cityid"}}; null for any other. */
    static GeoCoderInfo parse(String body) {
        try {
            JSONObject root = new JSONObject(body);
            // Any code other than 200, or a missing code (read as -1), leaves data null; for
            // example, {"code":500,"data":{...}} gives null.
            JSONObject data = root.optInt("code", -1) == 200 ? root.optJSONObject("data") : null;
            if (data == null) {
                return null;
            }
            GeoCoderInfo info = new GeoCoderInfo();
            info.setCountry(data.optString("country", ""));
            info.setProvince(data.optString("province", ""));
            info.setCity(data.optString("city", ""));
            info.setDistrict(data.optString("district", ""));
            info.setDetail(data.optString("detail", ""));
            info.setAdcode(data.optString("adcode", ""));
            // A missing id stays -1, which becomes the unknown city id of AddressResult.
            info.setMtCityID(data.optLong("mt_cityid", -1));
            info.setInfo(data.optString("detail", ""));
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    private static AddressResult toAddressResult(GeoCoderInfo info) {
        AddressResult result = new AddressResult();
        // The long id is cast to int. The error code stays 0, and country, province and adcode are
        // not carried over.
        result.setCityId((int) info.getMtCityID());
        result.setCity(info.getCity());
        result.setDistrict(info.getDistrict());
        result.setDetail(info.getDetail());
        return result;
    }
}
