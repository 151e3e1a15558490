package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomLocation implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int FLAG_NONE = 0;
    public static final int FLAG_ALTITUDE = 1;
    public static final int FLAG_SPEED = 2;
    public static final int FLAG_BEARING = 4;
    public static final int FLAG_ACCURACY = 8;
    public static final int FLAG_ALL = FLAG_ALTITUDE | FLAG_SPEED | FLAG_BEARING | FLAG_ACCURACY;
    public int type;
    public String provider;
    public long time;
    public double latitude;
    public double longitude;
    public double altitude;
    public float speed;
    public float bearing;
    public float accuracy;
    public float verticalAccuracy;
    public float speedAccuracy;
    public float bearingAccuracy;
    public boolean mock;
    public Bundle extras;
    public int flags;
    public static final Creator<CustomLocation> CREATOR = new Creator<CustomLocation>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CustomLocation createFromParcel(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, (Object)this, changeQuickRedirect, false, "e7ceff8cab7d566b93c2008181c7f7d1", 4611686018427387904L)) {
                return (CustomLocation) PatchProxy.accessDispatch(new Object[]{in}, (Object)this, changeQuickRedirect, false, "e7ceff8cab7d566b93c2008181c7f7d1");
            } else {
                CustomLocation l = new CustomLocation((String) null);
                CustomLocation.setType(l, in.readInt());
                CustomLocation.setProvider(l, in.readString());
                CustomLocation.setLatitude(l, in.readDouble());
                CustomLocation.setLongitude(l, in.readDouble());
                CustomLocation.setAccuracy(l, in.readFloat());
                CustomLocation.setBearing(l, in.readFloat());
                CustomLocation.setSpeed(l, in.readFloat());
                CustomLocation.setAltitude(l, in.readDouble());
                CustomLocation.setTime(l, in.readLong());
                CustomLocation.setExtras(l, in.readBundle(this.getClass().getClassLoader()));
                CustomLocation.setVerticalAccuracy(l, in.readFloat());
                CustomLocation.setSpeedAccuracy(l, in.readFloat());
                CustomLocation.setBearingAccuracy(l, in.readFloat());
                CustomLocation.setMock(l, in.readByte() != (byte)0);
                CustomLocation.setFlags(l, in.readInt());
                return l;
            }
        }

        @Override
        public CustomLocation[] newArray(int size) {
            return new CustomLocation[size];
        }
    };


    public static double setLatitude(CustomLocation loc, double lat) {
        loc.latitude = lat;
        return lat;
    }

    public static float setAccuracy(CustomLocation loc, float a) {
        loc.accuracy = a;
        return a;
    }

    public static int setType(CustomLocation loc, final int type) {
        loc.type = type;
        return type;
    }
    public static long setTime(CustomLocation loc, long time) {
        loc.time = time;
        return time;
    }

    public static Bundle setExtras(CustomLocation loc, Bundle bundle) {
        loc.extras = bundle;
        return bundle;
    }

    public static String setProvider(CustomLocation loc, String provider) {
        loc.provider = provider;
        return provider;
    }

    public static boolean setMock(CustomLocation loc, boolean mock) {
        loc.mock = mock;
        return mock;
    }

    public static double setLongitude(CustomLocation loc, double lon) {
        loc.longitude = lon;
        return lon;
    }

    public static float setBearing(CustomLocation loc, float bearing) {
        loc.bearing = bearing;
        return bearing;
    }

    public static int setFlags(CustomLocation loc, int flags) {
        loc.flags = flags;
        return flags;
    }

    public static double setAltitude(CustomLocation loc, double altitude) {
        loc.altitude = altitude;
        return altitude;
    }

    public static float setSpeed(CustomLocation loc, float speed) {
        loc.speed = speed;
        return speed;
    }

    public static float setVerticalAccuracy(CustomLocation loc, float accuracy) {
        loc.verticalAccuracy = accuracy;
        return accuracy;
    }

    public static float setSpeedAccuracy(CustomLocation loc, float speedAccuracy) {
        loc.speedAccuracy = speedAccuracy;
        return speedAccuracy;
    }

    public static float setBearingAccuracy(CustomLocation loc, float bearingAccuracy) {
        loc.bearingAccuracy = bearingAccuracy;
        return bearingAccuracy;
    }

    public CustomLocation(CustomLocation l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "a5507d0bf288335ee54596a8c9e0df5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "a5507d0bf288335ee54596a8c9e0df5e");
            return;
        }
        this.type = 0;
        this.time = 0L;
        this.latitude = 0.0D;
        this.longitude = 0.0D;
        this.altitude = 0.0D;
        this.speed = 0.0F;
        this.bearing = 0.0F;
        this.accuracy = 0.0F;
        this.verticalAccuracy = 0.0F;
        this.speedAccuracy = 0.0F;
        this.bearingAccuracy = 0.0F;
        this.extras = null;
        this.flags = 0;
        if (l == null) {
            this.provider = "";
        } else {
            this.copyFrom(l);
        }

    }

    public CustomLocation(String provider) {
        this.type = 0;
        this.time = 0L;
        this.latitude = 0.0D;
        this.longitude = 0.0D;
        this.altitude = 0.0D;
        this.speed = 0.0F;
        this.bearing = 0.0F;
        this.accuracy = 0.0F;
        this.verticalAccuracy = 0.0F;
        this.speedAccuracy = 0.0F;
        this.bearingAccuracy = 0.0F;
        this.extras = null;
        this.flags = 0;
        this.provider = provider;
        this.type = 7;
    }

    public final void copyFrom(CustomLocation l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, "3806b9bcc5f269cd3b90453d8acc5176", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, "3806b9bcc5f269cd3b90453d8acc5176");
        } else {
            this.type = l.type;
            this.provider = l.provider;
            this.latitude = l.latitude;
            this.longitude = l.longitude;
            this.accuracy = l.accuracy;
            this.speed = l.speed;
            this.bearing = l.bearing;
            this.time = l.time;
            this.altitude = l.altitude;
            this.verticalAccuracy = l.verticalAccuracy;
            this.speedAccuracy = l.speedAccuracy;
            this.bearingAccuracy = l.bearingAccuracy;
            this.mock = l.mock;
            this.flags = l.flags;
            this.extras = l.extras == null ? null : new Bundle(l.extras);
        }
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(final int type) {
        this.type = type;
    }

    public String getProvider() {
        return this.provider;
    }

    public final void setProvider(String provider) {
        this.provider = provider;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public final boolean hasAltitude() {
        return (this.flags & 1) != 0;
    }

    public final double getAltitude() {
        return this.altitude;
    }

    public final void setAltitude(double altitude) {
        this.altitude = altitude;
        this.flags |= 1;
    }

    public final boolean hasSpeed() {
        return (this.flags & 2) != 0;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final void setSpeed(float speed) {
        this.speed = speed;
        this.flags |= 2;
    }

    public final boolean hasBearing() {
        return (this.flags & 4) != 0;
    }

    public final float getBearing() {
        return this.bearing;
    }

    public final void setBearing(float bearing) {
        float normalized;
        for(normalized = bearing; normalized < 0.0F; normalized += 360.0F) {
            ;
        }

        while(normalized >= 360.0F) {
            normalized -= 360.0F;
        }

        this.bearing = normalized;
        this.flags |= 4;
    }

    public final boolean hasAccuracy() {
        return (this.flags & 8) != 0;
    }

    public final float getAccuracy() {
        return this.accuracy;
    }

    public final void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
        this.flags |= 8;
    }

    public final float getVerticalAccuracy() {
        return this.verticalAccuracy;
    }

    public final void setVerticalAccuracy(float verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }

    public final float getSpeedAccuracy() {
        return this.speedAccuracy;
    }

    public final void setSpeedAccuracy(float speedAccuracy) {
        this.speedAccuracy = speedAccuracy;
    }

    public final Bundle getExtras() {
        return this.extras;
    }

    public final void setExtras(Bundle extras) {
        this.extras = new Bundle(extras);
    }

    public final boolean isMock() {
        return this.mock;
    }

    public final void setMock(boolean mock) {
        this.mock = mock;
    }

    public final float getBearingAccuracy() {
        return this.bearingAccuracy;
    }

    public final void setBearingAccuracy(float accuracy) {
        this.bearingAccuracy = accuracy;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.provider);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeFloat(this.accuracy);
        dest.writeFloat(this.bearing);
        dest.writeFloat(this.speed);
        dest.writeDouble(this.altitude);
        dest.writeLong(this.time);
        dest.writeBundle(this.extras);
        dest.writeFloat(this.verticalAccuracy);
        dest.writeFloat(this.speedAccuracy);
        dest.writeFloat(this.bearingAccuracy);
        dest.writeByte((byte) (this.mock ? '\u0001' : '\u0000'));
        dest.writeInt(this.flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
