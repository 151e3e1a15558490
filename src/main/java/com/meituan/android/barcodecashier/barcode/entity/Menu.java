package com.meituan.android.barcodecashier.barcode.entity;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * An entry of the bar-code screens' menu: its text and the page it opens.
 */
@JsonBean
public class Menu implements Serializable {
    private static final long serialVersionUID = 4419660235157436522L;
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
