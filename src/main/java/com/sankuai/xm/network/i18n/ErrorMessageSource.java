/*
 * Declares lookups turning a string code or integer error code into message text.
 */
package com.sankuai.xm.network.i18n;

public interface ErrorMessageSource {
    String translate(String code);

    String getErrorMessage(int errorCode);
}
