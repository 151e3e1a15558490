package com.sankuai.xm.protobase.utils;

/**
 * 加密解密
 */
public interface PacketCipher<T> {

    /**
     * 设置密钥
     *
     * @param key 密钥KEY
     */
    void setKey(byte[] key);

    /**
     * 加密
     *
     * @param data 数据
     * @return 加密后数据
     */
    byte[] encrypt(byte[] data);

    /**
     * 解密
     *
     * @param data 数据
     * @return 解密后数据
     */
    byte[] decrypt(byte[] data);

    /**
     * 加密
     *
     * @param data 数据
     * @return 加密后数据
     */
    T encryptBuffer(T data);

    /**
     * 解密
     *
     * @param data 数据
     * @return 解密后数据
     */
    T decryptBuffer(T data);

    /**
     * cipher是否不工作
     * @return true 不工作， false 工作
     */
    boolean isFailing();
}
