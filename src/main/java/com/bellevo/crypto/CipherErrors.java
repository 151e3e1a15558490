/*
 * Builds an IllegalArgumentException carrying the given message, without throwing it.
 */
package com.bellevo.crypto;

public class CipherErrors {

    public static IllegalArgumentException newError(String message) {
        return new IllegalArgumentException(message);
    }
}
