/*
 * Configuration for one product type: the decision type and an ordered list of downgrade targets,
 * filled by Gson from the JSON keys "decisionType" and "downgradeList" and passed between
 * components as a Parcelable. It is the value type of the product maps in DecisionData.
 */
package com.meituan.android.payrouter.remake.modules.decision.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class DecisionProductTypeData implements Parcelable {

    @SerializedName("decisionType")
    public String decisionType;//降级的类型
    @SerializedName("downgradeList")
    public List<String> downgradeList;//降级列表

    public DecisionProductTypeData(Parcel in) {
        decisionType = in.readString();
        // Pairs with writeStringList below; the two fields must be read in the same order they are
        // written.
        downgradeList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(decisionType);
        dest.writeStringList(downgradeList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDecisionType() {
        return decisionType;
    }

    public void setDecisionType(String decisionType) {
        this.decisionType = decisionType;
    }

    public List<String> getDowngradeList() {
        return downgradeList;
    }

    public void setDowngradeList(List<String> downgradeList) {
        this.downgradeList = downgradeList;
    }

    /**
     * Rebuilds entries when a Parcel holding them is read, including values inside DecisionData's
     * parceled productData map.
     */
    public static final Creator<DecisionProductTypeData> CREATOR = new Creator<DecisionProductTypeData>() {
        @Override
        public DecisionProductTypeData createFromParcel(Parcel in) {
            return new DecisionProductTypeData(in);
        }

        @Override
        public DecisionProductTypeData[] newArray(int size) {
            return new DecisionProductTypeData[size];
        }
    };
}
