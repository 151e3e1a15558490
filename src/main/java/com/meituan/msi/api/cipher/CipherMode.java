/*
 * Integer mode codes; encryptTte accepts only FIPS and SM.
 */
package com.meituan.msi.api.cipher;

public interface CipherMode {
    int NONE = 0;

    int ENCRYPT = 1;

    int DECRYPT = 2;

    int FIPS = 3;

    int SM = 4;
}
