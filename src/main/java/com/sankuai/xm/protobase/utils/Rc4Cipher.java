/*
 * Implements the RC4 stream cipher for packet data. setKey shuffles sBox from the key, then
 * encrypt or encryptBuffer XOR bytes in place with the keystream. sBox, posI and posJ carry over
 * between calls, so successive calls continue one keystream, and decryption must handle bytes in
 * the same order on an identically keyed cipher.
 */
package com.sankuai.xm.protobase.utils;

import com.sankuai.xm.login.net.mempool.heap.ProtoBuffer;

/**
 * RC4是流加密算法的一种，可用于通信链路的码流加密
 */
public class Rc4Cipher implements PacketCipher<ProtoBuffer> {

    public int[] sBox; //密钥流
    public int[] keyBytes; //密钥内容
    public int posI; //加密使用的偏移量索引
    public int posJ;
    /**
     * Set by setKey; keyBytes repeats the key every keyLength bytes.
     */
    public int keyLength; //密钥长度一定是1~256字节

    public Rc4Cipher() {
        sBox = new int[256];
        keyBytes = new int[256];
        posI = 0;
        posJ = 0;
    }

    /**
     * 设置密钥
     *
     * @param key 密钥KEY
     */
    @Override
    public void setKey(byte[] key) {
        // Keys outside 1..256 bytes are ignored and the state is left as it was; a fresh instance
        // has an all-zero sBox, whose keystream leaves data unchanged.
        if (key.length < 1 || key.length > 256) {
            return;
        }
        keyLength = key.length;
        // Zeroing the positions restarts the keystream from its beginning.
        posI = 0;
        posJ = 0;
        for (int i = 0; i < 256; i++) {
            sBox[i] = i;
            // A 3-byte key k0,k1,k2 fills keyBytes as k0,k1,k2,k0,k1,…
            keyBytes[i] = key[i % keyLength] & 0xFF;
        }

        for (int j = 0, i = 0; i < 256; i++) {
            j = (j + sBox[i] + keyBytes[i]) % 256;
            int temp = sBox[i];
            sBox[i] = sBox[j];
            sBox[j] = temp;
        }
    }

    /**
     * 加密
     *
     * @param data 数据
     * @return 加密后数据
     */
    @Override
    public byte[] encrypt(byte[] data) {
        // A null array is returned as null without advancing the keystream.
        if (data == null) {
            return data;
        }
        int i = posI;
        int j = posJ;

        //进行异或加密算法
        for (int k = 0; k < data.length; k++) {
            // Masking with 0xFF keeps both indices in 0..255.
            i = (i + 1) & 0xFF;
            j = (j + sBox[i]) & 0xFF;

            //交换sBox[i]和sBox[j]
            int temp = sBox[i];
            sBox[i] = sBox[j];
            sBox[j] = temp;

            int t = (sBox[i] + sBox[j]) & 0xFF;

            data[k] = (byte) (data[k] ^ sBox[t]);
        }

        // Saving the positions lets the next call continue the same stream.
        posI = i;
        posJ = j;
        return data;
    }

    /**
     * 加密
     *
     * @param pbuf 数据
     * @return 加密后数据
     */
    @Override
    public ProtoBuffer encryptBuffer(ProtoBuffer pbuf) {
        int i = posI;
        int j = posJ;

        //进行异或加密算法
        for (int k = 0, size = pbuf.remaining(); k < size; k++) {
            i = (i + 1) & 0xFF;
            j = (j + sBox[i]) & 0xFF;

            //交换sBox[i]和sBox[j]
            int temp = sBox[i];
            sBox[i] = sBox[j];
            sBox[j] = temp;

            int t = (sBox[i] + sBox[j]) & 0xFF;

            pbuf.setByte(k, (byte) (pbuf.getByte(k) ^ sBox[t]));
        }

        posI = i;
        posJ = j;
        return pbuf;
    }

    @Override
    public boolean isFailing() {
        return false;
    }

    /**
     * 解密
     *
     * @param data 数据
     * @return 解密后数据
     */
    @Override
    public byte[] decrypt(byte[] data) {
        // XOR with the same keystream twice restores the data.
        return encrypt(data);
    }

    /**
     * 解密
     *
     * @param pbuf 数据
     * @return 解密后数据
     */
    @Override
    public ProtoBuffer decryptBuffer(ProtoBuffer pbuf) {
        return encryptBuffer(pbuf);
    }
}
