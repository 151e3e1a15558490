/*
 * Gson data model for the payload used when a home-page order is ready to submit. It groups the
 * departure, the main and extra destinations, call-service info, flight details and pickup tips,
 * with each field bound to its JSON key by @SerializedName. The nested departure and city types
 * are inner, non-static classes, so each instance belongs to an enclosing MRNOnSubmitReady. @Keep
 * keeps these classes and their fields from being stripped or renamed when the code is shrunk.
 */
package com.meituan.android.qcsc.business.bizmodule.home.newHome.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.bizmodule.home.carhailing.mrn.model.HomeConvertCallServer;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.Coordinate;
import com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert.SugResultNativeToMrn;
import com.meituan.android.qcsc.business.model.flight.FlightSegment;
import com.meituan.android.qcsc.business.model.location.CityStatusInfo;
import com.meituan.android.qcsc.business.model.location.InaccuracyTips;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MRNOnSubmitReady {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * 起点位置
   */
  @SerializedName("departure")
  public QCSDepartureLocation departure;

  /**
   * 终点位置
   */
  @SerializedName("destination")
  public SugResultNativeToMrn destination;

  /**
   * 多腿终点
   */
  @SerializedName("subDestinations")
  public SugResultNativeToMrn[] subDestinations;

  /**
   * 呼叫服务信息
   */
  @SerializedName("callserver")
  public HomeConvertCallServer callserver;

  /**
   * 航班信息
   */
  @SerializedName("flightInfo")
  public FlightSegment flightInfo;

  /**
   * 起点tips
   */
  @SerializedName("startpoitips")
  public InaccuracyTips startpoitips;

  /**
   * Held as a raw string that this class does not interpret.
   */
  @SerializedName("extraInfo")
  public String extraInfo;

  @Keep
  public class QCSDepartureLocation {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 起点/终点的地址（大地址）
     */
    @SerializedName("address")
    public String address;

    /**
     * 选点时相关的poi id
     */
    @SerializedName("poiId")
    public String poiId;

    @SerializedName("poiAddress")
    public String poiAddress;

    @SerializedName("poiParentId")
    public String poiParentId;
    /**
     * 坐标
     */
    @SerializedName("coordinate")
    public Coordinate coordinate;

    /**
     * 起点/终点的名称（小地址）
     */
    @SerializedName("name")
    public String name;

    /**
     * poi分类
     */
    @SerializedName("category")
    public String category;

    /**
     * 来源
     */
    @SerializedName("source")
    public String source;

    /**
     * 来源描述
     */
    @SerializedName("sourceStr")
    public String sourceStr;

    @SerializedName("requestID")
    public String requestID;

    /**
     * Int fields such as this one, cityId, openStatus and tipsType read as 0 when the key is
     * absent, so 0 cannot be told apart from missing.
     */
    @SerializedName("originPlaceSource")
    public int originPlaceSource;

    @SerializedName("cityName")
    public String cityName;

    @SerializedName("cityId")
    public int cityId;

    /**
     * Declared alongside the flat cityName, cityId and openStatus fields, and each form is filled
     * only from its own key.
     */
    @SerializedName("cityInfo")
    public CityInfo cityInfo;

    @SerializedName("openStatus")
    public int openStatus;

    /**
     * 不准tips
     */
    @SerializedName("tipsType")
    public int tipsType;

    /**
     * 不准友好文案
     */
    @SerializedName("tips")
    public String tips;

    /**
     * Besides the redirect check, which passes along the enclosing instance, the constructor does
     * nothing, so all fields start at their defaults until Gson fills them.
     */
    public QCSDepartureLocation() {
      if (PatchProxy.isSupport(new Object[] { MRNOnSubmitReady.this }, this, changeQuickRedirect, 12539988)) {
        PatchProxy.accessDispatch(new Object[] { MRNOnSubmitReady.this }, this, changeQuickRedirect, 12539988);
      }
    }
  }

  @Keep
  public class CityInfo extends CityStatusInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("supportCurrentService")
    public int supportCurrentService;
  }
}
