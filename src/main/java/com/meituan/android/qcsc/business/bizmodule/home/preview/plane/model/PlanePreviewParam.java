/*
 * Bundles the inputs of the preview page into one Parcelable: reservation type, flight segment,
 * departure and destination locations, use-car time and reservation time. fromMultiParam builds it
 * from a flight and two GeoLatLng points, converting each point through
 * PlanePreviewLocation.fromGeoLatLng and taking useCarTime from the flight. Parcelling writes the
 * nested locations and the flight as Parcelables, so those classes must keep their own read and
 * write orders in step as well.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.plane.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.flight.FlightSegment;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 机场预览页参数
 */
@Keep
public class PlanePreviewParam implements Parcelable {

    /**
     * Static hook checked through PatchProxy by fromMultiParam and createFromParcel before their
     * own bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("reserveType")
    public int reserveType;

    // 航班信息
    @SerializedName("flightInfo")
    public FlightSegment flightInfo;

    @SerializedName("departureLocation")
    public PlanePreviewLocation departureLocation;

    @SerializedName("destinationLocation")
    public PlanePreviewLocation destinationLocation;

    @SerializedName("useCarTime")
    public long useCarTime;

    @SerializedName("reserveTime")
    public long reserveTime;

    public PlanePreviewParam() {

    }

    /**
     * True only when reserveType is exactly 3; every other value gives false, including the
     * default 0 of an instance built by the no-arg constructor.
     */
    public boolean isPickup(){
        return reserveType == 3;
    }

    /**
     * No argument is checked up front: a null flight leaves useCarTime at 0, and a null departure
     * or destination leaves that location null because fromGeoLatLng returns null for it.
     */
    public static PlanePreviewParam fromMultiParam(int orderType,
                                                   FlightSegment flight,
                                                   GeoLatLng departure,
                                                   GeoLatLng destination,
                                                   long reserveTime) {
        if (PatchProxy.isSupport(new Object[]{orderType, flight, departure, destination, reserveTime}, null, changeQuickRedirect, true, "75966810c16701d528845c7222963600", 4611686018427387904L)) {
            return (PlanePreviewParam) PatchProxy.accessDispatch(new Object[]{orderType, flight, departure, destination, reserveTime}, null, changeQuickRedirect, true, "75966810c16701d528845c7222963600");
        }

        PlanePreviewParam param = new PlanePreviewParam();
        param.reserveType = orderType;
        param.flightInfo = flight;
        param.departureLocation = PlanePreviewLocation.fromGeoLatLng(departure);
        param.destinationLocation = PlanePreviewLocation.fromGeoLatLng(destination);
        // useCarTime is taken only from the flight; for example, a flight with useCarTime 1500
        // gives param.useCarTime 1500, while no flight leaves it at 0.
        if (flight != null) {
            param.useCarTime = flight.useCarTime;
        }
        // reserveTime comes from the argument, not from the flight, so it can differ from
        // useCarTime.
        param.reserveTime = reserveTime;
        return param;
    }

    /**
     * Reads in the same order writeToParcel writes: int, long, two locations, long, flight.
     */
    public PlanePreviewParam(Parcel in) {
        reserveType = in.readInt();
        useCarTime = in.readLong();
        departureLocation = in.readParcelable(PlanePreviewLocation.class.getClassLoader());
        destinationLocation = in.readParcelable(PlanePreviewLocation.class.getClassLoader());
        reserveTime = in.readLong();
        // flightInfo is written last and so is read last; FlightSegment must itself be Parcelable
        // for readParcelable to accept it.
        flightInfo = in.readParcelable(FlightSegment.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(reserveType);
        // The write order differs from the order the fields are declared in, and it is this write
        // order that the Parcel constructor must mirror.
        dest.writeLong(useCarTime);
        dest.writeParcelable(departureLocation, flags);
        dest.writeParcelable(destinationLocation, flags);
        dest.writeLong(reserveTime);
        dest.writeParcelable(flightInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this CREATOR field to rebuild a PlanePreviewParam; createFromParcel
     * runs the Parcel constructor unless a patch redirect answers first.
     */
    public static final Creator<PlanePreviewParam> CREATOR = new Creator<PlanePreviewParam>() {
        @Override
        public PlanePreviewParam createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "8adab0b4eaa9fbbc7f6417a5d365943a", 4611686018427387904L)) {
                return (PlanePreviewParam) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "8adab0b4eaa9fbbc7f6417a5d365943a");
            }
            return new PlanePreviewParam(in);
        }

        @Override
        public PlanePreviewParam[] newArray(int size) {
            return new PlanePreviewParam[size];
        }
    };
}
