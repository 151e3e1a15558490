package com.sankuai.meituan.retrofit2;

/**
 * The header type that requests hold and that response wrappers hand back.
 */
public class Header2 extends Header {

    public Header2(String name, String value) {
        super(name, value);
    }
}
