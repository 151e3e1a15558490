/*
 * Carries the preview index, session ID and origin tag; position starts at -1.
 */
package com.sankuai.xm.integration.mediapreviewer;

/**
 * 预览图片控制参数类
 */
public class PreviewOptions {

    public int position;  // 点击的图片索引位置

    public String sessionId;  // 发起图片点击时的会话ID
    public String tag;  // 标识发起点为哪里

    public PreviewOptions() {
        position = -1;
    }

}
