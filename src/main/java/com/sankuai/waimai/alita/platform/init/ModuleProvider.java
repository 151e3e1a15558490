package com.sankuai.waimai.alita.platform.init;

import com.sankuai.waimai.alita.core.jsexecutor.modules.BaseJsModule;

import java.util.List;

/**
 * 业务方模块的provider
 */
public interface ModuleProvider {


    /**
     * 获取业务方模块
     *
     * @return 业务方注册的module
     */
    List<BaseJsModule> getModules();
}
