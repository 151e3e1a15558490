package com.meituan.android.common.locate.model;

/**
 * A point that a locator got: its time, coordinates and accuracy.
 */
public abstract class LocatePoint {
    public final long time;
    public final double latitude;
    public final double longitude;
    public final float accuracy;

    protected LocatePoint(long time, double latitude, double longitude, float accuracy) {
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    /** A point from the system GPS. */
    public static class GpsPoint extends LocatePoint {
        public GpsPoint(long time, double latitude, double longitude, float accuracy) {
            super(time, latitude, longitude, accuracy);
        }
    }

    /** A point from the network locator; fromWhere names the source the server used. */
    public static class GearsPoint extends LocatePoint {
        public final String fromWhere;

        public GearsPoint(long time, double latitude, double longitude, float accuracy, String fromWhere) {
            super(time, latitude, longitude, accuracy);
            this.fromWhere = fromWhere;
        }
    }
}
