/*
 * Holds black-list settings that Gson parses from JSON: a title, a remark, int switches named for
 * car type, star card, driver card and the menu, and a list of partner car types. Keys missing
 * from the JSON leave the ints at 0 and the strings and list null.
 */
package com.meituan.android.qcsc.business.transaction.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

@Keep
public class DriverBlockConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("blackListTitle")
    public String blackListTitle;
    @SerializedName("blackListRemark")
    public String blackListRemark;
    @SerializedName("carTypeShowBlackList")
    public int carTypeShowBlackList;
    @SerializedName("starCardShowBlackList")
    public int starCardShowBlackList;
    @SerializedName("driverCardShowBlackList")
    public int driverCardShowBlackList;
    @SerializedName("whetherShowBlackListMenu")
    public int whetherShowBlackListMenu;
    /**
     * Null rather than empty when the key is absent.
     */
    @SerializedName("partnerCarTypeShowBlackList")
    public List<Integer> partnerCarTypeShowBlackList;

}
