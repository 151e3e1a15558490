/*
 * A serializable place record that Gson fills from JSON keys named by each @SerializedName,
 * holding a name, address, coordinates, display and search metadata, and nested sub-places of the
 * same type. The constructor, equals and hashCode each first ask PatchProxy whether a patch
 * replaces them and, if so, return the patch's result instead of running their own body.
 */
package com.meituan.android.qcsc.business.model.location;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * 地图地址
 */
@Keep
public class GPSLocation implements Serializable {

  //Robust 热修复入口
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Fixed at 1, so Java serialization can still read stored instances while this value stays
   * unchanged.
   */
  private static final long serialVersionUID = 1l;

  //名称
  @SerializedName("displayName")
  public String displayName;

  //地址
  @SerializedName("address")
  public String address;

  //经度
  @SerializedName("lng")
  public double lng;

  //纬度
  @SerializedName("lat")
  public double lat;

  @SerializedName("category")
  public String category;

  @SerializedName("poiId")
  public String poiId;

  @SerializedName("iconUrl")
  public String iconUrl;

  @SerializedName("iconType")
  public int iconType;

  @SerializedName("subPoi")
  public String subPoi;

  /**
   * Holds the same type, so Gson builds nested sub-place lists recursively.
   */
  @SerializedName("subPois")
  public List<GPSLocation> subPois;

  @SerializedName("highlight")
  public int highlight;
  @SerializedName("distance")
  public String distance;
  @SerializedName("source")
  public String source;
  @SerializedName("queryId")
  public String queryId;
  @SerializedName("sourceStr")
  public String sourceStr;


  public GPSLocation() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
        "c9214e6a3b96e5c2953439468e51446a", 4611686018427387904L, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          "c9214e6a3b96e5c2953439468e51446a", new Class[0], void.class);
    }
  }


  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    // When no patch applies, two locations match only if both names and both addresses are
    // non-null and equal and lat and lng compare exactly with ==.
    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false,
        "722302af9ae72c2c5d61eb0ccebba06e", 4611686018427387904L, new Class[]{Object.class},
        boolean.class)) {
      result = (Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect,
          false, "722302af9ae72c2c5d61eb0ccebba06e", new Class[]{Object.class}, boolean.class);
    } else if (obj instanceof GPSLocation && displayName != null && displayName
        .equals(((GPSLocation) obj).displayName)
        && address != null && address.equals(((GPSLocation) obj).address)
        && lat == ((GPSLocation) obj).lat && lng == ((GPSLocation) obj).lng) {
      result = true;
    }
    return result;
  }

  @Override
  public int hashCode() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
        "ca5e86a353f97bd2d608649707c390e8", 4611686018427387904L, new Class[0], int.class)) {
      return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
          "ca5e86a353f97bd2d608649707c390e8", new Class[0], int.class)).intValue();
    }
    // A null field counts as 0, so a location with no name and no address hashes to 31 * 0 + 0 =
    // 0. Coordinates are left out, which still keeps equal objects' hashes equal.
    int h = displayName == null ? 0 : displayName.hashCode();
    return 31 * h + (address == null ? 0 : address.hashCode());
  }
}
