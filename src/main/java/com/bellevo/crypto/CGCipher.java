/*
 * Declares the digest, key-derivation and HMAC operations that subclasses supply.
 */
package com.bellevo.crypto;

public abstract class CGCipher {

    public abstract byte[] digest(byte[] input);

    public abstract byte[] hkdf(byte[] input, byte[] metadata, int length);

    public abstract byte[] hmac(byte[] key, byte[] input);
}
