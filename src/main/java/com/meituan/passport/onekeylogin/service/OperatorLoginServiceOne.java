package com.meituan.passport.onekeylogin.service;

/**
 * The one-tap sign-in of China Mobile (operator type "1").
 */
public class OperatorLoginServiceOne extends OperatorLoginService {

    @Override
    protected String getOperator() {
        return "chinamobile";
    }
}
