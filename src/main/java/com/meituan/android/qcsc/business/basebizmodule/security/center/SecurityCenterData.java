package com.meituan.android.qcsc.business.basebizmodule.security.center;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.business.model.securityCenter.MoreInfoEntity;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterFunctionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the security center sheet lists: the main functions, the extra functions, a "more" entry
 * and the link that its share button opens.
 */
public class SecurityCenterData {
    @SerializedName("mainFunctions")
    public List<SecurityCenterFunctionEntity> mainFunctions = new ArrayList<>();
    @SerializedName("extraFunctions")
    public List<SecurityCenterFunctionEntity> extraFunctions = new ArrayList<>();
    @SerializedName("moreEntry")
    public MoreInfoEntity moreEntry;
    @SerializedName("shareInfo")
    public MoreInfoEntity shareInfo;
}
