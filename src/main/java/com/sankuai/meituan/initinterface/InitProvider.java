package com.sankuai.meituan.initinterface;

import com.meituan.android.aurora.IInit;

/**
 * Aurora 初始化模块的接口。
 */
public interface InitProvider extends IInit {

    /**
     * 返回在Aurora中使用的initkey。
     */
    String getInitKey();
}
