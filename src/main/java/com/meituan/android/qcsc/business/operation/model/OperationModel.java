package com.meituan.android.qcsc.business.operation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One operation entry as a card or pop-up shows it: its number, its title and the link it opens,
 * its image, message and buttons, the promotion and the page its image opens; for a home pop-up
 * also its id, its type (1 an ad, else coupons), the ad's link, the coupons and the page that a tap
 * on the coupons' background opens. Carried between screens as a Parcelable.
 */
public class OperationModel implements Parcelable {

    public static final Creator<OperationModel> CREATOR = new Creator<OperationModel>() {
        @Override
        public OperationModel createFromParcel(Parcel source) {
            return new OperationModel(source);
        }

        @Override
        public OperationModel[] newArray(int size) {
            return new OperationModel[size];
        }
    };

    public int index;

    public String title;

    public String link;

    public int operationId;

    public String imageUrl;

    public String message;

    public List<Button> buttons;

    public int promotionId;

    public String jumpUrl;

    public int id;

    public int type;

    public String linkUrl;

    public List<CouponData> coupons;

    public String backgroundJumpUrl;

    public OperationModel() {
    }

    public OperationModel(Parcel in) {
        this.index = in.readInt();
        this.title = in.readString();
        this.link = in.readString();
        this.operationId = in.readInt();
        this.imageUrl = in.readString();
        this.message = in.readString();
        this.buttons = in.createTypedArrayList(Button.CREATOR);
        this.promotionId = in.readInt();
        this.jumpUrl = in.readString();
        this.id = in.readInt();
        this.type = in.readInt();
        this.linkUrl = in.readString();
        this.coupons = in.createTypedArrayList(CouponData.CREATOR);
        this.backgroundJumpUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.index);
        dest.writeString(this.title);
        dest.writeString(this.link);
        dest.writeInt(this.operationId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.message);
        dest.writeTypedList(this.buttons);
        dest.writeInt(this.promotionId);
        dest.writeString(this.jumpUrl);
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.linkUrl);
        dest.writeTypedList(this.coupons);
        dest.writeString(this.backgroundJumpUrl);
    }

    /**
     * A button of the entry: its text.
     */
    public static class Button implements Parcelable {

        public static final Creator<Button> CREATOR = new Creator<Button>() {
            @Override
            public Button createFromParcel(Parcel source) {
                return new Button(source);
            }

            @Override
            public Button[] newArray(int size) {
                return new Button[size];
            }
        };

        public String text;

        public Button() {
        }

        public Button(Parcel in) {
            this.text = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
        }
    }
}
