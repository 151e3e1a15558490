package com.meituan.android.qcsc.business.model.securityCenter.trip;

import java.io.Serializable;

/**
 * One check item of a check section: its title and the line under it.
 */
public class SecurityCheckInfo implements Serializable {

    public String title;

    public String description;
}
