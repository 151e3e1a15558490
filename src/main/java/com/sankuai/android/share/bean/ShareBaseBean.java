package com.sankuai.android.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is shared: title, content, link and image, with the page id (cid) the share is reported
 * under.
 */
public class ShareBaseBean implements Parcelable {
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String cid;

    public ShareBaseBean() {
    }

    public ShareBaseBean(String title, String content) {
        this(title, content, null, null);
    }

    public ShareBaseBean(String title, String content, String url) {
        this(title, content, url, null);
    }

    public ShareBaseBean(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    protected ShareBaseBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        cid = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /** Sets the page id. */
    public void s0(String cid) {
        setCid(cid);
    }

    /** Sets the link. */
    public void m1(String url) {
        setUrl(url);
    }

    /** Sets the image. */
    public void D0(String imageUrl) {
        setImageUrl(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(cid);
    }

    public static final Creator<ShareBaseBean> CREATOR = new Creator<ShareBaseBean>() {
        @Override
        public ShareBaseBean createFromParcel(Parcel in) {
            return new ShareBaseBean(in);
        }

        @Override
        public ShareBaseBean[] newArray(int size) {
            return new ShareBaseBean[size];
        }
    };
}
