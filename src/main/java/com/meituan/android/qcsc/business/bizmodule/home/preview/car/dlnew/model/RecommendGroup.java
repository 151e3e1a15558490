package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model;

import android.support.annotation.Keep;

/**
 * The recommended package of the preview page ("recommendPackage").
 */
@Keep
public class RecommendGroup {
}
