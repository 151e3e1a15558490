package com.meituan.android.mrn.config.city;

/**
 * A city of the host's city list, by its name.
 */
public class City2 {

    public String name;
}
