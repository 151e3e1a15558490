/*
 * Parcelable outcome of a check: a valid flag plus an error code and message. It is built through
 * the fail and success factories, and check chains results so that the first failure wins.
 */
package com.meituan.android.payrouter.remake.router.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public final class CheckResult implements Parcelable
{
    /**
     * success leaves errorCode and errorMessage null, and only fail sets them.
     */
    public boolean valid;
    public String errorCode;
    public String errorMessage;

    public CheckResult()
    {
    }

    public static CheckResult fail(String errorCode, String errorMessage)
    {
        CheckResult result = new CheckResult();
        result.setValid(false);
        result.setErrorCode(errorCode);
        result.setErrorMessage(errorMessage);
        return result;
    }

    public static CheckResult success()
    {
        CheckResult result = new CheckResult();
        result.setValid(true);
        return result;
    }

    public boolean isValid()
    {
        return valid;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * The write order (flag byte, code, message) must match the read order in the Parcel
     * constructor, or the fields come back shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // A boolean is stored as one byte, 1 or 0, and read back as "not zero".
        dest.writeByte((byte) (this.valid ? 1 : 0));
        dest.writeString(this.errorCode);
        dest.writeString(this.errorMessage);
    }

    public CheckResult(Parcel in)
    {
        this.valid = in.readByte() != 0;
        this.errorCode = in.readString();
        this.errorMessage = in.readString();
    }

    public static final Creator<CheckResult> CREATOR = new Creator<CheckResult>()
    {
        @Override
        public CheckResult createFromParcel(Parcel source)
        {
            return new CheckResult(source);
        }

        @Override
        public CheckResult[] newArray(int size)
        {
            return new CheckResult[size];
        }
    };

    public void setValid(boolean valid)
    {
        this.valid = valid;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    /**
     * Returns the argument only when this result is valid and the argument is an invalid result,
     * and otherwise returns this. For example, success().check(fail("002", …)) gives the "002"
     * failure, fail("001", …).check(fail("002", …)) keeps "001", and a null argument keeps this.
     */
    public CheckResult check(CheckResult result)
    {
        if (isValid() && result != null && !result.isValid())
        {
            return result;
        } else
        {
            return this;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
