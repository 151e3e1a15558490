/*
 * Holds a flight lookup result: a result code, the chosen flight number and date, and one nested
 * FlightSegment. Gson fills it from JSON through the SerializedName keys, and it moves between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, and the platform rebuilds instances through CREATOR.
 */
package com.meituan.android.qcsc.business.model.flight;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class FlightInfoResultB implements Parcelable {
  @SerializedName("code")
  public int code;

  @SerializedName("selectFlightNumber")
  public String selectFlightNumber;

  @SerializedName("selectFlightDate")
  public String selectFlightDate;

  @SerializedName("selectFlightInfo")
  public FlightSegment selectFlightInfo;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // When PatchProxy.isSupport reports a replacement for this method, the call goes to
    // accessDispatch and the writes below are skipped; both calls get the same id.
    if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 1334669)) {
      PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 1334669);
      return;
    }
    dest.writeInt(this.code);
    dest.writeString(this.selectFlightNumber);
    dest.writeString(this.selectFlightDate);
    // A null segment is written as a null marker and reads back as null.
    dest.writeParcelable(this.selectFlightInfo, flags);
  }

  public FlightInfoResultB() {
  }

  public FlightInfoResultB(Parcel in) {
    if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 7684409)) {
      PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 7684409);
      return;
    }
    this.code = in.readInt();
    this.selectFlightNumber = in.readString();
    this.selectFlightDate = in.readString();
    // FlightSegment's class loader lets readParcelable find the nested CREATOR; this read must
    // stay last to match the order in writeToParcel.
    this.selectFlightInfo = in.readParcelable(FlightSegment.class.getClassLoader());
  }

  public static final Parcelable.Creator<FlightInfoResultB> CREATOR = new Parcelable.Creator<FlightInfoResultB>() {
    @Override
    public FlightInfoResultB createFromParcel(Parcel source) {
      return new FlightInfoResultB(source);
    }

    @Override
    public FlightInfoResultB[] newArray(int size) {
      return new FlightInfoResultB[size];
    }
  };
  public static ChangeQuickRedirect changeQuickRedirect;
}
