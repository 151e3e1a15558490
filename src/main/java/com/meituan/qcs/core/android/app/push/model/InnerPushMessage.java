/*
 * An in-app push message that adds order, IM and timing fields to the base message, can be passed
 * through a Parcel, and sorts by dataType and then by receive time. Only seven fields cross the
 * Parcel: contentType, threeLevelType, orderId, receiveTime, createTime, mesgBodyType and
 * messageId, written and read in the same order by writeToParcel and the Parcel constructor. Other
 * inherited fields and imMessage come back at their defaults after unparceling.
 */
package com.meituan.qcs.core.android.app.push.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.bean.Message2;

public class InnerPushMessage extends BasePushMessage implements Parcelable, Comparable<InnerPushMessage> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Message2 imMessage;
    @SerializedName("threeLevelType")
    public int threeLevelType;
    /**
     * 订单ID
     */
    @SerializedName("orderId")
    public String orderId;
    /**
     * 消息接收时间
     */
    @SerializedName("receiveTime")
    public long receiveTime;
    /**
     * 消息创建时间
     */
    @SerializedName("createTime")
    public long createTime;
    /**
     * im消息类型
     */
    @SerializedName("mesgBodyType")
    public int mesgBodyType;


    public InnerPushMessage() {

    }

    @Override
    public int compareTo(@NonNull InnerPushMessage o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, 1625057)) {
            return (int) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, 1625057);
        }
        // dataType 4、5 视为同一组，组内按接收时间排序
        boolean sameGroup = false;
        // dataType 4 and 5 count as one group, so a 4 and a 5 are ordered by receiveTime alone.
        if ((this.dataType == 4 || this.dataType == 5) && (o.dataType == 4 || o.dataType == 5)) {
            sameGroup = true;
        }
        // Across groups the difference of the dataTypes decides: this=2 and o=7 gives -5, so type
        // 2 sorts first.
        if (!sameGroup && o.dataType != this.dataType) {
            return this.dataType - o.dataType;
        } else {
            // Within a group, the earlier receiveTime sorts first; explicit comparisons avoid the
            // overflow that subtracting two longs and casting to int could cause.
            if (o.receiveTime < this.receiveTime) {
                return 1;
            } else if (o.receiveTime > this.receiveTime) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 10899668)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 10899668);
            return;
        }
        // The Parcel constructor must read in exactly this order; a new field has to be added at
        // the same position in both.
        dest.writeInt(this.contentType);
        dest.writeInt(this.threeLevelType);
        dest.writeString(this.orderId);
        dest.writeLong(this.receiveTime);
        dest.writeLong(this.createTime);
        dest.writeInt(this.mesgBodyType);
        dest.writeString(this.messageId);

    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<InnerPushMessage> CREATOR = new Parcelable.Creator<InnerPushMessage>() {
        public InnerPushMessage createFromParcel(Parcel source) {
            return new InnerPushMessage(source);
        }

        public InnerPushMessage[] newArray(int size) {
            return new InnerPushMessage[size];
        }
    };

    public InnerPushMessage(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 16450864)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 16450864);
            return;
        }
        this.contentType = in.readInt();
        this.threeLevelType = in.readInt();
        this.orderId = in.readString();
        this.receiveTime = in.readLong();
        this.createTime = in.readLong();
        this.mesgBodyType = in.readInt();
        this.messageId = in.readString();
    }
}
