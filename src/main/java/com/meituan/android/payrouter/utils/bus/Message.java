/*
 * Carries a routing tag (trace) plus a Parcelable or a Serializable payload between buses, and can
 * be written to and rebuilt from a Parcel.
 */
package com.meituan.android.payrouter.utils.bus;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class Message implements Parcelable {
    /**
     * Parcel uses this to rebuild messages through the Parcel constructor.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
    public String trace;
    public Parcelable content;
    public Serializable subContent;

    /**
     * Each factory sets only one payload and leaves the other one null.
     */
    public static Message make(String trace, Parcelable content) {
        Message message = new Message();
        message.setTrace(trace);
        message.setContent(content);
        return message;
    }

    public static Message make(String trace, Serializable subContent) {
        Message message = new Message();
        message.setTrace(trace);
        message.setSubContent(subContent);
        return message;
    }

    public Message() {

    }

    public Parcelable getContent() {
        return content;
    }

    public void setContent(Parcelable content) {
        this.content = content;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public String trace() {
        return trace;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor (trace, then
        // content, then subContent); changing one without the other corrupts the read.
        dest.writeString(trace);
        dest.writeParcelable(content, flags);
        dest.writeSerializable(subContent);
    }

    public Message(Parcel in) {
        trace = in.readString();
        // Message's own class loader is used to find the payload's Parcelable class.
        content = in.readParcelable(getClass().getClassLoader());
        subContent = in.readSerializable();
    }

    public Serializable getSubContent() {
        return subContent;
    }

    public void setSubContent(Serializable subContent) {
        this.subContent = subContent;
    }
}
