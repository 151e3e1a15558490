package com.meituan.android.qcsc.business.operation.unit.activitycenter;

/**
 * The activity centre that names no layout area: it shows the operation of the operation menu's
 * show area (39, as {@code MenuPresenterImpl} asks for it).
 */
public class ConfigItemView extends LayoutAreaPresenter {

    public static final int MENU_SHOW_AREA = 39;

    public ConfigItemView(ActivityCenterContract.ActivityCenterView view) {
        super(view, MENU_SHOW_AREA);
    }
}
