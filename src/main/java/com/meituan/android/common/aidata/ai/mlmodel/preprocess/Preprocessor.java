package com.meituan.android.common.aidata.ai.mlmodel.preprocess;

/**
 * 模型输入的预处理步骤
 */
public interface Preprocessor {
}
