package com.sankuai.meituan.address;

/**
 * Where an address came from: chosen by the user, or found by locating.
 */
public enum PTAddressSource {
    SOURCE_TYPE_USER_CHOOSE,
    SOURCE_TYPE_LOCATE
}
