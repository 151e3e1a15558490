/*
 * Result holder handed back to the executeMLModel caller when runMLModel succeeds.
 */
package com.meituan.msi.blue.base;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class ExecuteMLModelResponse {
    public Object modelResult;
}
