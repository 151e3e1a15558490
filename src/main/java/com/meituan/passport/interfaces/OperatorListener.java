package com.meituan.passport.interfaces;

/**
 * Listener of an operator's pre-login.
 */
public interface OperatorListener {
}
