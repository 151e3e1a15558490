package com.meituan.android.paycommon.lib.utils.dynamiclayout.upload;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The custom monitoring report that a dynamic layout attaches to its statistics model.
 */
@JsonBean
public class CatCustomInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
