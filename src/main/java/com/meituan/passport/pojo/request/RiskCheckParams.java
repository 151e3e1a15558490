package com.meituan.passport.pojo.request;

/**
 * The risk check of the signed-in account before its phone is changed; the presenter sends the
 * token of the signed-in user, so nothing else is set here.
 */
public class RiskCheckParams {
}
