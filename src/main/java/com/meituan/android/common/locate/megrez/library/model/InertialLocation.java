/*
 * Holds one position result handed back by the Megrez algorithm: coordinates, height, CEP,
 * heading, speed, motion type, and an exception flag with a reason code. Heading is kept in Megrez
 * form, and GPS bearings go through Utils on the way in and on the way out. The has-valid checks
 * compare fields against sentinel values, so callers can tell which parts were actually filled.
 */
package com.meituan.android.common.locate.megrez.library.model;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.utils.Utils;

/**
 * Megrez主算法给回调的位置结构体
 */
public class InertialLocation {
    public static final int ERROR_CODE_NONE = 0;
    public static final int ERROR_CODE_CPP_FAILED_WHEN_SEND_NATIVE = 1;

    public static final int MOTION_TYPE_Motionless = 0;
    public static final int MOTION_TYPE_Person = 1;
    public static final int MOTION_TYPE_Vehicle = 2;
    public static final int MOTION_TYPE_Default = 3;
    public static final int MOTION_TYPE_INVALID = -1;


    /**
     * Sentinel meaning no heading is known; hasValidHeading compares against it exactly.
     */
    private static final double DEFAULT_INVALID_HEADING_VALUE = -1000.0;

    private boolean isExceptionHappend;
    private int exceptionReason;

    private double latitude;
    private double longtitude;
    private double height;
    private double cep;
    private double heading;
    private int motionType;
    private double speed;


    /**
     * The first three assignments are defaults; heading and speed are overwritten by the arguments
     * right after, so only motionType stays MOTION_TYPE_INVALID.
     */
    public InertialLocation(double lat, double lon, double height, double cep, double heading, double speed) {
        this.heading = DEFAULT_INVALID_HEADING_VALUE;
        motionType = MOTION_TYPE_INVALID;
        this.speed = 0;
        this.latitude = lat;
        this.longtitude = lon;
        this.cep = cep;
        this.height = height;
        this.heading = heading;
        this.speed = speed;
    }

    public InertialLocation() {
        heading = DEFAULT_INVALID_HEADING_VALUE;
        motionType = MOTION_TYPE_INVALID;
        speed = 0;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    /**
     * Copies latitude, longitude and altitude from the Location; heading is passed through
     * unchanged, unlike setInertHeadingFromGpsBearing, which converts a bearing first.
     */
    public InertialLocation(Location location, double heading, double cep, double speed) {
        this(location.getLatitude(), location.getLongitude(), location.getAltitude(), cep, heading, speed);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getAltitude() {
        return this.height;
    }

    public double setAltitude() {
        return this.height;
    }

    public void setCep(double cep) {
        this.cep = cep;
    }

    /**
     * Narrows the bearing to float and converts it to Megrez heading form before storing it.
     */
    public void setInertHeadingFromGpsBearing(double bearing) {
        this.heading = Utils.convertBearing2MegrezHeading((float) bearing);
    }

    /**
     * Exact double comparison, so any value other than -1000.0, including NaN, counts as a valid
     * heading.
     */
    public boolean hasValidHeading() {
        return this.heading != DEFAULT_INVALID_HEADING_VALUE;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public boolean hasValidMotionType() {
        return this.motionType != MOTION_TYPE_INVALID;
    }

    /**
     * Both coordinates must be nonzero; for example lat 0.0 with lon 120.0 returns false, and so
     * does the default-constructed object.
     */
    public boolean hasValidCoords() {
        if (latitude != 0.0 && longtitude != 0.0) {
            return true;
        }
        return false;
    }

    /**
     * Converts the stored Megrez heading back to a bearing; if no heading was set, the sentinel
     * -1000.0 is converted like any other value.
     */
    public float getBearing() {
        return Utils.convertMegrezHeading2Bearing((float) this.heading);
    }


    public int getMotionType() {
        return motionType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public double getHeight() {
        return height;
    }

    public double getCep() {
        return cep;
    }

    public double getHeading() {
        return heading;
    }


    public boolean isExceptionHappend() {
        return isExceptionHappend;
    }

    public void setExceptionHappend(boolean exceptionHappend) {
        isExceptionHappend = exceptionHappend;
    }

    public int getExceptionReason() {
        return exceptionReason;
    }

    public void setExceptionReason(int exceptionReason) {
        this.exceptionReason = exceptionReason;
    }

    public void setMotionType(int motionType) {
        this.motionType = motionType;
    }

    @Override
    public String toString() {
        // Speed and exceptionReason are not included in this text.
        return "InertialLocation{" +
                "isExcep？=" + isExceptionHappend +
                ", latitude=" + latitude +
                ", longtitude=" + longtitude +
                ", height=" + height +
                ", cep=" + cep +
                ", heading=" + heading +
                ", motionType=" + motionType +
                '}';
    }
}
