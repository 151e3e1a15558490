package com.meituan.android.mrn.base.service;

/**
 * A service of the MRN container: registered in the service loader under its name and called
 * through {@link MrnServices}.
 *
 * @param <P> 参数类型
 * @param <R> 结果类型
 */
public interface IMrnService<P, R> {

    R call(P param);
}
