package com.meituan.android.pay.model.CFCAModel;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The user's identity as the real-name check sends it: name, document type and number.
 */
@JsonBean
public class IdentityInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String identityType;
    private String identityNo;

    public String getName() {
        return name;
    }

    public String getIdentityType() {
        return identityType;
    }

    public String getIdentityNo() {
        return identityNo;
    }
}
