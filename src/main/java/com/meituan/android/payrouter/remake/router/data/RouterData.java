/*
 * Parcelable description of a route: a router type and a business-data bundle. It is made with
 * create, or with builder, which merges extra values into the bundle. The two final* fields are
 * set outside the shown code and are not written to the parcel, so a RouterData read from a Parcel
 * has them null.
 */
package com.meituan.android.payrouter.remake.router.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meituan.android.payrouter.remake.modules.decision.data.DecisionResult;

import java.io.Serializable;

@Keep
public class RouterData implements Parcelable
{
    public String routerType;
    public Bundle businessData;
    public String finalProductData; //最终解决的商品
    public DecisionResult finalDecisionResult; //最终解决的决策

    public RouterData()
    {
    }


    public String getRouterType()
    {
        return routerType;
    }

    public void setRouterType(String routerType)
    {
        this.routerType = routerType;
    }


    /**
     * Creates and keeps an empty Bundle on first access, so callers never get null, although
     * writeToParcel writes the raw field, which may still be null.
     */
    public Bundle businessData()
    {
        if (businessData == null)
        {
            businessData = new Bundle();
        }
        return businessData;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.routerType);
        dest.writeBundle(this.businessData);
    }

    /**
     * Reads in the same order writeToParcel writes. The class loader passed to readBundle lets
     * Parcelable values inside the bundle be unmarshalled.
     */
    public RouterData(Parcel in)
    {
        this.routerType = in.readString();
        this.businessData = in.readBundle(getClass().getClassLoader());
    }

    public static final Creator<RouterData> CREATOR = new Creator<RouterData>()
    {
        @Override
        public RouterData createFromParcel(Parcel source)
        {
            return new RouterData(source);
        }

        @Override
        public RouterData[] newArray(int size)
        {
            return new RouterData[size];
        }
    };

    public static Builder builder(String routerType)
    {
        return new Builder().withRouterType(routerType);
    }

    public static RouterData create(String routerType)
    {
        RouterData routerData = new RouterData();
        routerData.setRouterType(routerType);
        return routerData;
    }

    /**
     * extras and businessData both start as empty bundles. build() copies every extra into
     * businessData and hands that same bundle object to the new RouterData.
     */
    public static class Builder
    {
        public String routerType;
        public Bundle extras;
        public Bundle businessData;

        public Builder()
        {
            extras = new Bundle();
            businessData = new Bundle();
        }


        public Builder withString(String key, String value)
        {
            extras.putString(key, value);
            return this;
        }

        public Builder withSerializable(String key, Serializable value)
        {
            extras.putSerializable(key, value);
            return this;
        }

        public Builder withParcelable(String key, Parcelable value)
        {
            extras.putParcelable(key, value);
            return this;
        }

        public Builder withRouterType(String routerType)
        {
            this.routerType = routerType;
            return this;
        }

        /**
         * The given bundle is mutated by build(), which puts the extras into it, and passing null
         * makes the extras bundle itself become the business data.
         */
        public Builder withBusinessData(Bundle businessData)
        {
            this.businessData = businessData;
            return this;
        }


        /**
         * putAll lets extras overwrite business keys. For example, business data {a=1} with
         * withString("a", "2") builds a bundle where a is "2".
         */
        public RouterData build()
        {
            RouterData routerData = new RouterData();
            routerData.routerType = routerType;
            if (businessData == null)
            {
                businessData = extras;
            } else
            {
                businessData.putAll(extras);
            }
            routerData.businessData = businessData;
            return routerData;
        }
    }

}
