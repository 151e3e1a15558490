// Stands in for the shrunk response body type "ac" of the OkHttp 2 fork (no registry serves the fork).
package com.squareup.okhttp;

import java.io.InputStream;

/**
 * A response body of the OkHttp 2 fork.
 */
public abstract class ac {
    /** The body as a stream, readable once. */
    public abstract InputStream d();
}
