/*
 * Plain result holder for login. The managers' login listeners shown here fill only accessToken
 * and uniqueId.
 */
package com.meituan.umc.library.entity;

/**
 * 一键登录的信息封装类
 */
public class LoginInfo {

    /**
     * accssToken
     */
    public String accessToken;

    /**
     * 业务相关唯一标识
     */
    public String uniqueId;

    /**
     * 状态码
     */
    public String statusCode;

    /**
     * 额外信息
     */
    public String extraInfo;
    
    /**
     * Includes only accessToken and uniqueId, leaving out statusCode and extraInfo.
     */
    @Override
    public String toString() {
        return "UMCLoginInfo{" +
                "accessToken='" + accessToken + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                '}';
    }


}
