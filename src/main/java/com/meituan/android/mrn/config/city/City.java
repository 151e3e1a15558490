package com.meituan.android.mrn.config.city;

/**
 * One city of the host's city list.
 */
public class City extends City2 {
}
