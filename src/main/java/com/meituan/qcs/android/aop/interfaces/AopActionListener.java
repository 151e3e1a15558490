package com.meituan.qcs.android.aop.interfaces;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.qcs.android.aop.model.CommonAlert;
import com.meituan.qcs.android.aop.model.EvokePage;
import com.meituan.qcs.android.aop.model.TtsTip;

/**
 * The host's handling of the actions that the AOP library receives from the server.
 */
public interface AopActionListener {
    void antiCrawler(@NonNull String jumpPath, @NonNull Activity activity);

    void showCommonAlert(@NonNull CommonAlert commonAlert, @NonNull Activity activity);

    void playTts(@NonNull TtsTip ttsTip);

    void evokePage(@NonNull EvokePage evokePage, @NonNull Activity activity);
}
