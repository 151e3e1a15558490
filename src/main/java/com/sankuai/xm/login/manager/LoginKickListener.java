/*
 * Extends LoginListener with one extra callback, onKick, which takes a single int.
 */
package com.sankuai.xm.login.manager;

public interface LoginKickListener extends LoginListener {
    void onKick(int i);
}
