package com.meituan.android.pay.desk.component.bean.precomponent;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The prompt the half page shows before verifying; a type only: no file of the tree reads a field of it.
 */
@JsonBean
public class HalfPagePromptInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
