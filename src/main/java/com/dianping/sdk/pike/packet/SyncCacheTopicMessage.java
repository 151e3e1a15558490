/*
 * Lets a topic message cross an Android Parcel: writeToParcel writes keyName, content and offset,
 * and the protected constructor reads them back, which CREATOR uses to rebuild single items and
 * arrays.
 */
package com.dianping.sdk.pike.packet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A topic message kept on disk by the sync cache until the business takes it.
 */
public class SyncCacheTopicMessage implements Parcelable {
    public String keyName;
    public String content;
    public int offset;

    public SyncCacheTopicMessage() {
    }

    /**
     * Reads must follow the write order exactly (string, string, int); reordering either side puts
     * the values in the wrong fields.
     */
    protected SyncCacheTopicMessage(Parcel in) {
        keyName = in.readString();
        content = in.readString();
        offset = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyName);
        dest.writeString(content);
        dest.writeInt(offset);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public static final Creator<SyncCacheTopicMessage> CREATOR = new Creator<SyncCacheTopicMessage>() {
        @Override
        public SyncCacheTopicMessage createFromParcel(Parcel in) {
            return new SyncCacheTopicMessage(in);
        }

        @Override
        public SyncCacheTopicMessage[] newArray(int size) {
            return new SyncCacheTopicMessage[size];
        }
    };
}
