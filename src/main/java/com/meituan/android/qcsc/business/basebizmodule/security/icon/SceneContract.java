/*
 * Defines the presenter/view pair for the security scene screen. Presenter loads or refreshes
 * scene data for an order id and sends scene reports. View2 receives the results as a
 * SecurityCenterEntity, a SceneGuide, a message or a report-success signal. The two interfaces
 * refer to each other through the generic Presenter<View2> and PresenterView<Presenter> bases.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.icon;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.qcsc.business.base.BasePresenter;
import com.meituan.android.qcsc.business.base.PresenterView;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.model.securityCenter.SecurityCenterEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class SceneContract {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface Presenter extends com.meituan.android.qcsc.business.base.Presenter<View2> {
        /**
         * 加载场景咨询
         */
        void loadScene(String orderId);

        /**
         * 刷新场景咨询
         */
        void refreshScene(String orderId);

        /**
         * 上报场景消息
         *
         * @param sceneId 场景id
         * @param content 内容
         */
        void reportScene(Activity context, int sceneId, String orderId, int module, String content);
    }

    /**
     * ScenePresenter calls showSceneInfo with null when the fetch fails or returns no entity, so
     * implementations must handle a null entity as the empty state.
     */
    public interface View2 extends PresenterView<Presenter> {

         /**
         * 场景引导
         */
        void showSceneGuide(@NonNull String orderId, SceneGuide guide);

        /**
         * 刷新页面
         */
        void showSceneInfo(SecurityCenterEntity entity);

        /**
         * 通用弹窗
         */
        void showMessage(@NonNull String message);

        /**
         * 上报成功
         */
        void showReportSuccess();

        Context getContext();

        void onDestroy();
    }
}
