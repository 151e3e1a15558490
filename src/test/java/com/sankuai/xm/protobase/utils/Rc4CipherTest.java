package com.sankuai.xm.protobase.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.sankuai.xm.login.net.mempool.heap.ProtoBuffer;

import org.junit.Test;

import java.util.Arrays;

/**
 * The link's RC4 cipher: a packet buffer is encrypted in place as its bytes are, and decrypting
 * with the same key gives the packet back.
 */
public class Rc4CipherTest {

    private static Rc4Cipher cipher() {
        Rc4Cipher cipher = new Rc4Cipher();
        cipher.setKey("link-key".getBytes());
        return cipher;
    }

    @Test
    public void bufferIsEncryptedInPlaceLikeItsBytesAndDecryptsBack() {
        byte[] packet = "hello, driver".getBytes();
        byte[] encrypted = cipher().encrypt(packet.clone());
        assertFalse(Arrays.equals(packet, encrypted));

        byte[] inBuffer = packet.clone();
        cipher().encryptBuffer(new ProtoBuffer(inBuffer));
        assertArrayEquals(encrypted, inBuffer);

        cipher().decryptBuffer(new ProtoBuffer(inBuffer));
        assertArrayEquals(packet, inBuffer);
    }

    @Test
    public void newKeyStartsItsStreamFromTheBeginning() {
        Rc4Cipher rekeyed = new Rc4Cipher();
        rekeyed.setKey("old-key".getBytes());
        rekeyed.encrypt("first packet".getBytes());
        rekeyed.setKey("link-key".getBytes());

        byte[] packet = "hello, driver".getBytes();
        assertArrayEquals(cipher().encrypt(packet.clone()), rekeyed.encrypt(packet.clone()));
    }
}
