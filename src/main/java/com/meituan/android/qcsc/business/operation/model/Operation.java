/*
 * Holds one operation entry read by Gson from JSON keys such as id, title, showType and buttons,
 * and lets it pass between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel are a pair that must read and write the twelve fields in the same order and with
 * the same types. The two lists go through OperationCoupon.CREATOR and Btn.CREATOR. The Parcel
 * constructor, writeToParcel and toString first ask PatchProxy whether a replacement is registered
 * on changeQuickRedirect, and if so they run that instead of their own body.
 */
package com.meituan.android.qcsc.business.operation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class Operation implements Parcelable {

    /**
     * Static hook shared by all Operation instances; the guarded methods pass it to PatchProxy
     * before doing their own work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Android finds this creator by name to rebuild Operation objects and arrays from a Parcel, so
     * it must stay public, static and called CREATOR.
     */
    public static final Creator<Operation> CREATOR = new Creator<Operation>() {
        @Override
        public Operation createFromParcel(Parcel source) {
            return new Operation(source);
        }

        @Override
        public Operation[] newArray(int size) {
            return new Operation[size];
        }
    };
    /**
     * The JSON key is id while the Java field is operationId; toString prints it back under the id
     * label.
     */
    @SerializedName("id")
    public int operationId;
    @SerializedName("title")
    public String title;
    @SerializedName("showType")
    public int showType;
    @SerializedName("showImage")
    public String showImage;
    @SerializedName("showText")
    public String showText;
    @SerializedName("activityCenterTextId")
    public int activityCenterTextId;
    /**
     * Coupon list parsed from the showVariable key; it stays null when the key is absent, and a
     * null list survives a Parcel round trip as null.
     */
    @SerializedName("showVariable")
    public List<OperationCoupon> showVariable;
    @SerializedName("skipUrl")
    public String skipUrl;
    @SerializedName("couponUrl")
    public String couponUrl;
    @SerializedName("staySecond")
    public int staySecond;
    @SerializedName("level")
    public int level;
    @SerializedName("buttons")
    public List<Btn> buttons;

    /**
     * No-argument constructor for Gson and direct callers; every field keeps its Java default (0
     * or null) until it is set.
     */
    public Operation() {

    }


    public Operation(Parcel in) {
        // When a patch is registered, the whole body is replaced and none of the reads below
        // happen.
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 9696779)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 9696779);
            return;
        }
        // Reads must mirror writeToParcel exactly: int, String, int, String, String, int, coupon
        // list, String, String, int, int, button list. Moving one read shifts every later field
        // onto the wrong bytes.
        this.operationId = in.readInt();
        this.title = in.readString();
        this.showType = in.readInt();
        this.showImage = in.readString();
        this.showText = in.readString();
        this.activityCenterTextId = in.readInt();
        // createTypedArrayList returns null when the writer stored a null list; otherwise it
        // returns a new ArrayList built element by element with OperationCoupon.CREATOR.
        this.showVariable = in.createTypedArrayList(OperationCoupon.CREATOR);
        this.skipUrl = in.readString();
        this.couponUrl = in.readString();
        this.staySecond = in.readInt();
        this.level = in.readInt();
        this.buttons = in.createTypedArrayList(Btn.CREATOR);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 15566363)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 15566363);
            return;
        }
        dest.writeInt(this.operationId);
        dest.writeString(this.title);
        dest.writeInt(this.showType);
        dest.writeString(this.showImage);
        dest.writeString(this.showText);
        dest.writeInt(this.activityCenterTextId);
        // writeTypedList stores the size, or -1 for null, followed by each element's own
        // writeToParcel output, which is the layout createTypedArrayList expects on the read side.
        dest.writeTypedList(showVariable);
        dest.writeString(this.skipUrl);
        dest.writeString(this.couponUrl);
        dest.writeInt(this.staySecond);
        dest.writeInt(this.level);
        dest.writeTypedList(buttons);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 12123348)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 12123348);
        }
        // Labels do not all match the fields: operationId prints as id, showVariable as couponList
        // and buttons as btnList, and activityCenterTextId is not printed. The lists print through
        // their own toString.
        return "Operation{" +
                "id=" + operationId +
                ", title='" + title + '\'' +
                ", showType=" + showType +
                ", showImage='" + showImage + '\'' +
                ", showText='" + showText + '\'' +
                ", couponList=" + showVariable +
                ", skipUrl='" + skipUrl + '\'' +
                ", couponUrl='" + couponUrl + '\'' +
                ", staySecond=" + staySecond +
                ", level=" + level +
                ", btnList=" + buttons +
                '}';
    }


    /**
     * Button entry that carries only the text from the buttonText key; its parcel form is a single
     * String, read by Btn(Parcel) and written by its writeToParcel.
     */
    public static class Btn implements Parcelable {

        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Creator<Btn> CREATOR = new Creator<Btn>() {
            @Override
            public Btn createFromParcel(Parcel source) {
                return new Btn(source);
            }

            @Override
            public Btn[] newArray(int size) {
                return new Btn[size];
            }
        };
        @SerializedName("buttonText")
        public String buttonText;

        public Btn(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 16111904)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 16111904);
                return;
            }
            this.buttonText = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 6222300)) {
                PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 6222300);
                return;
            }
            dest.writeString(this.buttonText);
        }
    }
}
