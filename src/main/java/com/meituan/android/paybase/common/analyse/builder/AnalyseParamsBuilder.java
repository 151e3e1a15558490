package com.meituan.android.paybase.common.analyse.builder;

import com.meituan.android.paybase.common.analyse.BaseAnalyseReporter;

/**
 * Collects the parameters of one report ({@code put}, then {@code build}): the reporter's
 * parameter builder under the name the certificate flow uses.
 */
public class AnalyseParamsBuilder extends BaseAnalyseReporter.AnalyseParamBuilder {
}
