package com.sankuai.meituan.abtestv2;

import android.app.Activity;

import com.sankuai.meituan.abtestv2.mode.c;

import java.util.List;
import java.util.Map;

/**
 * Experiment lookup: a(listener) / d(listener) add and remove server-data listeners,
 * c(activity, queries) applies strategies, e() tells whether experiments are on, f(key) gives an
 * experiment, g(key) its parameters, p(key) a parameter value, i(...) reports an event and
 * j(factory) sets the transport.
 */
public interface d {

    void a(e listener);

    void c(Activity activity, List<com.sankuai.meituan.abtestv2.mode.a> queries);

    void d(e listener);

    boolean e();

    c f(String key);

    Map<String, String> g(String key);

    void i(String type, String testKey, String strategyKey);

    d j(com.sankuai.meituan.retrofit2.raw.d.a factory);

    String p(String key);
}
