/*
 * Declares two yes/no checks on an int category and three shared status codes.
 */
package com.sankuai.xm.base;

public interface PacketFilter {
    int CODE_OK = 0;
    int CODE_ERROR = -1;
    int CODE_DENIED = -2;

    boolean isAllowed(int category);

    boolean isAccepted(int category);
}
