/*
 * Outcome of a routing decision, built on DowngradeData so it carries the destination product and
 * adapter types plus downgrade extras. The static factories build the three shapes: success sets
 * the flag and destinations, fail only a message, and fatalError a message plus the fatal flag.
 * The static checks treat null as invalid and as fatal. Parceling writes the superclass fields
 * first, then the flags and message.
 */
package com.meituan.android.payrouter.remake.modules.decision.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.GsonProvider;

@Keep
public class DecisionResult extends DowngradeData implements Parcelable {
    public boolean success;
    public boolean fatalError;
    public String message;

    public DecisionResult() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isFatalError() {
        return fatalError;
    }

    public void setFatalError(boolean fatalError) {
        this.fatalError = fatalError;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Both destination types must be non-empty; the success flag is not checked here.
     */
    public static boolean isValid(DecisionResult result) {
        return result != null && !(TextUtils.isEmpty(result.getDestProductType()) || TextUtils.isEmpty(result.getDestAdapterType()));
    }

//  成功
    public static DecisionResult success(String destProductType, String destAdapterType) {
        return success(destProductType, destAdapterType, null);
    }

    /**
     * Needs validity and the flag: success("A", "") has the flag set but fails isValid, so this
     * returns false.
     */
    public static boolean isSuccess(DecisionResult decisionResult){
        return isValid(decisionResult) && decisionResult.isSuccess();
    }

//  带有downgreadInfo的success
    public static DecisionResult success(String destProductType, String destAdapterType, Bundle downgradeExtras) {
        DecisionResult successResult = new DecisionResult();
        successResult.setSuccess(true);
        successResult.setDestProductType(destProductType);
        successResult.setDestAdapterType(destAdapterType);
        successResult.setDowngradeExtras(downgradeExtras);
        return successResult;
    }

    /**
     * success and fatalError stay false and both destinations stay null, so isValid returns false
     * for the result.
     */
    public static DecisionResult fail(String reason) {
        DecisionResult failResult = new DecisionResult();
        failResult.setMessage(reason);
        return failResult;
    }

    public static boolean isFatalError(DecisionResult decisionResult){
        // A null result counts as fatal, so callers can stop on a missing result without a
        // separate null check.
        return decisionResult == null || decisionResult.isFatalError();
    }

    public static DecisionResult fatalError(String reason) {
        DecisionResult failResult = fail(reason);
        failResult.setFatalError(true);
        return failResult;
    }


    /**
     * Mutates and returns the same result; only the extras reference and fromBusiness are copied,
     * and the destinations of the result are kept. If either argument is null, the result is
     * returned unchanged.
     */
    public static DecisionResult getWithDowngradeExtras(DecisionResult result, DowngradeData downgradeData) {
        if (result != null && downgradeData != null) {
            result.setDowngradeExtras(downgradeData.getDowngradeExtras());
            result.setFromBusiness(downgradeData.isFromBusiness());
        }
        return result;
    }

    public DecisionResult(Parcel in) {
        // The superclass reads its three fields first, matching the order writeToParcel writes
        // them.
        super(in);
        success = in.readByte() != 0;
        fatalError = in.readByte() != 0;
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeByte((byte) (fatalError ? 1 : 0));
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DecisionResult(DowngradeData downgradeData) {
        // Copies destinations and the extras reference; fromBusiness is not copied, and success,
        // fatalError and message keep their defaults.
        super(downgradeData);
    }

    public static final Creator<DecisionResult> CREATOR = new Creator<DecisionResult>() {
        @Override
        public DecisionResult createFromParcel(Parcel in) {
            return new DecisionResult(in);
        }

        @Override
        public DecisionResult[] newArray(int size) {
            return new DecisionResult[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        return GsonProvider.getFixedNumberGson().toJson(this);
    }
}
