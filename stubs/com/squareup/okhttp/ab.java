// Stands in for the shrunk response type "ab" of the OkHttp 2 fork (no registry serves the fork).
package com.squareup.okhttp;

/**
 * A response of the OkHttp 2 fork; the page preload only keeps it by url.
 */
public class ab {
}
