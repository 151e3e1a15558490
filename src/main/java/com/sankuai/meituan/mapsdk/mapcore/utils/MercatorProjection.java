/*
 * Maps degrees to positions in a square world of worldSize units and back, using the spherical
 * Mercator formulas. toPointD and toLatLng invert each other, and both return null for null input.
 * x runs west to east, from 0 at -180 to worldSize at 180. y starts at 0 on the north edge and
 * grows downward, so LatLng(0, 0) lands at (worldSize/2, worldSize/2).
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.PointD;

/**
 * Implements a standard spherical mercator projection for converting between
 * geographical and pixel coordinates.
 */
public class MercatorProjection {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final double EARTH_RADIUS = 6378000;

    // 周长为 2 * PI * EARTH_RADIUS 的世界投影
    public static final MercatorProjection WORLD_PROJECTION = new MercatorProjection(4.0074155889191404E7);

    /**
     * Side length of the square world; both conversions scale by it.
     */
    public double worldSize;

    public MercatorProjection(double worldSize) {
        if(PatchProxy.isSupport(new Object[]{new Double(worldSize)}, this, changeQuickRedirect, 6480868)){
            PatchProxy.accessDispatch(new Object[]{new Double(worldSize)}, this, changeQuickRedirect, 6480868);
            return;
        }

        this.worldSize = worldSize;
    }

    /**
     * 像素位置转换为经纬度
     * @param pointPixel 像素位置
     * @return 位置信息
     */
    public LatLng toLatLng(PointD pointPixel) {
        if(PatchProxy.isSupport(new Object[]{pointPixel}, this, changeQuickRedirect, 12008552)){
            return (LatLng) PatchProxy.accessDispatch(new Object[]{pointPixel}, this, changeQuickRedirect, 12008552);
        }

        if (pointPixel == null) {
            return null;
        }
        // Turns the pixel y back into Mercator radians, positive above the center. y = 0 gives π,
        // which the next line turns into about 85.05 degrees, the northmost latitude inside the
        // square.
        final double y = (0.5 - (pointPixel.y / this.worldSize)) * 2 * Math.PI;
        final double eps = 90 - Math.toDegrees(2 * Math.atan(Math.exp(-y)));
        // Longitude is not wrapped, so an x outside 0..worldSize yields values beyond ±180.
        final double lon = (pointPixel.x / this.worldSize - 0.5) * 360;
        return new LatLng(eps, lon);
    }

    /**
     * 转换为像素位置信息
     * @param latLong 经纬度
     * @return PointD
     */
    public PointD toPointD(LatLng latLong) {
        if(PatchProxy.isSupport(new Object[]{latLong}, this, changeQuickRedirect, 11127640)){
            return (PointD) PatchProxy.accessDispatch(new Object[]{latLong}, this, changeQuickRedirect, 11127640);
        }

        if (latLong == null) {
            return null;
        }
        final double x = latLong.longitude / 360 + 0.5;

        double siny = Math.sin(Math.toRadians(latLong.latitude));

        // At latitude 90 or -90 one side of the fraction becomes zero, so y becomes -Infinity or
        // +Infinity respectively.
        final double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + 0.5;

        return new PointD(x * this.worldSize, y * this.worldSize);
    }
}
