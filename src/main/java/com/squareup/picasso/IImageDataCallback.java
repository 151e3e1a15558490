/*
 * Declares two callbacks, each taking a tags map and an extras map.
 */
package com.squareup.picasso;

import java.util.Map;

public interface IImageDataCallback {
    void a(Map<String, Object> tags, Map<String, Object> extras);

    void b(Map<String, Object> tags, Map<String, Object> extras);

}
