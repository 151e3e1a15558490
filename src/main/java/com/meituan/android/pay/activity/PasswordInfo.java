/*
 * Serializable, JSON-mapped holder that carries bank information together with two string maps of
 * request parameters; it has public fields and no logic.
 */
package com.meituan.android.pay.activity;

import com.meituan.android.pay.model.bean.BankInfo;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.HashMap;

@JsonBean
public class PasswordInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = -3156387995785027477L;
    public BankInfo bankInfo;
    public HashMap<String, String> params;
    public HashMap<String, String> extraParams;

}
