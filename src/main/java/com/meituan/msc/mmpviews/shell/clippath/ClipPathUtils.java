/*
 * Turns a clip-path description from the script bridge into an Android Path and clips a Canvas to
 * it. parsePathSegments reads the map's "path" array into PathSegment objects, each a one-letter
 * SVG-style command with its numeric arguments. clipCanvas passes that list to applyPathSegments,
 * which walks the commands in order, converts each coordinate from DIP to pixels, builds one Path
 * and intersects the canvas clip with it. Elliptical arc commands go through addArcSegment, which
 * uses getArcCenter, offsetPoint and computeAngle to turn endpoint form into an oval and angles
 * for Path.arcTo. Throwables raised while building are caught in clipCanvas and reported through
 * the React context when there is one.
 */
package com.meituan.msc.mmpviews.shell.clippath;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.uimanager.PixelUtil;

import java.util.ArrayList;
import java.util.List;

public class ClipPathUtils {

    /**
     * One parsed command: type holds the command letter as sent, and points holds its numeric
     * arguments in DIP, in the order the command lists them.
     */
    static public class PathSegment {
        public String type;
        /**
         * Length is not checked on parsing; applyPathSegments ignores a segment whose length does
         * not match its command, e.g. an "L" with three numbers.
         */
        public double[] points;

        public PathSegment(String type) {
            this.type = type;
        }
    }

    /**
     * @param readableMap clipPath
     */
    public static List<PathSegment> parsePathSegments(ReadableMap readableMap) {
        // Returns null when the map or its "path" key is missing; clipCanvas does nothing for
        // either null or an empty list.
        if (readableMap == null || !readableMap.hasKey("path")) {
            return null;
        }
        ReadableArray pointArray = readableMap.getArray("path");
        if (pointArray == null) {
            return null;
        }
        List<PathSegment> paths = new ArrayList<>();
        for (int i = 0; i < pointArray.size(); i++) {
            ReadableMap map = pointArray.getMap(i);
            // Entries that are not maps, or that lack a "type" string or a "points" array, are
            // dropped without error, so one bad element does not discard the rest of the path.
            if (map == null) {
                continue;
            }
            String type = null;
            ReadableArray points = null;
            if (map.hasKey("type")) {
                type = map.getString("type");
            }
            if (map.hasKey("points")) {
                points = map.getArray("points");
            }
            if (type == null || points == null) {
                continue;
            }
            PathSegment item = new PathSegment(type);
            // Every number is copied into a primitive array, so the segment holds its own values
            // after parsing.
            item.points = new double[points.size()];
            for (int j = 0; j < points.size(); j++) {
                item.points[j] = points.getDouble(j);
            }
            paths.add(item);
        }
        return paths;
    }

    /**
     * Does nothing for a null or empty list, leaving the canvas clip unchanged.
     */
    public static void clipCanvas(Context context, Canvas canvas, List<PathSegment> paths) {
        if (paths == null || paths.size() <= 0) {
            return;
        }
        // applyPathSegments clips only after the whole path is built, so a throwable raised while
        // building leaves the canvas unclipped rather than partly clipped.
        try {
            applyPathSegments(canvas, paths);
        } catch (Throwable e) {
            // Outside a ReactContext the throwable is swallowed without being reported.
            if (context instanceof ReactContext) {
                ((ReactContext) context).getRuntimeDelegate().handleException(new Exception(e));
            }
        }
    }

    /**
     * The three Point2 values track, in pixels, the current point, the last control point for
     * smooth curves and the start of the current subpath, because Path does not expose them; each
     * case must keep them in step with what it adds to the path. Letters not listed below, and
     * segments with the wrong number of arguments, add nothing.
     */
    public static void applyPathSegments(Canvas canvas, List<PathSegment> paths) {
        Path path = new Path();
        path.reset();

        // Starts at the origin, matching the current point of an empty Path, so relative commands
        // before any move are measured from (0, 0).
        Point2 lastPos = new Point2(0f, 0f);
        Point2 lastControlPos = new Point2(0f, 0f);
        Point2 subpathStart = new Point2(0f, 0f);
        for (PathSegment segment : paths) {
            String type = segment.type;
            double[] points = segment.points;
            // type is never null for segments from parsePathSegments; a null type here would throw
            // and be caught by clipCanvas.
            switch (type) {
                case "M":
                    if (points.length == 2) {
                        float x = PixelUtil.toPixelFromDIP(points[0]);
                        float y = PixelUtil.toPixelFromDIP(points[1]);
                        path.moveTo(x, y);
                        lastPos.set(x, y);
                        subpathStart.set(x, y);
                        // Setting the control point to the current point makes a following S or T
                        // use the current point itself as its first control point, since there is
                        // no earlier curve to reflect.
                        lastControlPos.set(x, y);
                    }
                    break;
                case "m":
                    if (points.length == 2) {
                        float x = PixelUtil.toPixelFromDIP(points[0]);
                        float y = PixelUtil.toPixelFromDIP(points[1]);
                        path.rMoveTo(x, y);
                        // The relative move is turned into an absolute position; e.g. lastPos (10,
                        // 10) and "m 5 -2" gives (15, 8).
                        lastPos.set(lastPos.x + x, lastPos.y + y);
                        subpathStart.set(lastPos.x, lastPos.y);
                        lastControlPos.set(lastPos.x, lastPos.y);
                    }
                    break;
                case "L":
                    if (points.length == 2) {
                        float x = PixelUtil.toPixelFromDIP(points[0]);
                        float y = PixelUtil.toPixelFromDIP(points[1]);
                        path.lineTo(x, y);
                        lastPos.set(x, y);
                        lastControlPos.set(x, y);
                    }
                    break;
                case "l":
                    if (points.length == 2) {
                        float x = PixelUtil.toPixelFromDIP(points[0]);
                        float y = PixelUtil.toPixelFromDIP(points[1]);
                        path.rLineTo(x, y);
                        lastPos.set(lastPos.x + x, lastPos.y + y);
                        lastControlPos.set(lastPos.x, lastPos.y);
                    }
                    break;
                case "H":
                    if (points.length == 1) {
                        float x = PixelUtil.toPixelFromDIP(points[0]);
                        // A horizontal line to an absolute x is drawn as a relative offset from
                        // the tracked position: with lastPos.x at 40 px and x at 100 px, the line
                        // moves 60 px right.
                        path.rLineTo(x - lastPos.x, 0);
                        lastPos.set(x, lastPos.y);
                        lastControlPos.set(x, lastPos.y);
                    }
                    break;
                case "h":
                    if (points.length == 1) {
                        float x = PixelUtil.toPixelFromDIP(points[0]);
                        path.rLineTo(x, 0);
                        lastPos.set(lastPos.x + x, lastPos.y);
                        lastControlPos.set(lastPos.x, lastPos.y);
                    }
                    break;
                case "V":
                    if (points.length == 1) {
                        float y = PixelUtil.toPixelFromDIP(points[0]);
                        path.rLineTo(0, y - lastPos.y);
                        lastPos.set(lastPos.x, y);
                        lastControlPos.set(lastPos.x, y);
                    }
                    break;
                case "v":
                    if (points.length == 1) {
                        float y = PixelUtil.toPixelFromDIP(points[0]);
                        path.rLineTo(0, y);
                        lastPos.set(lastPos.x, lastPos.y + y);
                        lastControlPos.set(lastPos.x, lastPos.y);
                    }
                    break;
                case "C":
                    if (points.length == 6) {
                        float x1 = PixelUtil.toPixelFromDIP(points[0]);
                        float y1 = PixelUtil.toPixelFromDIP(points[1]);
                        float x2 = PixelUtil.toPixelFromDIP(points[2]);
                        float y2 = PixelUtil.toPixelFromDIP(points[3]);
                        float x = PixelUtil.toPixelFromDIP(points[4]);
                        float y = PixelUtil.toPixelFromDIP(points[5]);
                        path.cubicTo(x1, y1, x2, y2, x, y);
                        lastPos.set(x, y);
                        // The second control point is kept so that a following S or s can mirror
                        // it.
                        lastControlPos.set(x2, y2);
                    }
                    break;
                case "c":
                    if (points.length == 6) {
                        float x1 = PixelUtil.toPixelFromDIP(points[0]);
                        float y1 = PixelUtil.toPixelFromDIP(points[1]);
                        float x2 = PixelUtil.toPixelFromDIP(points[2]);
                        float y2 = PixelUtil.toPixelFromDIP(points[3]);
                        float x = PixelUtil.toPixelFromDIP(points[4]);
                        float y = PixelUtil.toPixelFromDIP(points[5]);
                        path.rCubicTo(x1, y1, x2, y2, x, y);
                        float lx = lastPos.x;
                        float ly = lastPos.y;
                        lastPos.set(lx + x, ly + y);
                        // rCubicTo takes offsets, so the stored control point and end point are
                        // converted back to absolute by adding the position from before the curve.
                        lastControlPos.set(lx + x2, ly + y2);
                    }
                    break;
                case "S":
                    if (points.length == 4) {
                        float x2 = PixelUtil.toPixelFromDIP(points[0]);
                        float y2 = PixelUtil.toPixelFromDIP(points[1]);
                        float x = PixelUtil.toPixelFromDIP(points[2]);
                        float y = PixelUtil.toPixelFromDIP(points[3]);
                        // The first control point is the reflection of the last control point
                        // through the current point: with lastPos (10, 10) and lastControlPos (4,
                        // 6) it is (16, 14).
                        float x1 = 2 * lastPos.x - lastControlPos.x;
                        float y1 = 2 * lastPos.y - lastControlPos.y;
                        path.cubicTo(x1, y1, x2, y2, x, y);
                        lastPos.set(x, y);
                        lastControlPos.set(x2, y2);
                    }
                    break;
                case "s":
                    if (points.length == 4) {
                        float x2 = PixelUtil.toPixelFromDIP(points[0]);
                        float y2 = PixelUtil.toPixelFromDIP(points[1]);
                        float x = PixelUtil.toPixelFromDIP(points[2]);
                        float y = PixelUtil.toPixelFromDIP(points[3]);
                        // Same reflection, then lastPos is subtracted so that rCubicTo receives it
                        // as an offset; for the numbers above this gives (6, 4).
                        float x1 = 2 * lastPos.x - lastControlPos.x - lastPos.x;
                        float y1 = 2 * lastPos.y - lastControlPos.y - lastPos.y;
                        path.rCubicTo(x1, y1, x2, y2, x, y);
                        float lx = lastPos.x;
                        float ly = lastPos.y;
                        lastPos.set(lx + x, ly + y);
                        lastControlPos.set(lx + x2, ly + y2);
                    }
                    break;
                case "Q":
                    if (points.length == 4) {
                        float x1 = PixelUtil.toPixelFromDIP(points[0]);
                        float y1 = PixelUtil.toPixelFromDIP(points[1]);
                        float x = PixelUtil.toPixelFromDIP(points[2]);
                        float y = PixelUtil.toPixelFromDIP(points[3]);
                        path.quadTo(x1, y1, x, y);
                        lastPos.set(x, y);
                        lastControlPos.set(x1, y1);
                    }
                    break;
                case "q":
                    if (points.length == 4) {
                        float x1 = PixelUtil.toPixelFromDIP(points[0]);
                        float y1 = PixelUtil.toPixelFromDIP(points[1]);
                        float x = PixelUtil.toPixelFromDIP(points[2]);
                        float y = PixelUtil.toPixelFromDIP(points[3]);
                        path.rQuadTo(x1, y1, x, y);
                        float lx = lastPos.x;
                        float ly = lastPos.y;
                        lastPos.set(x + lx, y + ly);
                        lastControlPos.set(x1 + lx, y1 + ly);
                    }
                    break;
                case "T":
                    if (points.length == 2) {
                        float x = PixelUtil.toPixelFromDIP(points[0]);
                        float y = PixelUtil.toPixelFromDIP(points[1]);
                        // The implied quadratic control point is the reflection of the previous
                        // one and is stored, so a chain of T commands keeps reflecting each
                        // computed point.
                        float x1 = 2 * lastPos.x - lastControlPos.x;
                        float y1 = 2 * lastPos.y - lastControlPos.y;
                        path.quadTo(x1, y1, x, y);
                        lastPos.set(x, y);
                        lastControlPos.set(x1, y1);
                    }
                    break;
                case "t":
                    if (points.length == 2) {
                        float x = PixelUtil.toPixelFromDIP(points[0]);
                        float y = PixelUtil.toPixelFromDIP(points[1]);
                        float x1 = 2 * lastPos.x - lastControlPos.x - lastPos.x;
                        float y1 = 2 * lastPos.y - lastControlPos.y - lastPos.y;
                        path.rQuadTo(x1, y1, x, y);
                        float lx = lastPos.x;
                        float ly = lastPos.y;
                        lastPos.set(x + lx, y + ly);
                        lastControlPos.set(x1 + lx, y1 + ly);
                    }
                    break;
                case "A":
                    // Arguments are rx, ry, rotation, large-arc flag and sweep flag, then the end
                    // x and y at indices 5 and 6.
                    if (points.length == 7) {
                        float x = PixelUtil.toPixelFromDIP(points[5]);
                        float y = PixelUtil.toPixelFromDIP(points[6]);
                        addArcSegment(points, path, x, y, lastPos.x, lastPos.y);
                        lastPos.set(x, y);
                        lastControlPos.set(x, y);
                    }
                    break;
                case "a":
                    if (points.length == 7) {
                        float x = PixelUtil.toPixelFromDIP(points[5]);
                        float y = PixelUtil.toPixelFromDIP(points[6]);
                        // The arc helper works in absolute coordinates, so the relative end point
                        // is added to the current position before the call.
                        addArcSegment(points, path, lastPos.x + x, lastPos.y + y, lastPos.x, lastPos.y);
                        float lx = lastPos.x;
                        float ly = lastPos.y;
                        lastPos.set(lx + x, ly + y);
                        lastControlPos.set(lx + x, ly + y);
                    }
                    break;
                case "z":
                case "Z":
                    // Closing the path returns lastPos and lastControlPos to the subpath start.
                    path.close();
                    lastPos.set(subpathStart.x, subpathStart.y);
                    lastControlPos.set(subpathStart.x, subpathStart.y);
                    break;
            }
        }
        // INTERSECT narrows any clip already on the canvas, so the drawable area is what lies
        // inside both the old clip and this path.
        canvas.clipPath(path, Region.Op.INTERSECT);
    }

    /**
     * Converts an endpoint-form elliptical arc from (lastX, lastY) to (x, y) into a center, a
     * bounding oval, a start angle and a sweep for Path.arcTo. The flags are read as integers, so
     * any positive value counts as set.
     */
    public static void addArcSegment(double[] points, Path path, float x, float y, float lastX, float lastY) {
        float rx = PixelUtil.toPixelFromDIP(points[0]);
        float ry = PixelUtil.toPixelFromDIP(points[1]);
        // the x-axis rotation in points[2] is not applied
        double rotation = 0;
        int fA = (int) points[3];
        int fS = (int) points[4];

        // An arc whose end point equals its start point is omitted.
        if (x == lastX && y == lastY) {
            return;
        }
        // Zero or negative radii reduce the arc to a straight line to the end point.
        if (rx <= 0 || ry <= 0) {
            path.lineTo(x, y);
            return;
        }
        // Radii too small to span both points are scaled up uniformly, so the oval below passes
        // through both points.
        double lambda = ((x - lastX) * (x - lastX)) / (4.0 * rx * rx) + ((y - lastY) * (y - lastY)) / (4.0 * ry * ry);
        // E.g. a chord from (0, 0) to (30, 0) with rx = ry = 10 gives lambda = 900 / 400 = 2.25,
        // so both radii become 15 and the center lands on the chord midpoint.
        if (lambda > 1) {
            double scale = Math.sqrt(lambda);
            rx *= scale;
            ry *= scale;
        }

        Point2 start = new Point2(lastX, lastY);
        Point2 end = new Point2(x, y);

        Point2 ctr = getArcCenter(start, end, rx, ry, rotation, fA, fS);
        // With rotation 0 this is the point rx to the right of the center, so angles measured
        // against it are angles from the positive x axis.
        Point2 rto = offsetPoint(ctr, rx, ry, rotation);

        RectF oval = new RectF(ctr.x - rx, ctr.y - ry, ctr.x + rx, ctr.y + ry);

        // a1 is the start point's angle around the center; a2 starts as the unsigned angular
        // distance to the end point, both in degrees within [0, 360).
        float a1 = (float) computeAngle(ctr, rto, start);
        float a2 = Math.abs((float) computeAngle(ctr, rto, end) - a1);

        // The large-arc flag picks the side of 180 degrees or more, and otherwise the side of 180
        // or less: a distance of 90 stays 90 when fA is 0 and becomes 270 when fA is 1.
        if (fA > 0) {
            a2 = a2 < 180 ? 360 - a2 : a2;
        } else {
            a2 = a2 > 180 ? 360 - a2 : a2;
        }

        // The sweep flag sets the direction: positive sweeps go clockwise on screen because y
        // grows downward, and negative sweeps go the other way.
        float arcSweep = fS > 0 ? a2 : -a2;
        path.arcTo(oval, a1, arcSweep);
    }

    /**
     * Angle in degrees from the ray a→b to the ray a→c, folded into [0, 360). With a at (0, 0) and
     * b at (1, 0), c at (0, 1) gives 90, and c at (0, -1) gives -90 + 360 = 270; since y points
     * down on screen, rising angles run clockwise, as Path.arcTo measures them.
     */
    public static double computeAngle(Point2 a, Point2 b, Point2 c) {
        double dx = c.x - a.x;
        double dy = c.y - a.y;
        double ab = Math.atan2(b.y - a.y, b.x - a.x);
        double ac = Math.atan2(dy, dx);
        double diff = ac - ab;
        diff = Math.toDegrees(diff);
        return diff < 0 ? diff + 360 : diff;
    }

    /**
     * Returns the point at distance rx from center in the direction given by rotation in degrees.
     */
    public static Point2 offsetPoint(Point2 center, double rx, double ry, double rotation) {
        double angle = Math.toRadians(rotation);
        double tempX = center.x + Math.cos(angle) * rx;
        double tempY = center.y + Math.sin(angle) * rx;
        return new Point2((float) tempX, (float) tempY);
    }

    /**
     * Finds the ellipse center for the arc: the half chord is rotated into the ellipse's frame,
     * scaled by a coefficient whose sign comes from the two flags, rotated back and added to the
     * chord midpoint.
     */
    public static Point2 getArcCenter(Point2 start, Point2 end, double rx, double ry, double rotation, int fA, int fS) {
        double rad_theta = Math.toRadians(rotation);
        double sin_theta = Math.sin(rad_theta);
        double cos_theta = Math.cos(rad_theta);

        // mid_x and mid_y are half of start minus end, expressed along the ellipse's rotated axes.
        double mid_x = ((start.x - end.x) * (cos_theta) / 2f) + ((start.y - end.y) * sin_theta / 2f);
        double mid_y = ((start.x - end.x) * -sin_theta / 2f) + ((start.y - end.y) * cos_theta / 2f);

        double rx2 = rx * rx;
        double ry2 = ry * ry;
        double mid_x2 = mid_x * mid_x;
        double mid_y2 = mid_y * mid_y;

        // When the flags are equal, the center is taken on the other side of the chord, which
        // selects one of the two possible ellipses.
        double sig = (fA == fS) ? -1 : 1;
        // addArcSegment has already scaled radii too small to span both points, so the numerator
        // is zero or more, rounding aside (hence the max).
        // If the start and end points coincide, mid_x and mid_y are both 0, which makes the
        // denominator 0.
        double coef = sig * Math.sqrt(Math.max(0, rx2 * ry2 - rx2 * mid_y2 - ry2 * mid_x2) / (rx2 * mid_y2 + ry2 * mid_x2));

        // E.g. start (0, 0), end (20, 0), rx = ry = 20: mid is (-10, 0), the ratio is 120000 /
        // 40000 = 3 and coef is about ±1.732, giving an offset of (0, ±17.32); with equal flags
        // the center is (10, -17.32).
        double ctr_x = coef * (rx * mid_y / ry);
        double ctr_y = coef * -(ry * mid_x / rx);

        double center_x = cos_theta * ctr_x - sin_theta * ctr_y + (start.x + end.x) / 2;
        double center_y = sin_theta * ctr_x + cos_theta * ctr_y + (start.y + end.y) / 2;

        return new Point2((float) center_x, (float) center_y);
    }

    /**
     * Mutable point in pixels; applyPathSegments updates its three instances in place with set
     * rather than allocating new ones for each command.
     */
    static public class Point2 {
        public float x;
        public float y;

        public Point2(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void set(float x, float y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return "Point{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }
    }
}
