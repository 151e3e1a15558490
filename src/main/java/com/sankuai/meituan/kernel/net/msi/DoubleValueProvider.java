/*
 * Declares a source of four double values, read by position from first to fourth.
 */
package com.sankuai.meituan.kernel.net.msi;

public interface DoubleValueProvider {
    double getFirstValue();

    double getFourthValue();

    double getSecondValue();

    double getThirdValue();
}
