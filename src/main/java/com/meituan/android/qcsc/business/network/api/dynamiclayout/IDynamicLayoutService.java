package com.meituan.android.qcsc.business.network.api.dynamiclayout;

import com.meituan.android.qcsc.business.dynamiclayout.model.DLTemplateNetData;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IDynamicLayoutService {

  /**
   * 动态布局拉取接口
   *
   * @param group 模板分组
   * @param utmMedium 渠道
   * @param versionName 版本名
   * @return 返回数据
   */
  @GET("api/layout/getTemplates")
  Observable<DLTemplateNetData> getDynamicLayoutTemplates(
      @Query("group") String group, @Query("utm_medium") String utmMedium,
      @Query("version_name") String versionName);

  /**
   * 拉取动态布局配置
   *
   * @param group 模板分组
   * @return 返回数据
   */
  @GET("api/layout/getTemplates")
  Observable<DLTemplateNetData> getDynamicLayoutMtApp(@Query("group") String group);

}
