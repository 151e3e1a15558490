/*
 * Builds map camera bounds that leave room for markers and windows measured in pixels, and offers
 * stateless coordinate math. The bounds work runs on a LatLngBounds.Builder that the caller owns.
 * buildBounds seeds the builder from loose points and painter points. adjustAddressBoundary or
 * adjustRouteBoundary then repeatedly measure the builder's current bounds with getDegreesPerPixel
 * and pass that scale to the include helpers, which add corner points around each marker.
 * moveMapToBounds, animateCameraToBounds or moveCameraToBounds apply the finished bounds to a map.
 * The other methods handle bearings, haversine distance, angle normalisation, 32-way direction
 * sectors and zero-coordinate checks.
 */
package com.meituan.android.qcsc.business.util;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.qcsc.business.bizcommon.map.MapDelegate;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.business.painter.core.BasePainter;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.CameraUpdateFactory;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class MapBoundsUtils {
    /**
     * Every method here first passes its arguments and this field to PatchProxy.isSupport. When
     * that returns true, the method's result comes from PatchProxy.accessDispatch and the body
     * below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adds the corners of a windowWidth by windowHeight pixel box, placed so that the fraction
     * (anchorX, anchorY) of the box sits on latLng, plus a point half of iconWidth to its west.
     * Pixels become degrees through degreesPerPixelFactor, where [0] is latitude and [1] is
     * longitude, as getDegreesPerPixel returns them. A null point, builder or factor array makes
     * the call a no-op.
     */
    public static void includeAnchorPoints(LatLngBounds.Builder builder, LatLng latLng, int iconWidth, int windowWidth, int windowHeight, float anchorX, float anchorY, double[] degreesPerPixelFactor) {
        Object[] objArr = {builder, latLng, Integer.valueOf(iconWidth), Integer.valueOf(windowWidth), Integer.valueOf(windowHeight), Float.valueOf(anchorX), Float.valueOf(anchorY), degreesPerPixelFactor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11784488)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11784488);
            return;
        }
        if (latLng != null && builder != null && degreesPerPixelFactor != null) {
            // Top-left corner: north by anchorY of the height and west by anchorX of the width.
            // Example: windowHeight 100, factor[0] 1e-5 and anchorY 0.8 give +0.0008 degrees of
            // latitude.
            builder.include(new LatLng(latLng.latitude + (((double) (windowHeight * 1)) * degreesPerPixelFactor[0] * ((double) anchorY)), latLng.longitude - (((double) (windowWidth * 1)) * degreesPerPixelFactor[1] * ((double) anchorX))));
            // The bottom-right corner takes the remaining (1 - anchor) share of each side, so the
            // two corners together span exactly the box.
            builder.include(new LatLng(latLng.latitude - (((double) (windowHeight * 1)) * degreesPerPixelFactor[0] * ((double) (1.0f - anchorY))), latLng.longitude + (((double) (windowWidth * 1)) * degreesPerPixelFactor[1] * ((double) (1.0f - anchorX)))));
            // Keeps the west edge at least half the icon width from the point, on the point's own
            // latitude.
            builder.include(new LatLng(latLng.latitude, latLng.longitude - (((((double) iconWidth) / 2.0d) * 1.0d) * degreesPerPixelFactor[1])));
        }
    }

    /**
     * Adds a windowWidth by windowHeight box that stands fully above latLng, with anchorX deciding
     * how the width splits west and east of it. No point south of latLng is added. A null point,
     * builder or factor array makes the call a no-op.
     */
    public static void includeAnchorPair(LatLngBounds.Builder builder, LatLng latLng, int windowWidth, int windowHeight, float anchorX, double[] degreesPerPixelFactor) {
        Object[] objArr = {builder, latLng, Integer.valueOf(windowWidth), Integer.valueOf(windowHeight), Float.valueOf(anchorX), degreesPerPixelFactor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3942218)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3942218);
        } else if (latLng != null && builder != null && degreesPerPixelFactor != null) {
            // Top-left: a full box height north and anchorX of the width west.
            builder.include(new LatLng(latLng.latitude + (((double) (windowHeight * 1)) * degreesPerPixelFactor[0]), latLng.longitude - (((double) (windowWidth * 1)) * degreesPerPixelFactor[1] * ((double) anchorX))));
            // Right edge at the point's own latitude, with the remaining (1 - anchorX) of the
            // width. Example: anchorX 0.25 and width 200 px put 50 px west and 150 px east.
            builder.include(new LatLng(latLng.latitude, latLng.longitude + (((double) (windowWidth * 1)) * degreesPerPixelFactor[1] * ((double) (1.0f - anchorX)))));
        }
    }

    /**
     * Adds a box centred horizontally on latLng. It reaches windowHeight plus half the icon above
     * the point and half the icon below it, and sideways it reaches the larger of half the window
     * and half the icon. A null point, builder or factor array makes the call a no-op.
     */
    public static void includeSymmetricPair(LatLngBounds.Builder builder, LatLng latLng, int iconWidth, int windowWidth, int windowHeight, double[] degreesPerPixelFactor) {
        Object[] objArr = {builder, latLng, Integer.valueOf(iconWidth), Integer.valueOf(windowWidth), Integer.valueOf(windowHeight), degreesPerPixelFactor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13624052)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13624052);
        } else if (latLng != null && builder != null && degreesPerPixelFactor != null) {
            int halfWidth = iconWidth / 2;
            // Both halves use integer division. Example: iconWidth 41 gives halfWidth 20, and
            // windowWidth 100 gives 50, so larger is 50.
            int larger = Math.max(windowWidth / 2, halfWidth);
            builder.include(new LatLng(latLng.latitude + (((double) (windowHeight + halfWidth)) * degreesPerPixelFactor[0]), latLng.longitude - (((double) larger) * degreesPerPixelFactor[1])));
            // The downward offset divides as a double, so for iconWidth 41 it is 20.5 px while the
            // upward offset used 20.
            builder.include(new LatLng(latLng.latitude - (((double) iconWidth) / 2.0d * degreesPerPixelFactor[0]), latLng.longitude + (((double) larger) * degreesPerPixelFactor[1])));
        }
    }

    /**
     * Adds each point in list order; a null builder or list does nothing. Null elements inside the
     * list are passed to builder.include unchecked.
     */
    public static void includeAll(LatLngBounds.Builder builder, List<LatLng> latLngs) {
        Object[] objArr = {builder, latLngs};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1503006)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1503006);
        } else if (builder != null && latLngs != null) {
            for (LatLng latLng : latLngs) {
                builder.include(latLng);
            }
        }
    }

    /**
     * Grows builder so that the start and end markers, each drawn above its point, fit in a
     * mapViewWidth by mapViewHeight view. The inputs are logged first, then eight passes run. A
     * null builder stops the method after logging, and a null point is skipped inside
     * includeAnchorPair.
     */
    public static void adjustAddressBoundary(LatLngBounds.Builder builder, int mapViewWidth, int mapViewHeight, LatLng startPoint, int startMarkerWidth, int startMarkerHeight, float startMarkerAnchorX, LatLng endPoint, int endMarkerWidth, int endMarkerHeight, float endMarkerAnchorX) {
        Object[] objArr = {builder, Integer.valueOf(mapViewWidth), Integer.valueOf(mapViewHeight), startPoint, Integer.valueOf(startMarkerWidth), Integer.valueOf(startMarkerHeight), Float.valueOf(startMarkerAnchorX), endPoint, Integer.valueOf(endMarkerWidth), Integer.valueOf(endMarkerHeight), Float.valueOf(endMarkerAnchorX)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6984822)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6984822);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("visibleWidth:");
        sb.append(mapViewWidth);
        sb.append(";visibleHeight:");
        sb.append(mapViewHeight);
        sb.append(";departureWidth:");
        sb.append(startMarkerWidth);
        sb.append(";departureHeight:");
        sb.append(startMarkerHeight);
        sb.append(";departureAnchorX:");
        sb.append(startMarkerAnchorX);
        sb.append(";destinationWidth:");
        sb.append(endMarkerWidth);
        sb.append(";destinationHeight:");
        sb.append(endMarkerHeight);
        sb.append(";destinationAnchorX:");
        sb.append(endMarkerAnchorX);
        QcscLogger.log("adjustAddressBoundary", sb.toString());
        if (builder != null) {
            // Each pass re-measures the grown bounds so the marker extents converge
            for (int i = 0; i < 8; i++) {
                // Each pass calls builder.build(), so the scale comes from whatever the builder
                // holds at that moment. Both calls share one scale taken before either adds
                // points, so the end marker's margin does not see the start marker's growth until
                // the next pass.
                double[] degPerPixel = getDegreesPerPixel(mapViewWidth, mapViewHeight, builder.build());
                includeAnchorPair(builder, startPoint, startMarkerWidth, startMarkerHeight, startMarkerAnchorX, degPerPixel);
                includeAnchorPair(builder, endPoint, endMarkerWidth, endMarkerHeight, endMarkerAnchorX, degPerPixel);
            }
        }
    }

    /**
     * Uses the same repeated-measure scheme as adjustAddressBoundary, with four passes and no
     * logging. The start point gets a horizontally centred box through includeSymmetricPair, and
     * the end point gets an anchored box through includeAnchorPoints. Arguments are forwarded by
     * position, so check each callee's parameter order before renaming or reordering them here.
     */
    public static void adjustRouteBoundary(LatLngBounds.Builder builder, int visibleWidth, int visibleHeight, LatLng startPoint, int startBubbleWidth, int startBubbleHeight, int startWindowWidth, LatLng endPoint, int endWindowHeight, int endWindowWidth, int endWindowOffset, float startMarkerAnchorX, float endMarkerAnchorX) {
        Object[] objArr = {builder, new Integer(visibleWidth), new Integer(visibleHeight), startPoint, new Integer(startBubbleWidth), new Integer(startBubbleHeight), new Integer(startWindowWidth), endPoint, new Integer(endWindowHeight), new Integer(endWindowWidth), new Integer(endWindowOffset), new Float(startMarkerAnchorX), new Float(endMarkerAnchorX)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11469634)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11469634);
        } else if (builder != null) {
            // Each pass re-measures the grown bounds so the window extents converge
            for (int i = 0; i < 4; i++) {
                double[] degPerPixel = getDegreesPerPixel(visibleWidth, visibleHeight, builder.build());
                includeSymmetricPair(builder, startPoint, startBubbleWidth, startBubbleHeight, startWindowWidth, degPerPixel);
                includeAnchorPoints(builder, endPoint, endWindowHeight, endWindowWidth, endWindowOffset, startMarkerAnchorX, endMarkerAnchorX, degPerPixel);
            }
        }
    }

    /**
     * Collects the given points, plus every point reported by non-null painters, into a fresh
     * builder. A null list, null painters array, null painter or null point list is skipped. The
     * builder is returned unbuilt, so more points, such as the margins from adjustAddressBoundary
     * or adjustRouteBoundary, can still be added.
     */
    public static LatLngBounds.Builder buildBounds(List<LatLng> latLngPoints, BasePainter... painters) {
        Object[] objArr = {latLngPoints, painters};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3330512)) {
            return (LatLngBounds.Builder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3330512);
        }
        LatLngBounds.Builder boundBuilder = LatLngBounds.builder();
        includeAll(boundBuilder, latLngPoints);
        // Painter points are pooled first and then included in one call; adding them painter by
        // painter would give the same bounds.
        List<LatLng> tempPainterPoints = new ArrayList<>();
        if (painters != null) {
            for (BasePainter basePainter : painters) {
                if (basePainter != null) {
                    List painterPoints = basePainter.getPoints();
                    if (painterPoints != null) {
                        tempPainterPoints.addAll(painterPoints);
                    }
                }
            }
        }
        includeAll(boundBuilder, tempPainterPoints);
        return boundBuilder;
    }

    /**
     * Returns the initial great-circle bearing from point 1 to point 2 in degrees, clockwise from
     * north. atan2 yields values between -180 and 180, so westward bearings are negative;
     * normalizeAngle maps them to [0, 360). Example: (0, 0) to (0, 1) gives 90, and (0, 0) to (1,
     * 0) gives 0.
     */
    public static double bearingBetween(double lat1, double lng1, double lat2, double lng2) {
        Object[] objArr = {new Double(lat1), new Double(lng1), new Double(lat2), new Double(lng2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8515998)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8515998)).doubleValue();
        }
        double lat1R = degToRad(lat1);
        double lng1R = degToRad(lng1);
        double lat2R = degToRad(lat2);
        double lng2R = degToRad(lng2);
        double dlng = lng2R - lng1R;
        return radToDeg(Math.atan2(Math.sin(dlng) * Math.cos(lat2R), (Math.cos(lat1R) * Math.sin(lat2R)) - (Math.sin(lat1R) * (Math.cos(lat2R) * Math.cos(dlng)))));
    }

    /**
     * Delegates to bearingBetween. Both points must be non-null, because their fields are read
     * with no guard. The string built afterwards does not affect the returned value.
     */
    public static double computeHeading(LatLng from, LatLng to) {
        Object[] objArr = {from, to};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15447561)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15447561)).doubleValue();
        }
        double heading = bearingBetween(from.latitude, from.longitude, to.latitude, to.longitude);
        StringBuilder sb = new StringBuilder();
        sb.append("computeHeading: heading == ");
        sb.append((int) heading);
        sb.append("  from == ");
        sb.append(from.toString());
        sb.append("  to == ");
        sb.append(to.toString());
        return heading;
    }

    /**
     * Tests exact equality by comparing the bit patterns of each coordinate, so NaN matches NaN
     * while 0.0 and -0.0 differ. Any null gives false.
     */
    public static boolean isSameLocation(LatLng from, LatLng to) {
        Object[] objArr = {from, to};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11008234)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11008234)).booleanValue();
        }
        if (from == null || to == null || Double.doubleToLongBits(from.latitude) != Double.doubleToLongBits(to.latitude) || Double.doubleToLongBits(from.longitude) != Double.doubleToLongBits(to.longitude)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when both coordinates differ by strictly less than tolerance degrees,
     * which makes a square window rather than a distance. A difference equal to tolerance, or any
     * null, gives false.
     */
    public static boolean isWithinTolerance(LatLng from, LatLng to, double tolerance) {
        Object[] objArr = {from, to, new Double(tolerance)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 730856)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 730856)).booleanValue();
        }
        if (from == null || to == null || Math.abs(from.latitude - to.latitude) >= tolerance || Math.abs(from.longitude - to.longitude) >= tolerance) {
            return false;
        }
        return true;
    }

    // Maps a heading onto one of four line orientations: 1 "|", 2 "/", 3 "--", 4 "\"; 0 if out of range
    public static int getDirectionCategory(float degrees) {
        Object[] objArr = {new Float(degrees)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16472550)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16472550)).intValue();
        }
        // Sectors from getDirectionIndex are 11.25 degrees wide, with index 1 centred on 0. Each
        // case group joins four neighbouring sectors with the four opposite them, so every
        // category covers two 45-degree arcs; category 1, for instance, runs from 343.125 to
        // 28.125 degrees and from 163.125 to 208.125. Example: 45 degrees gives index 5, which is
        // category 2. Any index outside 1 to 32, such as 33 from a heading of 360, returns 0.
        int directionIndex = getDirectionIndex(degrees, 32);
        switch (directionIndex) {
            case 1:
            case 2:
            case 3:
            case 16:
            case 17:
            case 18:
            case 19:
            case 32: {
                StringBuilder sb = new StringBuilder();
                sb.append("angel == ");
                sb.append(degrees);
                sb.append("   directionIndex == ");
                sb.append(directionIndex);
                sb.append("  |  ");
                return 1;
            }
            case 4:
            case 5:
            case 6:
            case 7:
            case 20:
            case 21:
            case 22:
            case 23: {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("angel == ");
                sb2.append(degrees);
                sb2.append("   directionIndex == ");
                sb2.append(directionIndex);
                sb2.append("   /  ");
                return 2;
            }
            case 8:
            case 9:
            case 10:
            case 11:
            case 24:
            case 25:
            case 26:
            case 27: {
                StringBuilder sb3 = new StringBuilder();
                sb3.append("angel == ");
                sb3.append(degrees);
                sb3.append("   directionIndex == ");
                sb3.append(directionIndex);
                sb3.append("   --  ");
                return 3;
            }
            case 12:
            case 13:
            case 14:
            case 15:
            case 28:
            case 29:
            case 30:
            case 31: {
                StringBuilder sb4 = new StringBuilder();
                sb4.append("angel == ");
                sb4.append(degrees);
                sb4.append("   directionIndex == ");
                sb4.append(directionIndex);
                sb4.append("  \\   ");
                return 4;
            }
            default:
                return 0;
        }
    }

    // Degrees of latitude [0] and longitude [1] covered by one pixel of the visible area
    public static double[] getDegreesPerPixel(int visibleWidth, int visibleHeight, LatLngBounds latLngBound) {
        Object[] objArr = {new Integer(visibleWidth), new Integer(visibleHeight), latLngBound};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 7604178)) {
            return (double[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 7604178);
        }
        // The result stays {0, 0} when the bounds or either corner is null, when a size is not
        // positive, or when the cosine of the south-west latitude is zero.
        double[] degreesPerPixel = {0.0d, 0.0d};
        if (!(latLngBound == null || latLngBound.northeast == null || latLngBound.southwest == null || visibleHeight <= 0 || visibleWidth <= 0)) {
            double verticalDegreePerPixel = Math.abs(latLngBound.southwest.latitude - latLngBound.northeast.latitude) / ((double) visibleHeight);
            double horizonDegreePerPixel = Math.abs(latLngBound.southwest.longitude - latLngBound.northeast.longitude) / ((double) visibleWidth);
            // A degree of longitude shrinks by the cosine of latitude, taken here at the
            // south-west corner, so this line converts the horizontal scale into
            // latitude-equivalent degrees for comparison.
            double horizonRatioAsVertical = Math.cos(Math.toRadians(latLngBound.southwest.latitude)) * horizonDegreePerPixel;
            double vDivideH = Math.cos(Math.toRadians(latLngBound.southwest.latitude));
            if (vDivideH != 0.0d) {
                // Keeps the dimension that needs more degrees per pixel, the one that limits the
                // fit, and derives the other from it, so [0] / [1] always equals that cosine.
                // Example: a latitude span of 0.01 over 1000 px is 1e-5, and a longitude span of
                // 0.02 over 500 px is 4e-5. At latitude 60 the cosine is 0.5, giving 2e-5, which
                // is larger, so the result is {2e-5, 4e-5}.
                if (verticalDegreePerPixel < horizonRatioAsVertical) {
                    degreesPerPixel[0] = vDivideH * horizonDegreePerPixel;
                    degreesPerPixel[1] = horizonDegreePerPixel;
                } else {
                    degreesPerPixel[0] = verticalDegreePerPixel;
                    degreesPerPixel[1] = verticalDegreePerPixel / vDivideH;
                }
            }
        }
        return degreesPerPixel;
    }

    /**
     * Animates the camera through mapDelegate so that latLngBounds fits, using duration and
     * passing left, top, right and bottom unchanged to newLatLngBoundsRect. Returns false only for
     * null bounds; mapDelegate is used without a null check.
     */
    public static boolean moveCameraToBounds(MapDelegate mapDelegate, long duration, LatLngBounds latLngBounds, int left, int top, int right, int bottom) {
        Object[] objArr = {mapDelegate, new Long(duration), latLngBounds, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14846185)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14846185)).booleanValue();
        }
        if (latLngBounds == null) {
            return false;
        }
        mapDelegate.animateCameraWithDuration(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, left, top, right, bottom), duration, null);
        return true;
    }

    /**
     * Like moveCameraToBounds, but animates an MTMap directly, with no duration argument or
     * callback.
     */
    public static boolean animateCameraToBounds(MTMap map, LatLngBounds latLngBounds, int left, int top, int right, int bottom) {
        Object[] objArr = {map, latLngBounds, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4802736)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4802736)).booleanValue();
        }
        if (latLngBounds == null) {
            return false;
        }
        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, left, top, right, bottom));
        return true;
    }

    /**
     * Haversine great-circle distance in kilometres; 6378.137 is the Earth's equatorial radius in
     * km. Example: (0, 0) to (0, 1) gives 2 * asin(sin(0.5 degrees)) * 6378.137, about 111.32 km.
     */
    public static double haversineDistance(double lat1, double lng1, double lat2, double lng2) {
        Object[] objArr = {new Double(lat1), new Double(lng1), new Double(lat2), new Double(lng2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4327823)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4327823)).doubleValue();
        }
        double radLat1 = (lat1 * 3.141592653589793d) / 180.0d;
        double radLat2 = (3.141592653589793d * lat2) / 180.0d;
        return Math.asin(Math.sqrt(Math.pow(Math.sin((radLat1 - radLat2) / 2.0d), 2.0d) + (Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin((lng1 - lng2) * 3.141592653589793d / 180.0d / 2.0d), 2.0d)))) * 2.0d * 6378.137d;
    }

    public static double distanceBetween(LatLng from, LatLng to) {
        Object[] objArr = {from, to};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10589507)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10589507)).doubleValue();
        } else if (from == null || to == null) {
            return 0.0d;
        } else {
            return haversineDistance(from.latitude, from.longitude, to.latitude, to.longitude);
        }
    }

    /**
     * Uses a per-axis tolerance of 4e-6 degrees, about 0.45 m of latitude; the strict comparison
     * and null rules come from isWithinTolerance.
     */
    public static boolean isNearby(LatLng from, LatLng to) {
        Object[] objArr = {from, to};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13251971)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13251971)).booleanValue();
        }
        return isWithinTolerance(from, to, 4.0E-6d);
    }

    /**
     * Brings any finite angle into [0, 360) by adding or removing whole turns. Example: -30
     * becomes 330 and 725 becomes 5. Large inputs loop once per 360 degrees.
     */
    public static float normalizeAngle(float angle) {
        Object[] objArr = {new Float(angle)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2826665)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2826665)).floatValue();
        }
        while (angle < 0.0f) {
            angle += 360.0f;
        }
        while (angle >= 360.0f) {
            angle -= 360.0f;
        }
        return angle;
    }

    /**
     * Splits the circle into totalDegreeParts sectors numbered from 1, each centred on a multiple
     * of 360 / totalDegreeParts, so sector 1 straddles 0.
     */
    public static int getDirectionIndex(float heading, int totalDegreeParts) {
        Object[] objArr = {new Float(heading), new Integer(totalDegreeParts)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10960489)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10960489)).intValue();
        }
        // Counts half-sectors from 0; with 32 parts each half-sector is 5.625 degrees.
        int directionId = (int) (heading / ((360.0f / ((float) totalDegreeParts)) / 2.0f));
        int directionId2 = directionId + 1;
        // The first and the last half-sector both belong to sector 1, which wraps the circle.
        // Example with 32 parts: 359 gives 63, then 64, which is reset to 1, so the result is 1.
        // 10 gives 1, then 2, so the result is 2. 350 gives 62, then 63, so the result is 32.
        if (directionId2 == 1 || directionId2 == totalDegreeParts * 2) {
            directionId2 = 1;
        }
        // Two half-sectors make one sector. Inputs outside [0, 360) can land outside 1 to
        // totalDegreeParts; for example, 360 gives 33.
        return (directionId2 / 2) + 1;
    }

    public static double degToRad(double degrees) {
        Object[] objArr = {new Double(degrees)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 470486)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 470486)).doubleValue();
        }
        return (degrees / 180.0d) * 3.141592653589793d;
    }

    public static double radToDeg(double radians) {
        Object[] objArr = {new Double(radians)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14669570)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14669570)).doubleValue();
        }
        return (radians * 180.0d) / 3.141592653589793d;
    }

    /**
     * Same as animateCameraToBounds, but jumps with moveCamera instead of animating.
     */
    public static boolean moveMapToBounds(MTMap map, LatLngBounds latLngBounds, int left, int top, int right, int bottom) {
        Object[] objArr = {map, latLngBounds, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11381151)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11381151)).booleanValue();
        }
        if (latLngBounds == null) {
            return false;
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, left, top, right, bottom));
        return true;
    }

    /**
     * A coordinate exactly 0.0 on either axis counts as unset, so a point on the equator or the
     * prime meridian is also rejected. Null gives false.
     */
    public static boolean isValidLatLng(LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1109927)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1109927)).booleanValue();
        } else if (latLng == null || latLng.latitude == 0.0d || latLng.longitude == 0.0d) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Applies the same zero rule as isValidLatLng, reading the coordinates through the location's
     * getters.
     */
    public static boolean isValidLocation(MtLocation mtLocation) {
        Object[] objArr = {mtLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8206240)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8206240)).booleanValue();
        } else if (mtLocation == null || mtLocation.getLatitude() == 0.0d || mtLocation.getLongitude() == 0.0d) {
            return false;
        } else {
            return true;
        }
    }
}
