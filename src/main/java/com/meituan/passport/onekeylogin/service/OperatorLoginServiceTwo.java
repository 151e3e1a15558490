package com.meituan.passport.onekeylogin.service;

/**
 * The one-tap sign-in of China Unicom (operator type "2").
 */
public class OperatorLoginServiceTwo extends OperatorLoginService {

    @Override
    protected String getOperator() {
        return "chinaunicom";
    }
}
