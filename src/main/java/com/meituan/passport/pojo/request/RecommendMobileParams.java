package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionUtils;

/**
 * The SMS code request of the recommended account: its phone with the account's token, and
 * whether the sign-in was authorized on the recommend page.
 */
public class RecommendMobileParams extends MobileParams {
    public ClickActionUtils<String> token;
    public boolean authConfirm;

    public RecommendMobileParams() {
    }

    public RecommendMobileParams(boolean authConfirm) {
        this.authConfirm = authConfirm;
    }

    @Override
    public String get(String name) {
        if ("token".equals(name) && token != null) {
            return token.getValue();
        }
        return super.get(name);
    }
}
