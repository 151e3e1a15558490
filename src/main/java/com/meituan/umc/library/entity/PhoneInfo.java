/*
 * Pre-login result holder. CmccManager sets only securityPhone; ChinaTelecomManager sets all four
 * fields.
 */
package com.meituan.umc.library.entity;

/**
 * 预取号的信息封装类
 */
public class PhoneInfo {

    /**
     * 加密手机号码
     */
    public String securityPhone;

    /**
     * accessCode
     */
    public String accessCode;

    /**
     *  有效期
     */
    public int expiredTime;

    /**
     * gwAuth
     */
    public String gwAuth;

    /**
     * Prints only securityPhone.
     */
    @Override
    public String toString() {
        return "UMCPhoneInfo{" +
                "securityphone='" + securityPhone + '\'' +
                '}';
    }
}
