/*
 * Holds one stress-test case: the names and versions of the model, JS and operator, the model
 * result or error, the horn config and a user id.
 */
package com.meituan.android.common.aidata.devtool.ui.activity.db;

/**
 * 一条压测记录：用到的模型、JS、算子（名字和版本），模型的结果或错误，以及当时的 horn 配置
 */
public class StressTestRecord {
    public String modelName;
    public String modelVersion;
    public String jsName;
    public String jsVersion;
    public String operatorName;
    public String operatorVersion;
    public String modelResult;
    public String modelError;
    public String hornConfig;
    // 压测时登录的画像用户，表里不存（为空时登出）
    public String userId;
}
