/*
 * Copies the R ids of the debug container's layout and views into nested constants, so other code
 * can refer to them through ResourceIds.layout and ResourceIds.id.
 */
package com.meituan.mmp.dev;

/**
 * Resource ids of the container's debug screens.
 */
public final class ResourceIds {

    public static final class layout {
        public static final int widget_container_activity = R.layout.widget_container_activity;
    }

    /**
     * Each id keeps its name from R, one field for each, so a view lookup written against R.id can
     * move to this class by the name alone.
     */
    public static final class id {
        public static final int ll_add_widget = R.id.ll_add_widget;
        public static final int ll_widget_operation = R.id.ll_widget_operation;
        public static final int widgetContainer = R.id.widgetContainer;
        public static final int secondWidgetContainer = R.id.secondWidgetContainer;
        public static final int back = R.id.back;
        public static final int dataEditText = R.id.dataEditText;
        public static final int saveAsInitialData = R.id.saveAsInitialData;
        public static final int sendData = R.id.sendData;
        public static final int eventEditText = R.id.eventEditText;
        public static final int registerEvent = R.id.registerEvent;
        public static final int secondWidgetUrl = R.id.secondWidgetUrl;
        public static final int addSecondWidget = R.id.addSecondWidget;
    }
}
