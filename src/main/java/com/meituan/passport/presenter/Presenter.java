/*
 * Presenter contract: lifecycle callbacks plus attaching a view, reading it back and checking it
 * is still attached.
 */
package com.meituan.passport.presenter;

public interface Presenter<VIEW> {

    void onCreate();

    void onDestroy();

    void onStop();

    void onPause();

    /**
     * @param view 业务View
     */
    void attachView(VIEW view);

    /**
     * @return 返回业务View的代理对象
     */
    VIEW getView();

    boolean isViewAttached();

}
