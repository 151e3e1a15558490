package com.sankuai.model.userlocked;

/**
 * Thrown when the server answers that the signed-in user's account is locked; the task that gets
 * it shows the error instead of its result.
 */
public class c extends Exception {

    public c() {
    }

    public c(String message) {
        super(message);
    }
}
