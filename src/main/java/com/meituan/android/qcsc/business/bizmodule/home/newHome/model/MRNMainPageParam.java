/*
 * Holds the parameters handed to the main page: a departure location, an optional cross-entry
 * block, and two values about where the origin came from. CrossData contains a SuggestPoiGroup,
 * which holds a list of SuggestPoi entries, so the data forms a tree rooted at this object. The
 * nested classes are inner, not static, so each of their instances is tied to an enclosing
 * MRNMainPageParam.
 */
package com.meituan.android.qcsc.business.bizmodule.home.newHome.model;

import android.support.annotation.Keep;

import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.model.PreviewLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class MRNMainPageParam {

    public static final int DEPARTURE = 1;     //出发地
    public static final int DESTINATION = 2;   //目的地

    public PreviewLocation departure;
    @Keep
    public
    class SuggestPoi {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String source;//来源
        public String sourceStr;
        public String category;//类型名
        public String name;
        public String address;
        public String poiId;
        public int iconType;
        public double lat;
        public double lng;
        public String endPointType;
    }

    @Keep
    public
    class SuggestPoiGroup {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String time;
        public int radius;
        public List<SuggestPoi> suggest;
    }

    @Keep
    public
    class CrossData {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String qcsChannel;
        public String poiId;
        public String poiName;
        public double poiLat;
        public double poiLng;
        public String sourceStr;
        public int crossType;
        public int crossScene;
        public String flightNum;
        public String departureDate;
        public String crossName;
        public String crossExtendInfo;
        public int reserveType;
        public SuggestPoiGroup suggestPoiGroup;
        public String crossCityName;
        public int crossCityId;

        /**
         * If a patch is installed for this constructor, the call is dispatched to it with the
         * outer instance as its argument; otherwise the body does nothing, so every field keeps
         * its Java default (null, 0 or 0.0).
         */
        public CrossData() {
            if (PatchProxy.isSupport(new Object[]{MRNMainPageParam.this}, this, changeQuickRedirect, false, "340257d0f7f5261d1e1830a8848df7fb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MRNMainPageParam.this}, this, changeQuickRedirect, false, "340257d0f7f5261d1e1830a8848df7fb");
            }
        }
    }

    public CrossData crossData;

    public boolean isFromNewPoi;
    public String originPlaceSource;

    public static ChangeQuickRedirect changeQuickRedirect;
}
