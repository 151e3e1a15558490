/*
 * Encrypts and decrypts packets with AES in CTR mode, leaving the first 24 bytes as a plaintext
 * header. When withIv is set, encrypt draws a random 16-byte IV, puts it right after the header,
 * and raises the big-endian length in the first four header bytes by 16. Decrypt reads the IV back
 * from that spot and lowers the length again. decryptBuffer routes a ProtoBuffer through decrypt.
 * failureCount, guarded by the instance lock, counts failed decrypts so that isFailing can report
 * the cipher as not working after three.
 */
package com.sankuai.xm.protobase.utils;

import com.sankuai.xm.log.Logger;
import com.sankuai.xm.login.LoginLogger;
import com.sankuai.xm.login.net.mempool.heap.ProtoBuffer;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CTR加密解密
 */
public class AesCtrCipher implements PacketCipher<ProtoBuffer> {
    public static final String ALGORITHM = "AES";
    public static final String TRANSFORMATION = "AES/CTR/NoPadding";
    public static final int IV_LENGTH = 16;
    /**
     * Bytes at the front of every packet are copied as they are and never encrypted; the first
     * four hold a big-endian int length that is adjusted when an IV is inserted.
     */
    public static final int HEADER_LENGTH = 24;
    /**
     * Used directly as the AES key on every call; its length must be one AES accepts (16, 24 or 32
     * bytes), or cipher init throws and the call returns its input unchanged.
     */
    public byte[] key;
    /**
     * Both ends must agree on this flag, since it decides whether 16 IV bytes sit between the
     * header and the ciphertext.
     */
    public boolean withIv;

    //密钥设置后，此变量复原
    public int failureCount;
    //解密失败达到此次数即视为不工作
    public static final int MAX_FAILURES = 3;

    public AesCtrCipher() {
        this(false);
    }

    public AesCtrCipher(boolean withIv) {
        this.withIv = withIv;
    }

    @Override
    public void setKey(byte[] key) {
        this.key = key;
        synchronized (this) {
            failureCount = 0;
        }
    }

    public byte[] getKey() {
        return this.key;
    }

    /**
     * 加密
     *
     * @param data 数据
     * @return 加密后数据
     */
    @Override
    public byte[] encrypt(byte[] data) {
        // Null input, or input shorter than the header, is returned unchanged, as is any input for
        // which a crypto step throws.
        if (data != null && data.length >= HEADER_LENGTH) {
            try {
                int ivLength = withIv ? IV_LENGTH : 0;

                //前24字节不加密，从其后开始加密
                byte[] newData = new byte[data.length + ivLength];
                SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);

                byte[] cipherIv;
                if (ivLength > 0) {
                    //如果用到了IV，在第二个字段写入加密密钥心iv的信息
                    cipherIv = new byte[ivLength];
                    SecureRandom random = new SecureRandom();
                    random.nextBytes(cipherIv);
                } else {
                    // Without a carried IV, encrypt and decrypt both build the same fresh array of
                    // the cipher's block size, so the two sides match without sending one.
                    cipherIv = new byte[cipher.getBlockSize()];
                }

                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(cipherIv));
                // CTR with NoPadding yields ciphertext exactly as long as the body, so newData,
                // sized data.length plus ivLength, fits the header, the IV and the ciphertext.
                byte[] encode = cipher.doFinal(data, HEADER_LENGTH, data.length - HEADER_LENGTH);

                System.arraycopy(data, 0, newData, 0, HEADER_LENGTH);


                if (ivLength > 0) {
                    ByteBuffer byteBuffer = ByteBuffer.allocate(4);
                    byteBuffer.position(0);
                    byteBuffer.put(newData, 0, 4);
                    byteBuffer.flip();
                    // Reads the header's length field as a big-endian int, ByteBuffer's default
                    // order; for example, 100 becomes 116 once the IV is added.
                    int payloadSize = byteBuffer.getInt();
                    byteBuffer.flip();
                    byteBuffer.putInt(payloadSize + ivLength);
                    byteBuffer.flip();
                    byte[] payBytes = new byte[4];
                    byteBuffer.get(payBytes);
                    System.arraycopy(payBytes, 0, newData, 0, 4);

                    //编码向量
                    System.arraycopy(cipherIv, 0, newData, HEADER_LENGTH, ivLength);
                }
                // The ciphertext starts after the IV when there is one, otherwise right after the
                // header.
                System.arraycopy(encode, 0, newData, HEADER_LENGTH + ivLength, encode.length);
                return newData;
            } catch (Exception ex) {
                Logger.e(ex);
            }
        }
        return data;
    }

    /**
     * 解密
     *
     * @param data 数据
     * @return 解密后数据
     */
    @Override
    public byte[] decrypt(byte[] data) {
        // The minimum length includes the IV when withIv is set, so a 24-byte packet is too short
        // to decrypt in that mode.
        int ivLength = withIv ? IV_LENGTH : 0;
        /**
         * 前24字节为未加密的头部
         */
        if (data != null && data.length >= ivLength + HEADER_LENGTH) {
            try {
                byte[] newData = new byte[data.length - ivLength];
                SecretKeySpec skeySpec = new SecretKeySpec(key, ALGORITHM);
                Cipher cipher = Cipher.getInstance(TRANSFORMATION);


                byte[] cipherIv;
                if (ivLength > 0) {
                    //如果用到了IV，在第二个字段写入加密用的IV
                    cipherIv = new byte[ivLength];
                    System.arraycopy(data, HEADER_LENGTH, cipherIv, 0, ivLength);
                } else {
                    cipherIv = new byte[cipher.getBlockSize()];
                }

                cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(cipherIv));
                // Only exceptions count as failures; CTR decryption with a different key still
                // completes and returns bytes.
                byte[] encode = cipher.doFinal(data, HEADER_LENGTH + ivLength, data.length - HEADER_LENGTH - ivLength);


                System.arraycopy(data, 0, newData, 0, HEADER_LENGTH);

                if (ivLength > 0) {
                    ByteBuffer byteBuffer = ByteBuffer.allocate(4);
                    byteBuffer.position(0);
                    byteBuffer.put(newData, 0, 4);
                    byteBuffer.flip();
                    int payloadSize = byteBuffer.getInt();
                    byteBuffer.flip();
                    // Reverses encrypt's length change, for example 116 back to 100.
                    byteBuffer.putInt(payloadSize - ivLength);
                    byteBuffer.flip();
                    byte[] payBytes = new byte[4];
                    byteBuffer.get(payBytes);
                    System.arraycopy(payBytes, 0, newData, 0, 4);
                }

                System.arraycopy(encode, 0, newData, HEADER_LENGTH, encode.length);

                // A successful decrypt clears the count, so isFailing reflects only failures in a
                // row.
                synchronized (this) {
                    failureCount = 0;
                }

                return newData;
            } catch (Exception ex) {
                //记录解密失败次数
                LoginLogger.d(ex);
                synchronized (this) {
                    // Three failed decrypts in a row make isFailing return true until setKey or a
                    // successful decrypt resets the count.
                    ++failureCount;
                }
            }
        }
        return data;
    }

    @Override
    public ProtoBuffer decryptBuffer(ProtoBuffer pbuf) {
        if (pbuf != null && pbuf.remaining() >= HEADER_LENGTH) {
            int bodyLen = pbuf.remaining();
            byte[] body = new byte[bodyLen];
            // Copies everything from position to limit; the buffer is then rewound so the result
            // overwrites it from index 0.
            pbuf.readBytes(body);
            pbuf.setPosition(0);
            pbuf.setLimit(bodyLen);
            byte[] newBody = decrypt(body);
            // On failure decrypt hands back the input bytes, so the buffer is refilled with its
            // original content; with an IV the plaintext is 16 bytes shorter, and flip makes that
            // the new limit.
            if (newBody != null && newBody.length > 0) {
                pbuf.writeBytes(newBody, 0, newBody.length);
                pbuf.flip();
            }
        }
        return pbuf;
    }

    @Override
    public ProtoBuffer encryptBuffer(ProtoBuffer pbuf) {
        return null;
    }

    @Override
    public synchronized boolean isFailing() {
        return failureCount >= MAX_FAILURES;
    }
}
