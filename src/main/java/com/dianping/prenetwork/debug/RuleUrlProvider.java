package com.dianping.prenetwork.debug;

import android.content.Context;

/**
 * Gives the url that a prefetch rule address turns into in the chosen test environment.
 */
public interface RuleUrlProvider {

    String getRuleUrl(Context context, String envName);
}
