/*
 * Declares a single lookup that turns a key string into translated text.
 */
package com.sankuai.xm.network.i18n;

public interface Translator {
    String translate(String key);
}
