/*
 * Carries a sign-in response made of a code, a nested ResultData status, an error and a message,
 * as parsed from JSON and passed through Android Parcel. The nested ResultData has no separate
 * Parcelable marker. Its single int is written inline between code and error, so
 * SignInResult(Parcel) builds ResultData directly from the same Parcel at that position.
 * PatchProxy can replace either Parcel method through changeQuickRedirect.
 */
package com.meituan.android.qcsc.business.operation.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class SignInResult implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("code")
    public int code;
    @SerializedName("data")
    public ResultData data;
    @SerializedName("error")
    public int error;
    @SerializedName("message")
    public String message;

    /**
     * Always creates a ResultData, so a SignInResult read from a Parcel never has null data, even
     * when the writer's data was null.
     */
    public SignInResult(Parcel in) {
        if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 1576756)) {
            PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 1576756);
            return;
        }
        this.code = in.readInt();
        // Consumes exactly one int (status) from the current position; the reads of error and
        // message that follow depend on that count.
        this.data = new ResultData(in);
        this.error = in.readInt();
        this.message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 12895217)) {
            PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 12895217);
            return;
        }
        dest.writeInt(this.code);
        // Writes the nested data with ResultData's own writeToParcel so the bytes line up with
        // ResultData(Parcel).
        // A missing data is written as a default status so the layout stays the same.
        if (this.data != null) {
            this.data.writeToParcel(dest,flags);
        } else {
            // Example: code 200, data null, error 0 and message "ok" write 200, 0, 0, "ok".
            // Reading them back gives data.status 0, which looks the same as a real status of 0.
            dest.writeInt(0);
        }
        // Error and message come after the nested status and must stay there to match the read
        // order.
        dest.writeInt(this.error);
        dest.writeString(this.message);
    }

    public static final Creator<SignInResult> CREATOR = new Creator<SignInResult>() {
        @Override
        public SignInResult createFromParcel(Parcel in) {
            return new SignInResult(in);
        }

        @Override
        public SignInResult[] newArray(int size) {
            return new SignInResult[size];
        }
    };

    @Keep
    public static class ResultData implements Parcelable {

        public static ChangeQuickRedirect changeQuickRedirect;
        @SerializedName("status")
        public int status;

        public ResultData(Parcel in) {
            if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, 6658113)) {
                PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, 6658113);
                return;
            }

            this.status = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, 13150937)) {
                PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, 13150937);
                return;
            }
            dest.writeInt(this.status);
        }

        public static final Creator<ResultData> CREATOR = new Creator<ResultData>() {
            @Override
            public ResultData createFromParcel(Parcel in) {
                return new ResultData(in);
            }

            @Override
            public ResultData[] newArray(int size) {
                return new ResultData[size];
            }
        };
    }
}
