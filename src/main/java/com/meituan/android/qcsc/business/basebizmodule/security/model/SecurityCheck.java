package com.meituan.android.qcsc.business.basebizmodule.security.model;

import java.io.Serializable;

/**
 * The safety check of a finished trip that the evaluation screen is handed and keeps with the
 * order it evaluates.
 */
public class SecurityCheck implements Serializable {
}
