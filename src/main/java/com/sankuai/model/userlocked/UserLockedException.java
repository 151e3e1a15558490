package com.sankuai.model.userlocked;

/**
 * Thrown when the server answers that the signed-in user's account is locked; the task that gets
 * it shows the error instead of its result.
 */
public class UserLockedException extends Exception {

    public UserLockedException() {
    }

    public UserLockedException(String message) {
        super(message);
    }
}
