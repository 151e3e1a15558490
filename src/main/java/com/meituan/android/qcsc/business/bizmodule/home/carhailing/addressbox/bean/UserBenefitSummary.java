package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.bean;

import java.io.Serializable;

/**
 * The passenger's benefits the home header shows; handed on whole, no field of it is read here.
 */
public class UserBenefitSummary implements Serializable {
}
