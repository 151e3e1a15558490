/*
 * String keys and names shared by the list code: JSON field keys, event names for item rendering,
 * data change, destroy and list creation, the bridge name with its invoke and callback method
 * names, the list mutation method names, and the keys and names of view operations. All are
 * constant strings, so changing a value changes the name used wherever it is referenced.
 */
package com.meituan.msc.mmpviews.perflist.common;

public class RListConstants {
    /**
     * 基本参数
     */
    final public static String rListTag          = "RList";
    /**
     * viewId and pageId match the literal fields RListViewFinder reads from the JSON given to
     * register.
     */
    final public static String viewIdKey         = "viewId";
    final public static String pageIdKey         = "pageId";
    final public static String propsKey          = "props";
    final public static String paramsKey         = "params";
    final public static String causedByKey       = "causedBy";
    final public static String renderItemEvent   = "renderItem";
    final public static String onDataChangeEvent = "onDataChange";
    final public static String destroyEvent      = "destroy";

    final public static String createRListEvent  = "createRList";

    public static final String jsBridgeName              = "JSBridge";
    public static final String invokeMethod              = "invoke";
    public static final String invokeCallbackMethod      = "invokeCallback";

    /********************** RList操作方法 **********************/

    public static final String appendMethod              = "append";
    /**
     * Each WithOptions name sits beside its plain form, so the pairs splice and update each have
     * two distinct names.
     */
    public static final String spliceMethod               = "splice";
    public static final String spliceWithOptionsMethod  = "spliceWithOptions";
    public static final String removeMethod            = "remove";
    public static final String updateMethod            = "update";
    public static final String updateWithOptionsMethod = "updateWithOptions";


    /********************** 视图操作的方法 **********************/
    public static final String actionKey = "action";
    /**
     * The four names after this key are view operation names, kept apart from the list mutation
     * names above.
     */
    public static final String argsKey = "args";
    public static final String createViewMethod = "createView";
    public static final String setChildrenMethod = "setChildren";
    public static final String manageChildrenMethod = "manageChildren";
    public static final String updateViewMethod = "updateView";

}
