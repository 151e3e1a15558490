/*
 * Holds one flight's departure and arrival details and a suggested place with latitude and
 * longitude, along with several flags and long timestamps. Gson maps it from JSON keys, and it
 * travels as a Parcelable, also nested inside FlightInfoResultB. writeToParcel flattens all 31
 * fields in a fixed order, and the Parcel constructor reads them back in that same order, so the
 * two must always be edited together.
 */
package com.meituan.android.qcsc.business.model.flight;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class FlightSegment implements Parcelable {

  /**
   * Each JSON key equals its field name, so a field can be renamed without breaking the Gson
   * mapping as long as the annotation value stays the same.
   */
  @SerializedName("flightNo")
  public String flightNo;
  @SerializedName("deptAirportCode")
  public String deptAirportCode;
  @SerializedName("destAirportCode")
  public String destAirportCode;
  @SerializedName("deptCity")
  public String deptCity;
  @SerializedName("destCity")
  public String destCity;
  @SerializedName("deptFlightDate")
  public String deptFlightDate;
  @SerializedName("destFlightDate")
  public String destFlightDate;
  @SerializedName("deptFlightTime")
  public String deptFlightTime;
  @SerializedName("destFlightTime")
  public String destFlightTime;
  @SerializedName("international")
  public boolean international;
  @SerializedName("deptAirportName")
  public String deptAirportName;
  @SerializedName("destAirportName")
  public String destAirportName;
  @SerializedName("deptTerminal")
  public String deptTerminal;
  @SerializedName("destTerminal")
  public String destTerminal;
  @SerializedName("suggestPoiId")
  public String suggestPoiId;
  @SerializedName("suggestName")
  public String suggestName;
  @SerializedName("suggestAddress")
  public String suggestAddress;
  /**
   * The coordinates are primitives, so a JSON object without these keys leaves them at 0.0 rather
   * than null.
   */
  @SerializedName("suggestLat")
  public double suggestLat;
  @SerializedName("suggestLng")
  public double suggestLng;

  @SerializedName("open")
  public boolean open;

  @SerializedName("land")
  public boolean land;

  @SerializedName("cityId")
  public int cityId;

  /**
   * These four timestamps are plain longs that default to 0 when absent from JSON; this class
   * stores and copies them but does no arithmetic on them.
   */
  @SerializedName("deptPlanFlightDateTime")
  public long deptPlanFlightDateTime;
  @SerializedName("destPlanFlightDateTime")
  public long destPlanFlightDateTime;
  @SerializedName("deptExpectedFlightDateTime")
  public long deptExpectedFlightDateTime;
  @SerializedName("destExpectedFlightDateTime")
  public long destExpectedFlightDateTime;
  @SerializedName("openCity")
  public boolean openCity;

  @SerializedName("flightStartDate")
  public String flightStartDate;

  @SerializedName("crossSuggestFromAirport")
  public boolean crossSuggestFromAirport;

  /**
   * Gson matches keys case-sensitively, so this mixed-case key must match the JSON spelling
   * exactly.
   */
  @SerializedName("crossSuggestdepartureDate")
  public String crossSuggestdepartureDate;

  @SerializedName("useCarTime")
  public long useCarTime;

  @Override
  public int describeContents() {
    return 0;
  }

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // When PatchProxy.isSupport reports a replacement for this method id, accessDispatch takes the
    // call and none of the writes below run.
    if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 2030131)) {
      PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, 2030131);
      return;
    }
    // Any string field may be null; Parcel.writeString records the null, so the matching
    // readString returns null rather than an empty string.
    dest.writeString(this.flightNo);
    dest.writeString(this.deptAirportCode);
    dest.writeString(this.destAirportCode);
    dest.writeString(this.deptCity);
    dest.writeString(this.destCity);
    dest.writeString(this.deptFlightDate);
    dest.writeString(this.destFlightDate);
    dest.writeString(this.deptFlightTime);
    dest.writeString(this.destFlightTime);
    // Each boolean is stored as one byte, 1 for true and 0 for false, and the constructor treats
    // any nonzero byte as true.
    dest.writeByte(this.international ? (byte) 1 : (byte) 0);
    dest.writeString(this.deptAirportName);
    dest.writeString(this.destAirportName);
    dest.writeString(this.deptTerminal);
    dest.writeString(this.destTerminal);
    dest.writeString(this.suggestPoiId);
    dest.writeString(this.suggestName);
    dest.writeString(this.suggestAddress);
    dest.writeDouble(this.suggestLat);
    dest.writeDouble(this.suggestLng);
    dest.writeByte(this.open ? (byte) 1 : (byte) 0);
    dest.writeByte(this.land ? (byte) 1 : (byte) 0);
    // cityId takes 4 bytes and each following long takes 8, so changing a field's type here
    // without the same change in the constructor makes every later value misread.
    dest.writeInt(this.cityId);
    dest.writeLong(this.deptPlanFlightDateTime);
    dest.writeLong(this.destPlanFlightDateTime);
    dest.writeLong(this.deptExpectedFlightDateTime);
    dest.writeLong(this.destExpectedFlightDateTime);
    dest.writeByte(this.openCity ? (byte) 1 : (byte) 0);
    dest.writeString(this.flightStartDate);
    dest.writeByte(this.crossSuggestFromAirport ? (byte) 1 : (byte) 0);
    dest.writeString(this.crossSuggestdepartureDate);
    // useCarTime is written last, so a field added after it needs a matching read placed after
    // useCarTime in the constructor.
    dest.writeLong(this.useCarTime);
  }

  public FlightSegment() {
  }

  public FlightSegment(Parcel in) {
    // If the call is dispatched to a patch, none of the reads below happen and every field keeps
    // its default value.
    if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 2349156)) {
      PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 2349156);
      return;
    }
    this.flightNo = in.readString();
    this.deptAirportCode = in.readString();
    this.destAirportCode = in.readString();
    this.deptCity = in.readString();
    this.destCity = in.readString();
    this.deptFlightDate = in.readString();
    this.destFlightDate = in.readString();
    this.deptFlightTime = in.readString();
    this.destFlightTime = in.readString();
    // The reads mirror the writes one for one: after nine strings the tenth value is the
    // international byte, and reading it as a string instead would shift every later field.
    this.international = in.readByte() != 0;
    this.deptAirportName = in.readString();
    this.destAirportName = in.readString();
    this.deptTerminal = in.readString();
    this.destTerminal = in.readString();
    this.suggestPoiId = in.readString();
    this.suggestName = in.readString();
    this.suggestAddress = in.readString();
    this.suggestLat = in.readDouble();
    this.suggestLng = in.readDouble();
    this.open = in.readByte() != 0;
    this.land = in.readByte() != 0;
    this.cityId = in.readInt();
    this.deptPlanFlightDateTime = in.readLong();
    this.destPlanFlightDateTime = in.readLong();
    this.deptExpectedFlightDateTime = in.readLong();
    this.destExpectedFlightDateTime = in.readLong();
    this.openCity = in.readByte() != 0;
    this.flightStartDate = in.readString();
    this.crossSuggestFromAirport = in.readByte() != 0;
    this.crossSuggestdepartureDate = in.readString();
    this.useCarTime = in.readLong();
  }

  /**
   * The platform needs this static CREATOR to rebuild FlightSegment, including when
   * FlightInfoResultB calls readParcelable; newArray supplies typed arrays for Parcel array reads.
   */
  public static final Parcelable.Creator<FlightSegment> CREATOR = new Parcelable.Creator<FlightSegment>() {
    @Override
    public FlightSegment createFromParcel(Parcel source) {
      return new FlightSegment(source);
    }

    @Override
    public FlightSegment[] newArray(int size) {
      return new FlightSegment[size];
    }
  };
}
