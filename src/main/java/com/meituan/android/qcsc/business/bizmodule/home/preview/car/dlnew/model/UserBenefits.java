package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

/**
 * The benefits of the user shown on the preview page ("userBenefits").
 */
@Keep
public class UserBenefits {
}
