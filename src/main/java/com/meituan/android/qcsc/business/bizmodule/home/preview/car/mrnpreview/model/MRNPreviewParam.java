/*
 * Builds and carries the parameters that open the preview page from the home page. They include
 * the order id and status from OrderManager, the channel, the test-city and new-user flags, a
 * fixed origin page, and the nested trip details from FromHomePageParam.fromLocations. create is
 * the builder, and it reads shared singletons and a key-value store, so their state at call time
 * decides the result. Gson maps the fields by their keys, while the Parcel form carries only some
 * of them.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.basesdk.KeyValueStore;
import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.config.ConfigCenter2;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.order.OrderManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNPreviewParam implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, unless the patch guard supplies a result
     * first.
     */
    public static final Creator<MRNPreviewParam> CREATOR = new Creator<MRNPreviewParam>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public MRNPreviewParam createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect,
                    false,
                    "ad1d03ab92e8c4bf69fcb39eacae8dc1",
                    4611686018427387904L)) {
                return (MRNPreviewParam) PatchProxy.accessDispatch(new Object[]{in}, this,
                        changeQuickRedirect,
                        false,
                        "ad1d03ab92e8c4bf69fcb39eacae8dc1");
            }
            return new MRNPreviewParam(in);
        }

        @Override
        public MRNPreviewParam[] newArray(int size) {
            return new MRNPreviewParam[size];
        }
    };

    /**
     * The fromPage value that create always sets.
     */
    public static final String HOME_PAGE = "HomePage";

    /**
     * Used as magicCityId when the enable_test_city switch is on; otherwise magicCityId is 0.
     */
    public static final int TEST_CITY_MAGIC_ID = 1000000001;

    /**
     * channelId used when EnvManager reports the primary channel; otherwise CHANNEL_ID_SECONDARY
     * is used.
     */
    public static final int CHANNEL_ID_PRIMARY = 201;

    public static final int CHANNEL_ID_SECONDARY = 208;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * orderStatus, orderId and isFromHome are not written to the parcel, so they are null after a
     * round trip.
     */
    @SerializedName("orderStatus")
    public String orderStatus;

    @SerializedName("orderId")
    public String orderId;

    @SerializedName("isFromHome")
    public String isFromHome;

    //渠道编号
    @SerializedName("channelId")
    public int channelId;


    /**
     * Stored in the parcel as one byte: 1 for true, 0 for false.
     */
    @SerializedName("isQCSTestCity")
    public boolean isQCSTestCity;

    @SerializedName("magicCityId")
    public int magicCityId;

    @SerializedName("isNewUser")
    public String isNewUser;

    @SerializedName("fromPage")
    public String fromPage;

    /**
     * May be null, because fromLocations returns null when either point is missing.
     * writeParcelable and readParcelable carry a null through.
     */
    @SerializedName("readyPageParam")
    public FromHomePageParam readyPageParam;

    public MRNPreviewParam() {

    }

    /**
     * Must read in the same order writeToParcel writes. The nested object is loaded with
     * FromHomePageParam's class loader.
     */
    public MRNPreviewParam(Parcel in) {
        channelId = in.readInt();
        isQCSTestCity = in.readByte() != 0;
        magicCityId = in.readInt();
        isNewUser = in.readString();
        fromPage = in.readString();
        readyPageParam = in.readParcelable(FromHomePageParam.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channelId);
        dest.writeByte((byte) (isQCSTestCity ? 1 : 0));
        dest.writeInt(magicCityId);
        dest.writeString(isNewUser);
        dest.writeString(fromPage);
        dest.writeParcelable(readyPageParam, flags);
    }

    /**
     * Example: with enable_test_city on, the primary channel and a new user, the result has
     * channelId 201, isQCSTestCity true, magicCityId 1000000001 and isNewUser "1". With the switch
     * off, magicCityId is 0.
     */
    public static MRNPreviewParam create(Context context, GeoLatLng start, GeoLatLng end, String isFromHome) {
        if (PatchProxy.isSupport(new Object[]{context, start, end, isFromHome}, null, changeQuickRedirect, true,
                "71b7096a458c660104ee6d3127008f6c",
                4611686018427387904L)) {
            return (MRNPreviewParam) PatchProxy.accessDispatch(
                    new Object[]{context, start, end, isFromHome}, null,
                    changeQuickRedirect, true,
                    "71b7096a458c660104ee6d3127008f6c");
        }
        MRNPreviewParam mRNPreviewParam = new MRNPreviewParam();
        // The default is false, so an unset switch means this is not a test city.
        boolean isTestCityMagic = KeyValueStore.getInstance(context).getBoolean("enable_test_city", false);
        // A null order id becomes "". orderStatus, set next, is the decimal string of the status
        // value.
        mRNPreviewParam.orderId = OrderManager.getInstance().getOrderId() == null ? "" : OrderManager.getInstance().getOrderId();
        mRNPreviewParam.orderStatus = String.valueOf(OrderManager.getInstance().getOrderStatus().getValue());
        mRNPreviewParam.isFromHome = isFromHome;
        mRNPreviewParam.channelId = EnvManager.getInstance().isPrimaryChannel() ? CHANNEL_ID_PRIMARY : CHANNEL_ID_SECONDARY;
        mRNPreviewParam.isQCSTestCity = isTestCityMagic;
        mRNPreviewParam.magicCityId = isTestCityMagic ? TEST_CITY_MAGIC_ID : 0;
        mRNPreviewParam.isNewUser = ConfigCenter2.getInstance().getUserConfig().isNewUser() ? "1" : "0";
        mRNPreviewParam.fromPage = HOME_PAGE;
        mRNPreviewParam.readyPageParam = FromHomePageParam.fromLocations(start, end);
        return mRNPreviewParam;
    }
}
