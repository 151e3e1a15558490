/*
 * Picks a converter by result type, using the same type set as InspectTaskFactory. The cast is
 * unchecked, so a mismatched T is caught only when convert runs.
 */
package com.meituan.android.edfu.cardscanner.inspect;

public class ResultConverterFactory {
  /**
   * 创建、返回结果转换器
   *
   * @param type  检测结果类型
   * @return type值对应的转换器，其他type返回默认转换器
   */
  @SuppressWarnings("unchecked")
  public static <T> InspectResultConverter<T> createConverter(int type) {
    switch (type) {
      case 0:
      case 1:
      case 2:
      case 4:
      case 5:
        // Types 0, 1, 2, 4 and 5 are treated as DetectResult producers.
        return (InspectResultConverter<T>) new DetectResultConverter();
      default:
        return (InspectResultConverter<T>) new MultiInspectResultConverter();
    }
  }

}
