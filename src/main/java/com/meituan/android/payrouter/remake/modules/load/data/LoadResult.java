/*
 * Carries the outcome of a load step as a string code, a message and optional downgrade data, and
 * can be parceled to cross component boundaries. A result counts as successful only when its code
 * equals "200". getConvertedCode folds that test and the presence of downgrade data into 0, 1 or
 * 2, and prepareDowngrade turns a failed or null result into downgrade data. Results are assembled
 * through the nested Builder, reached via newBuilder or success. Most methods first call
 * PatchProxy.isSupport and, when it answers true, return what PatchProxy.accessDispatch produces
 * instead of running their own body.
 */
package com.meituan.android.payrouter.remake.modules.load.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.android.payrouter.remake.modules.decision.data.DowngradeData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class LoadResult implements Parcelable {

    /**
     * Redirect passed to every PatchProxy call in LoadResult; the numeric literal next to it
     * differs for each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates, so every slot
     * starts null.
     */
    public static final Creator<LoadResult> CREATOR = new Creator<LoadResult>() {
        @Override
        public LoadResult createFromParcel(Parcel source) {
            return new LoadResult(source);
        }

        @Override
        public LoadResult[] newArray(int size) {
            return new LoadResult[size];
        }
    };

    /**
     * The only code accepted as success by isSuccess, getConvertedCode and prepareDowngrade; the
     * match uses string equality, so "200 " with a trailing space does not count.
     */
    public static final String CODE_SUCCESS = "200";

    public String code;
    public String message;
    public DowngradeData downgradeData;

    public LoadResult() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: code, message, then
     * downgradeData. Reordering either side would misread the parcel. The DowngradeData class
     * loader is passed so the nested parcelable can be instantiated.
     */
    public LoadResult(Parcel in) {
        Object[] args = {in};
        ChangeQuickRedirect redirect = LoadResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1899363)) {
            PatchProxy.accessDispatch(args, this, redirect, 1899363);
            return;
        }
        code = in.readString();
        message = in.readString();
        downgradeData = in.readParcelable(DowngradeData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Object[] args = {dest, flags};
        ChangeQuickRedirect redirect = LoadResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14848433)) {
            PatchProxy.accessDispatch(args, this, redirect, 14848433);
            return;
        }
        dest.writeString(code);
        dest.writeString(message);
        dest.writeParcelable(downgradeData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null-tolerant form of the check: isSuccess(null) is false rather than throwing, and a result
     * whose code is "200" is true.
     */
    public static boolean isSuccess(LoadResult result) {
        Object[] args = {result};
        ChangeQuickRedirect redirect = LoadResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10602735)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 10602735);
        }
        return result != null && CODE_SUCCESS.equals(result.getCode());
    }

    /**
     * A null code yields false, because the constant is the receiver of equals.
     */
    public boolean isSuccess() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LoadResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1904779)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 1904779);
        }
        return CODE_SUCCESS.equals(code);
    }

    // 0: success, 1: error without downgrade data, 2: error with downgrade data
    public int getConvertedCode() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LoadResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 4837610)) {
            return (Integer) PatchProxy.accessDispatch(args, this, redirect, 4837610);
        }
        // Worked cases: code "200" gives 0 whatever downgradeData holds; code "500" with
        // downgradeData set gives 2; code "500" with downgradeData null gives 1.
        if (isSuccess()) {
            return 0;
        } else {
            return downgradeData == null ? 1 : 2;
        }
    }

    /**
     * Returns null for a successful result. Otherwise it hands
     * DowngradeData.wrapDowngradeDataFromBusiness one of two values: a new empty DowngradeData
     * when result itself is null, or the result's own downgradeData, which may be null.
     */
    public static DowngradeData prepareDowngrade(LoadResult result) {
        Object[] args = {result};
        ChangeQuickRedirect redirect = LoadResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3631888)) {
            return (DowngradeData) PatchProxy.accessDispatch(args, null, redirect, 3631888);
        }
        if (!isSuccess(result)) {
            DowngradeData data = result == null ? new DowngradeData() : result.getDowngradeData();
            return DowngradeData.wrapDowngradeDataFromBusiness(data);
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DowngradeData getDowngradeData() {
        return downgradeData;
    }

    public static Builder newBuilder() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LoadResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13764342)) {
            return (Builder) PatchProxy.accessDispatch(args, null, redirect, 13764342);
        }
        return new Builder();
    }

    /**
     * Stores the data argument as the message, with code "200". It returns the Builder without
     * building it, so callers still need to call build().
     */
    public static Builder success(String data) {
        Object[] args = {data};
        ChangeQuickRedirect redirect = LoadResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1533667)) {
            return (Builder) PatchProxy.accessDispatch(args, null, redirect, 1533667);
        }
        return new Builder()
                .setCode(CODE_SUCCESS)
                .setMessage(data);
    }

    /**
     * Mutable, chainable holder in which every setter returns this. build can be called more than
     * once, giving independent LoadResult objects that share the same DowngradeData reference.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String code;
        public String message;
        public DowngradeData downgradeData;

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDowngradeData(DowngradeData downgradeData) {
            this.downgradeData = downgradeData;
            return this;
        }

        public Builder markSuccess(String data) {
            Object[] args = {data};
            ChangeQuickRedirect redirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 1737081)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, 1737081);
            }
            return setCode(CODE_SUCCESS).setMessage(data);
        }

        public LoadResult build() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = Builder.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 755562)) {
                return (LoadResult) PatchProxy.accessDispatch(args, this, redirect, 755562);
            }
            // Writes the public fields directly, with no validation. If setCode was never called,
            // code stays null and the result counts as failed.
            LoadResult result = new LoadResult();
            result.code = code;
            result.message = message;
            result.downgradeData = downgradeData;
            return result;
        }
    }

}
