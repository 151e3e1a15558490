/*
 * Holds the string names used to label performance events; as interface fields they are all
 * implicitly public static final compile-time constants. List-related values start with r_list_,
 * while the CSS, cascade, layout and view-operation values mixed in among them do not. Many view
 * operations come in pairs whose second value adds _ui. Two fields are prefixes rather than
 * complete names. Several fields, marked 功能字段 in the comments, name single values such as a batch
 * id or a class name rather than steps.
 */
package com.meituan.msc.util.perf;

public interface PerfKeys {
    /**
     * Filtering recorded names by the r_list_ prefix picks out the list group. The keys declared
     * next to these, such as engineInjectBase's neighbours parseCssString or layout, fall outside
     * that filter.
     */
    String listExecJs = "r_list_execJs";
    String listExecRenderCommands = "r_list_execRenderCommands";
    String engineInjectBase = "r_engine_inject_base";
    String listCacheItemNode = "r_list_cache_item_node";
    String engineInjectBuz = "r_engine_inject_buz";
    String listCreateNewItem = "r_list_create_new_item";
    String listCreate = "r_list_create";
    //执行uiOperation
    String listExecUiOperation = "r_list_exec_ui_operation";
    String listDataCmd = "r_list_data_cmd";
    String listDiffViewNode = "r_list_diff_view_node";
    String listDataCmdRender = "r_list_data_cmd_render";
    /**
     * The value keeps the camel case of onDataChange, as do the decode, js2shadow and shadow2ui
     * keys below it. Matching these names must use the exact casing.
     */
    String listOnDataChange = "r_list_onDataChange";
    /**
     * The value ends with an underscore and the field is named as a prefix, so on its own it is
     * not a complete key. Text joined after it becomes the part that tells the cases apart.
     */
    String listDataHandlePrefix = "r_list_data_handle_";
    String listOnDataChangeDecode = "r_list_onDataChange_decode";
    //CSS 解析字符串
    String parseCssString = "parse_css_string";
    String listOnDataChangeJs2Shadow = "r_list_onDataChange_js2shadow";
    //CSS 读取文件内容
    String readCssFile = "read_css_file";
    String listOnDataChangeShadow2Ui = "r_list_onDataChange_shadow2ui";
    //CSS 解析文件
    String parseCssFile = "parse_css_file";
    String listDataCmdInject = "r_list_data_cmd_inject";
    String cascade = "cascade";
    String listDataAppend = "r_list_data_append";
    String cascadeProcess = "cascade_process";
    String listDataSplice = "r_list_data_splice";
    String cascadeSetValue = "cascade_setValue";
    String listDataRemove = "r_list_data_remove";
    String layout = "layout";
    String listDataUpdate = "r_list_data_update";
    String layoutBefore = "layout_before";
    String listRenderItem = "r_list_render_item";
    String layoutProcess = "layout_process";
    String listCreateCell = "r_list_create_cell";
    String layoutSetValue = "layout_setValue";
    String listPrepare = "r_list_prepare";
    String layoutMeasureText = "layout_measure_text";
    /**
     * The reload, scroll-to-index, query and item-visibility keys each come in three forms: a base
     * name, a _queue variant and an _impl variant. This lets each of those operations be timed
     * under three distinct names.
     */
    String listReloadItem = "r_list_reload_item";
    String renderBatch = "render_batch";
    String listReloadItemQueue = "r_list_reload_item_queue";
    String renderBatchUi = "render_batch_ui";
    String listReloadItemImpl = "r_list_reload_item_impl";
    //创建view
    String createView = "createView";
    String listScrollToIndex = "r_list_scrollToIndex";
    //创建view渲染线程
    String createViewUi = "createView_ui";
    String listScrollToIndexQueue = "r_list_scrollToIndex_queue";
    //更新view
    String updateView = "updateView";
    String listScrollToIndexImpl = "r_list_scrollToIndex_impl";
    //设置子节点
    String setChildren = "setChildren";
    String listQuery = "r_list_query";
    //设置子节点(渲染线程)
    String setChildrenUi = "setChildren_ui";
    String listQueryQueue = "r_list_query_queue";
    //管理子节点
    String manageChildren = "manageChildren";
    String listQueryImpl = "r_list_query_impl";
    //管理子节点(渲染线程)
    String manageChildrenUi = "manageChildren_ui";
    String listQueryListItemVisibility = "r_list_queryListItemVisibility";
    //删除rootView(渲染线程)
    String removeRootViewUi = "removeRootView_ui";
    String listQueryListItemVisibilityQueue = "r_list_queryListItemVisibility_queue";
    //查找节点(渲染线程)
    String queryUi = "query_ui";
    String listQueryListItemVisibilityImpl = "r_list_queryListItemVisibility_impl";
    String queryViewportUi = "queryViewport_ui";
    String listOnNativeEventProcessed = "r_list_onNativeEventProcessed";
    String dispatchCommandUi = "dispatchCommand_ui";
    String listCreateTimer = "r_list_createTimer";
    String dispatchStringCommandUi = "dispatchStringCommand_ui";
    String listTimerCallback = "r_list_timerCallback";
    String showPopupMenuUi = "showPopupMenu_ui";
    String listReportException = "r_list_reportException";
    String dismissPopupMenuUi = "dismissPopupMenu_ui";
    String listImportScripts = "r_list_importScripts";
    String updateInstanceHandleUi = "updateInstanceHandle_ui";
    String hitchFrame = "hitch_frame";
    String updateViewPropertiesUi = "updateViewProperties_ui";
    String frame = "frame";
    String updateViewExtraUi = "updateViewExtra_ui";
    //功能字段-批次ID
    String batchId = "batchId";
    String updateLayoutUi = "updateLayout_ui";
    String updateId = "updateId";
    String batchDidComplete = "batchDidComplete";
    String reactId = "reactId";
    String emitOnLayoutEvent = "emitOnLayoutEvent";
    String reactIds = "reactIds";
    /**
     * The field is written changeJsResponder, but its value keeps JS in capitals. Any lookup by
     * string must use changeJSResponder.
     */
    String changeJsResponder = "changeJSResponder";
    String commandId = "commandId";
    String measure = "measure";
    //功能字段-类名
    String className = "className";
    String measureInWindow = "measureInWindow";
    //功能字段-类型总数
    String typeCount = "typeCount";
    String findTargetForTouch = "findTargetForTouch";
    String isList = "isList";
    String layoutUpdateFinished = "layoutUpdateFinished";
    //功能字段-懒加载的索引
    String lazyLoadIndex = "lazyLoadIndex";
    String sendAccessibilityEvent = "sendAccessibilityEvent";
    //功能字段-复用的类型
    String itemRenderType = "itemRenderType";
    //清理帧动画
    String clearKeyframesAnimation = "clearKeyframesAnimation";
    //功能字段-是否是新建
    String isNew = "new";
    String clearKeyframesAnimationAgain = "clearKeyframesAnimation";
    //复用shadow tree
    String reuseShadowTree = "reuseShadowTree";
    /**
     * Like listDataHandlePrefix, this value ends with an underscore. Unlike the other list keys,
     * it lacks the leading r_, so keys built from it are not caught by an r_list_ filter.
     */
    String listLoadPrefix = "list_load_";
    //shadow tree/ view tree复用
    String reuseShadowAndViewTree = "reuseShadowAndViewTree";
    String listLoadConfig = "r_list_load_config";
    String lookBack = "lookBack";
    String listPrecreate = "r_list_precreate";
    //是否复用ListCell
    String isReuseCell = "isReuseCell";
}
