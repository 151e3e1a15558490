/*
 * Shows an AOI outline on a map as a translucent polygon built from a JSON array of lat/lng
 * points, and removes it again. showAoi first queues removal of the current shape, then checks its
 * inputs, and parses and draws the points only for the polygon shape codes. Removal and drawing
 * are both posted to the map view, so they run in posting order on that view's thread. The polygon
 * field is written there, not on the caller's thread. showAoi and clearAoi are synchronized, but
 * the posted work runs later, outside those locks.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi;

import android.text.TextUtils;

import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.model.AoiLatLng;
import com.meituan.android.qcsc.business.util.JsonUtils;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.Circle;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AoiVisualManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shape codes for showAoi's aoiShape; only SHAPE_POLYGON and SHAPE_MULTI_POLYGON lead to
     * drawing, and both take the same single-polygon path.
     */
    public static final int SHAPE_CIRCLE = 1;//圆形
    public static final int SHAPE_POLYGON = 2;//多边形
    public static final int SHAPE_MULTI_POLYGON = 3;//复杂多边形

    /**
     * Source retention only: the annotation marks int parameters for readers and tools and is gone
     * after compilation, so nothing checks the values at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AoiShape {
    }

    /**
     * Stroke width in dp; drawAoi converts it to pixels with the map's context.
     */
    public float strokeWidth;
    public int strokeColor;//边框颜色
    public int fillColor;//填充色

    /**
     * AOI圈圈
     */
    public Circle circle;

    /**
     * AOI多边形
     */
    public Polygon polygon;

    public AoiVisualManager() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hot-patch hook: when a patch is registered for this method id, the patched code
        // runs instead and the body below is skipped; the same pattern opens each method in these
        // classes.
        if (PatchProxy.isSupport(args, this, redirect, 15993193)) {
            PatchProxy.accessDispatch(args, this, redirect, 15993193);
            return;
        }
        strokeWidth = 1.5f;
        // Both colors share the same RGB part; the fill has a much lower alpha than the stroke, so
        // the area stays see-through while its edge stands out.
        strokeColor = 0x992474FF;//边框颜色
        fillColor = 0x0F2474FF;//填充色
    }

    /**
     * 显示AOI
     */
    public synchronized boolean showAoi(MapDelegate mapDelegate, @AoiShape int aoiShape,
                                        String aoiCoordinate) {
        Object[] args = {mapDelegate, new Integer(aoiShape), aoiCoordinate};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 8916998)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 8916998);
        }
        // Clearing comes before validation, so a call with empty coordinates still drops the
        // previous shape when a view exists, and then returns false.
        clearAoi(mapDelegate);
        if (TextUtils.isEmpty(aoiCoordinate) || mapDelegate == null || mapDelegate.getView() == null) {
            return false;
        }
        try {
            // SHAPE_CIRCLE and any unknown code fall through to return false without drawing
            // anything.
            if (aoiShape == SHAPE_POLYGON || aoiShape == SHAPE_MULTI_POLYGON) {
                return drawAoi(mapDelegate, aoiCoordinate);
            }
        } catch (Exception e) {
            ErrorLogger.Instance.logException(e,
                    "com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiVisualManager",
                    "com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiVisualManager.showAoi(com.meituan.android.qcsc.business.bizcommon.map.QcsMapProxy,int,java.lang.String)");
            e.printStackTrace();
        }
        return false;
    }

    public final boolean drawAoi(MapDelegate mapDelegate, String aoiCoordinate) {
        Object[] args = {mapDelegate, aoiCoordinate};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6505266)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 6505266);
        }
        // Expects an array such as [{"lat":39.9,"lng":116.4}, ...]; a null or empty result returns
        // false with nothing posted.
        AoiLatLng[] aoiLatLngs = JsonUtils.parseJson(AoiLatLng[].class, aoiCoordinate);
        if (aoiLatLngs != null && aoiLatLngs.length > 0) {
            PolygonOptions options = new PolygonOptions();
            options.strokeWidth(ScreenUtils.dp2px(mapDelegate.getContext4(), strokeWidth))
                    .strokeColor(strokeColor)
                    .fillColor(fillColor)
                    .zIndex(1f)
                    .visible(true);
            for (AoiLatLng aoiLatLng : aoiLatLngs) {
                // Null array entries are skipped, so the polygon can have fewer vertices than the
                // array has elements.
                if (aoiLatLng != null) {
                    options.add(new LatLng(aoiLatLng.lat, aoiLatLng.lng));
                }
            }
            // Posted so it runs on the view's thread after the removal that showAoi queued just
            // before; true here means the polygon was queued, not that it is already drawn.
            mapDelegate.getView().post(() -> addPolygon(mapDelegate, options));
            return true;
        }
        return false;
    }

    private void addPolygon(MapDelegate mapDelegate, PolygonOptions options) {
        Object[] args = {mapDelegate, options};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11791222)) {
            PatchProxy.accessDispatch(args, this, redirect, 11791222);
            return;
        }
        // Keeps the map's handle so the next clearAoi can remove this polygon.
        polygon = mapDelegate.addPolygon(options);
    }

    public synchronized void clearAoi(MapDelegate mapDelegate) {
        Object[] args = {mapDelegate};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13630134)) {
            PatchProxy.accessDispatch(args, this, redirect, 13630134);
            return;
        }
        // Without a view nothing is queued, so any shape still on the map keeps its reference.
        if (mapDelegate == null || mapDelegate.getView() == null) {
            return;
        }
        mapDelegate.getView().post(new Runnable() {
            @Override
            public void run() {
                // Fields are nulled after removal, so a second clear does nothing; if
                // circle.remove throws, the polygon is left in place for this run.
                try {
                    if (circle != null) {
                        circle.remove();
                        circle = null;
                    }
                    if (polygon != null) {
                        polygon.remove();
                        polygon = null;
                    }
                } catch (Exception e) {
                    ErrorLogger.Instance.logException(e,
                            "com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiVisualManager$1",
                            "com.meituan.android.qcsc.business.bizmodule.lbs.map.business.aoi.AoiVisualManager$1.run()");
                    e.printStackTrace();
                }
            }
        });
    }
}
