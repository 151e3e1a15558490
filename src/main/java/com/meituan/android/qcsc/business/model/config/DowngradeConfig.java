/*
 * Gson fills two blocks here: long-connection settings under "wsSetting" and driver block status
 * under "blacklistSetting". Either block is null when its key is absent.
 */
package com.meituan.android.qcsc.business.model.config;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.transaction.model.DriverBlockConfig;

public class DowngradeConfig {

    @SerializedName("wsSetting")
    public WsConnectionConfig wsSetting;//长连接配置

    @SerializedName("blacklistSetting")
    public DriverBlockConfig blacklistSetting;//司机拉黑状态配置

}
