package com.sankuai.meituan.model.datarequest.poi;

import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

/**
 * One attribute line of a deal, a key and the value shown for it.
 */
@NoProguard
public class AttrJson implements Serializable {
    public String key;
    public String value;
}
