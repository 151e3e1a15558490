/*
 * Factory contract that turns a DiagnoseConfig into a DiagnoseTracer.
 */
package com.meituan.android.common.weaver.interfaces.diagnose;

public interface DiagnoseTracerFactory {

    DiagnoseTracer create(DiagnoseConfig diagnoseConfig);

}
