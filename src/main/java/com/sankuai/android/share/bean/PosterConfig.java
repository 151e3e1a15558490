package com.sankuai.android.share.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a share poster is made: its kind (a custom poster or a direct one, both shown centred in the
 * poster dialog), the link its QR code opens, and the poster image once it is loaded.
 */
public class PosterConfig implements Parcelable {
    public boolean customPoster;
    public boolean directPoster;
    public String qrCodeJumpUrl;
    /** The loaded poster image; not parcelled. */
    public transient Bitmap posterBitmap;
    /** The poster image the business hands in, and the URL it is loaded from. */
    public String posterImageString;
    public String posterImageUrl;
    /** The logo to go with the QR code, and the loaded logo (not parcelled). */
    public String logoImageUrl;
    public transient Bitmap logoBitmap;

    public PosterConfig() {
    }

    protected PosterConfig(Parcel in) {
        customPoster = in.readByte() != 0;
        directPoster = in.readByte() != 0;
        qrCodeJumpUrl = in.readString();
        posterImageString = in.readString();
        posterImageUrl = in.readString();
        logoImageUrl = in.readString();
    }

    public boolean isCustomPoster() {
        return customPoster;
    }

    public boolean isDirectPoster() {
        return directPoster;
    }

    public String getQrCodeJumpUrl() {
        return qrCodeJumpUrl;
    }

    public void setQrCodeJumpUrl(String qrCodeJumpUrl) {
        this.qrCodeJumpUrl = qrCodeJumpUrl;
    }

    public Bitmap getPosterBitmap() {
        return posterBitmap;
    }

    public void setPosterBitmap(Bitmap posterBitmap) {
        this.posterBitmap = posterBitmap;
    }

    public String getPosterImageString() {
        return posterImageString;
    }

    public String getPosterImageUrl() {
        return posterImageUrl;
    }

    public void setPosterImageUrl(String posterImageUrl) {
        this.posterImageUrl = posterImageUrl;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public void setLogoBitmap(Bitmap logoBitmap) {
        this.logoBitmap = logoBitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (customPoster ? 1 : 0));
        dest.writeByte((byte) (directPoster ? 1 : 0));
        dest.writeString(qrCodeJumpUrl);
        dest.writeString(posterImageString);
        dest.writeString(posterImageUrl);
        dest.writeString(logoImageUrl);
    }

    public static final Creator<PosterConfig> CREATOR = new Creator<PosterConfig>() {
        @Override
        public PosterConfig createFromParcel(Parcel in) {
            return new PosterConfig(in);
        }

        @Override
        public PosterConfig[] newArray(int size) {
            return new PosterConfig[size];
        }
    };
}
