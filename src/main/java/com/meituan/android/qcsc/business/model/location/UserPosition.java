/*
 * Models a user's chosen position, serializable and Gson-mapped, with POI details, city and
 * coordinates. buildPosition is the factory: it copies its arguments onto a new instance and
 * derives cityId by parsing the city's string id. When parsing fails it reports the exception and
 * stores -1. Like the constructor, it first checks PatchProxy against changeQuickRedirect and
 * returns the patched result when a patch is registered.
 */
package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;
import com.meituan.qcs.c.android.app.error.QcsCErrorReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class UserPosition implements Serializable {

  //Robust 热修复入口
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Empty marker annotation placed on buildPosition's positionType parameter; it declares no
   * allowed values and enforces nothing.
   */
  public @interface AddressType {
  }

  private static final long serialVersionUID = 1L;

  @SerializedName("poiSource")
  public String poiSource;

  @SerializedName("positionType")
  public int positionType;

  @SerializedName("poiId")
  public String poiId;

  @SerializedName("category")
  public String category;

  @SerializedName("displayName")
  public String displayName;

  @SerializedName("address")
  public String address;

  @SerializedName("cityId")
  public int cityId;

  @SerializedName("cityName")
  public String cityName;

  @SerializedName("lng")
  public double lng;

  @SerializedName("lat")
  public double lat;

  @SerializedName("sourceStr")
  public String sourceStr;

  public UserPosition() {
    // A registered patch runs alongside the default field values, since nothing returns early.
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
        "534fcf48a51bcc91934829a0d302a106", 4611686018427387904L, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          "534fcf48a51bcc91934829a0d302a106", new Class[0], void.class);
    }
  }

  public static UserPosition buildPosition(@AddressType int positionType, City city,
      String displayName, String address, String poiId, String poiSource, String category,
      String sourceStr, double lng, double latitude) {
    // Each argument is boxed into an Object array with a matching Class entry, so a patch receives
    // them in declaration order. The target is null because the method is static.
    if (PatchProxy.isSupport(new Object[]{new Integer(positionType), city, displayName, address,
            poiId, poiSource, category, sourceStr, new Double(lng), new Double(latitude)}, null,
        changeQuickRedirect, true, "afd64574fbfc2e457b130beb2e6b5389", 4611686018427387904L,
        new Class[]{int.class, City.class, String.class, String.class, String.class, String.class,
            String.class, String.class, double.class, double.class}, UserPosition.class)) {
      return (UserPosition) PatchProxy.accessDispatch(new Object[]{new Integer(positionType), city,
              displayName, address, poiId, poiSource, category, sourceStr, new Double(lng),
              new Double(latitude)}, null, changeQuickRedirect, true,
          "afd64574fbfc2e457b130beb2e6b5389",
          new Class[]{int.class, City.class, String.class, String.class, String.class, String.class,
              String.class, String.class, double.class, double.class}, UserPosition.class);
    }
    UserPosition QcsPosition = new UserPosition();
    QcsPosition.positionType = positionType;
    QcsPosition.displayName = displayName;
    QcsPosition.address = address;
    QcsPosition.poiId = poiId;
    QcsPosition.poiSource = poiSource;
    QcsPosition.category = category;
    QcsPosition.sourceStr = sourceStr;
    // With a null city, cityName stays null and cityId keeps its default of 0.
    if (city != null) {
      try {
        // The name is assigned before the parse, so it is kept even when the id then fails to
        // parse.
        QcsPosition.cityName = city.name;
        // For example, id "110" gives 110, while "abc" or a null id throws NumberFormatException
        // and falls through to the catch.
        QcsPosition.cityId = Integer.parseInt(city.id);
      } catch (NumberFormatException e) {
        QcsCErrorReporter.Instance
            .reportException(e, "com.meituan.android.qcsc.business.model.location.UserPosition",
                "com.meituan.android.qcsc.business.model.location.UserPosition.buildPosition(int,com.meituan.android.qcsc.business.model.location.QcsCity,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,double,double)");
        // -1 marks an id that could not be parsed, which keeps it apart from the 0 left when no
        // city is given.
        QcsPosition.cityId = -1;
      }
    }
    QcsPosition.lng = lng;
    // The latitude parameter fills lat; coordinates are copied exactly as passed, longitude first
    // in the parameter list.
    QcsPosition.lat = latitude;
    return QcsPosition;
  }

}
