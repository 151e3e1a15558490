package com.meituan.android.common.locate.megrez.library.utils;

/**
 * Heading conversions: a bearing counts clockwise from north in degrees [0, 360); the engine's
 * heading counts counter-clockwise from east in radians (-PI, PI].
 */
public class Utils {

    public static double convertBearing2MegrezHeading(float bearing) {
        double heading = Math.toRadians(90.0d - bearing);
        while (heading > Math.PI) {
            heading -= 2 * Math.PI;
        }
        while (heading <= -Math.PI) {
            heading += 2 * Math.PI;
        }
        return heading;
    }

    public static float convertMegrezHeading2Bearing(float heading) {
        double bearing = 90.0d - Math.toDegrees(heading);
        while (bearing >= 360.0d) {
            bearing -= 360.0d;
        }
        while (bearing < 0) {
            bearing += 360.0d;
        }
        return (float) bearing;
    }
}
