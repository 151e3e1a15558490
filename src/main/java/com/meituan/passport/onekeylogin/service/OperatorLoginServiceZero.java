package com.meituan.passport.onekeylogin.service;

/**
 * The one-tap sign-in of China Telecom (operator type "0").
 */
public class OperatorLoginServiceZero extends OperatorLoginService {

    @Override
    protected String getOperator() {
        return "chinatelecom";
    }
}
