package com.meituan.android.pay.desk.component.bean.precomponent;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The desk's shared data; a type only: no file of the tree reads a field of it.
 */
@JsonBean
public class CommonDataInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
