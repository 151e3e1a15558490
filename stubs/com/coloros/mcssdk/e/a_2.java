// Stands in for com.coloros.mcssdk.e.a (an app message of the OPPO push SDK; shrunk names; not served by any registry).
package com.coloros.mcssdk.e;

public class a_2 {

    private String content;

    public a_2(String content) {
        this.content = content;
    }

    /** The message content. */
    public String a() {
        return content;
    }
}
