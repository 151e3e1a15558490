package com.meituan.android.qcsc.business.model.securityCenter.beforetrip;

import com.meituan.android.qcsc.business.model.securityCenter.common.CommonBtn;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonText;

import java.io.Serializable;
import java.util.List;

/**
 * The special column of the before-trip safety panel: its title, the button beside it and its
 * rows.
 */
public class SecurityColumn implements Serializable {

    public CommonText title;

    public CommonBtn rightBtn;

    public List<SecurityColumnItem> columnList;
}
