package com.meituan.android.qcsc.business.order.model.order;

import java.io.Serializable;

/**
 * The parameters a submit of the home page's trip carries; handed on whole, no field of it is
 * read in this tree.
 */
public class SubmitParams implements Serializable {
}
