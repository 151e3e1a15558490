package com.meituan.passport.utils;

/**
 * The sign-in ways of the recommended accounts (RecommendUserManager's types) as the recommend
 * pages treat them.
 */
public class LoginRouter {

    /**
     * A way the recommend pages offer: password (100), SMS (200), an operator's one-tap sign-in
     * (300, 400, 500), WeChat (600) or QQ (700).
     */
    public static boolean isValidType(int type) {
        return type == 100 || type == 200 || needsTerm(type) || type == 600 || type == 700;
    }

    /**
     * The operators' one-tap sign-ins (300, 400, 500), which come with the operator's own terms.
     */
    public static boolean needsTerm(int type) {
        return type == 300 || type == 400 || type == 500;
    }
}
