package com.meituan.android.paybase.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the last encryption and decryption cost, in milliseconds, of each request path.
 */
public final class EncryptCostReporter {
    public static final Map<String, Long> encryptCosts = new HashMap<>();
    public static final Map<String, Long> decryptCosts = new HashMap<>();

    private EncryptCostReporter() {
    }

    public static synchronized void reportEncryptCost(String path, long cost) {
        encryptCosts.put(path, cost);
    }

    public static synchronized void reportDecryptCost(String path, long cost) {
        decryptCosts.put(path, cost);
    }
}
