package com.sankuai.xm.integration.knb;

import com.sankuai.xm.base.service.IIntegrable;

/***
 * knb proxy
 */
public interface IKNB extends IIntegrable {

    /***
     * 初始化KNB
     */
    void init();
}
