/*
 * Declares mapping an error string to resolved text and reporting the resolver's language.
 */
package com.sankuai.xm.network.i18n;

public interface MessageResolver {

    String resolve(String error);

    String getLanguage();
}
