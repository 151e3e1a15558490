/*
 * Record for one reported event, filled in by Carrier's senders and its enqueue method. The fields
 * marked @Expose and @SerializedName form its Gson payload, identity rests on tag, and ordering
 * rests on timestamp.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarrierEvent implements Comparable<CarrierEvent> {

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("subType")
    public String subType;


    @Expose
    @SerializedName("info")
    public String info;

    @Expose
    @SerializedName("timestamp")
    public long timestamp;

    @Expose
    @SerializedName("uid")
    public String uid;

    @Expose
    @SerializedName("tag")
    public String tag;

    @Expose
    @SerializedName("session")
    public String session;

    public boolean urgent;

    public boolean immediate = false;

    @Expose
    @SerializedName("sequenceId")
    public long sequenceId;

    /**
     * Identity is the tag alone, which enqueue sets to a random UUID. Two events with identical
     * content but different tags are therefore unequal, and hashCode uses the same field.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CarrierEvent that = (CarrierEvent) o;

        return tag != null ? tag.equals(that.tag) : that.tag == null;

    }

    /**
     * Events with the same timestamp compare as 0 even when equals is false, because the two
     * methods use different fields.
     */
    @Override
    public int compareTo(@NonNull CarrierEvent o) {
        // Orders events by timestamp.
        return Long.compare(timestamp, o.timestamp);
    }

    @Override
    public int hashCode() {
        return tag != null ? tag.hashCode() : 0;
    }
}
