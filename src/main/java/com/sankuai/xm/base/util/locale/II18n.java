/*
 * Declares a pluggable locale and text service. LocaleManager and LocaleContextWrapper look it up
 * through AppServiceManager and defer to it whenever that lookup returns one.
 */
package com.sankuai.xm.base.util.locale;

import android.content.Context;
import android.support.annotation.StringRes;

import com.sankuai.xm.base.service.IIntegrable;

import java.util.Locale;

/**
 * I18n Text provider
 */

public interface II18n extends IIntegrable {
    void init(Context context);

    String getLanguageTag();

    Locale getLocale();

    void setLocale(Locale locale);

    String formatTime(long timeMillis);

    boolean isEnabled();

    CharSequence filterText(CharSequence text);

    CharSequence getText(@StringRes int id);

    Context wrapContext(Context context);
}
