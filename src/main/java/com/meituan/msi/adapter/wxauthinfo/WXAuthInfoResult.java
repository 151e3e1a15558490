/*
 * Answer for both weixin auth calls; IGetWXAuthInfo fills code and nickName but never type.
 */
package com.meituan.msi.adapter.wxauthinfo;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class WXAuthInfoResult {
    public String code;
    public String type;
    public String nickName;
}
