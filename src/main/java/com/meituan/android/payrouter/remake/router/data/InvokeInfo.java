/*
 * Parcelable carrying the downgradeFrom adapter type that RouterAdapterController hands to an
 * adapter's onInvoke.
 */
package com.meituan.android.payrouter.remake.router.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class InvokeInfo implements Parcelable
{
    /**
     * Holds the type recorded by the controller's previous downgrade call and may be that field's
     * initial value on the first call.
     */
    public String downgradeFrom;

    public String getDowngradeFrom()
    {
        return downgradeFrom;
    }

    public void setDowngradeFrom(String downgradeFrom)
    {
        this.downgradeFrom = downgradeFrom;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The single string written here is the only value the Parcel constructor reads back, so the
     * two must stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.downgradeFrom);
    }

    public InvokeInfo()
    {
    }

    public InvokeInfo(Parcel in)
    {
        this.downgradeFrom = in.readString();
    }

    public static final Creator<InvokeInfo> CREATOR = new Creator<InvokeInfo>()
    {
        @Override
        public InvokeInfo createFromParcel(Parcel source)
        {
            return new InvokeInfo(source);
        }

        @Override
        public InvokeInfo[] newArray(int size)
        {
            return new InvokeInfo[size];
        }
    };
}
