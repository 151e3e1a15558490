/*
 * Immutable holder for one persona user id.
 */
package com.meituan.android.common.aidata.feature.persona;

/**
 * 画像用户：调试工具切换的用户 id
 */
public class PersonaUser {
    public final String userId;

    public PersonaUser(String userId) {
        this.userId = userId;
    }
}
