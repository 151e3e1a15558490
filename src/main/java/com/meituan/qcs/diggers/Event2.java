/*
 * Carries one recorded event between processes and into the archive. Every field is public and set
 * by the code that builds the event; the copy and Parcel constructors both keep eventId, so the id
 * given at construction follows the event through the binder and is the id the archive reports
 * back when a write succeeds or fails.
 */
package com.meituan.qcs.diggers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * One recorded event: what it is (category, type), when, in which session and run, and the
 * environment sampled with it.
 */
public class Event2 implements Parcelable {

    /**
     * A fresh random id for each event built with the empty constructor; the other two
     * constructors overwrite it.
     */
    public String eventId = UUID.randomUUID().toString();
    public String category;
    public String type;
    public String sessionId;
    public String runtimeId;
    public long timestamp;
    public boolean important;
    public EnvironmentLog environmentLog;

    public Event2() {
    }

    /**
     * A copy that shares nothing with the original that can change.
     */
    public Event2(Event2 other) {
        eventId = other.eventId;
        category = other.category;
        type = other.type;
        sessionId = other.sessionId;
        runtimeId = other.runtimeId;
        timestamp = other.timestamp;
        important = other.important;
        // The map is new, so entries added later to either event's environment do not show in the
        // other.
        if (other.environmentLog != null) {
            environmentLog = new EnvironmentLog();
            environmentLog.mEnvironment.putAll(other.environmentLog.mEnvironment);
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to one needs the
     * same change to the other.
     */
    protected Event2(Parcel in) {
        eventId = in.readString();
        category = in.readString();
        type = in.readString();
        sessionId = in.readString();
        runtimeId = in.readString();
        timestamp = in.readLong();
        important = in.readInt() != 0;
        // The int before the map is a presence flag: 0 means no environment log was written.
        if (in.readInt() != 0) {
            environmentLog = new EnvironmentLog();
            in.readMap(environmentLog.mEnvironment, Event2.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        dest.writeString(category);
        dest.writeString(type);
        dest.writeString(sessionId);
        dest.writeString(runtimeId);
        dest.writeLong(timestamp);
        dest.writeInt(important ? 1 : 0);
        if (environmentLog == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeMap(environmentLog.mEnvironment);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Event2> CREATOR = new Creator<Event2>() {
        @Override
        public Event2 createFromParcel(Parcel in) {
            return new Event2(in);
        }

        @Override
        public Event2[] newArray(int size) {
            return new Event2[size];
        }
    };
}
