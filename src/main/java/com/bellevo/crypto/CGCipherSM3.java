/*
 * Checks arguments in Java and only then hands them to three native routines for a digest, a key
 * derivation and a keyed hash. Any rejected argument is thrown as the error that
 * CipherErrors.newError builds, so the native side never receives null or empty input.
 */
package com.bellevo.crypto;

public class CGCipherSM3 extends CGCipher {
    private native byte[]  SM3_digest(byte[] input);
    private native byte[]  SM3_hkdf(byte[] input, byte[] metadata,int length);
    private native byte[]  SM3_hmac(byte[] key, byte[] input);

    @Override
    public byte[] digest(byte[] input){
        if (input == null || input.length == 0)
            throw CipherErrors.newError("sm3 message input error");
        return SM3_digest(input);
    }

    @Override
    public byte[] hkdf(byte[] input, byte[] metadata, int length){
        // The checks run in this order: the key must be exactly 16 bytes, the metadata must be
        // non-empty, and the output length must be at least 1. The first failing check decides the
        // message.
        if (input == null || input.length != 16)
            throw CipherErrors.newError("sm3 key input error");
        else if (metadata == null || metadata.length == 0)
            throw CipherErrors.newError("sm3 matedata input error");
        else if (length <= 0)
            throw CipherErrors.newError("sm3 key length input error");
        return SM3_hkdf(input, metadata, length);
    }

    @Override
    public byte[] hmac(byte[] key, byte[] input) {
        if (key == null || (key.length != 16 && key.length != 32))
            throw CipherErrors.newError("sm3 key input error");
        else if (input == null || input.length == 0)
            throw CipherErrors.newError("sm3 message input error");
        return SM3_hmac(key, input);
    }
}
