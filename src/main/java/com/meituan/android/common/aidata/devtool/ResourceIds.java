package com.meituan.android.common.aidata.devtool;

/**
 * The dev tool's resource table: each constant is the id of the resource of that name.
 */
public class ResourceIds {

    public static class ResourceId {
        public static final int addTag = R.id.addTag;
        public static final int aesBtn = R.id.aesBtn;
        public static final int benchMark = R.id.benchMark;
        public static final int btn_cep = R.id.btn_cep;
        public static final int btn_clear_rtt_env = R.id.btn_clear_rtt_env;
        public static final int btn_confirm = R.id.btn_confirm;
        public static final int btn_event_create = R.id.btn_event_create;
        public static final int btn_event_login = R.id.btn_event_login;
        public static final int btn_event_pay = R.id.btn_event_pay;
        public static final int btn_load_preset_rtt_env = R.id.btn_load_preset_rtt_env;
        public static final int btn_option = R.id.btn_option;
        public static final int btn_report_logan = R.id.btn_report_logan;
        public static final int btn_reset_nt = R.id.btn_reset_nt;
        public static final int btn_set_custom_rtt_env = R.id.btn_set_custom_rtt_env;
        public static final int btn_set_nt = R.id.btn_set_nt;
        public static final int btn_start = R.id.btn_start;
        public static final int btn_subscribe_data = R.id.btn_subscribe_data;
        public static final int btn_test_real_time_data = R.id.btn_test_real_time_data;
        public static final int captureBtn = R.id.captureBtn;
        public static final int cb_query_sub_table = R.id.cb_query_sub_table;
        public static final int choose_task_config_rg = R.id.choose_task_config_rg;
        public static final int choose_task_rg = R.id.choose_task_rg;
        public static final int choose_task_times_rg = R.id.choose_task_times_rg;
        public static final int config1 = R.id.config1;
        public static final int config2 = R.id.config2;
        public static final int configHornBtn = R.id.configHornBtn;
        public static final int configNull = R.id.configNull;
        public static final int config_horn_btn = R.id.config_horn_btn;
        public static final int container_from = R.id.container_from;
        public static final int cst_resource = R.id.cst_resource;
        public static final int cstr_native = R.id.cstr_native;
        public static final int dbTest = R.id.dbTest;
        public static final int debugBtn = R.id.debugBtn;
        public static final int delBtn = R.id.delBtn;
        public static final int delCountEt = R.id.delCountEt;
        public static final int delTag = R.id.delTag;
        public static final int delTime = R.id.delTime;
        public static final int dialog_divide_line = R.id.dialog_divide_line;
        public static final int dispalyList = R.id.dispalyList;
        public static final int edt_custom_js_name = R.id.edt_custom_js_name;
        public static final int edt_input_content = R.id.edt_input_content;
        public static final int edt_input_query_sql = R.id.edt_input_query_sql;
        public static final int edt_out_params = R.id.edt_out_params;
        public static final int et_feature = R.id.et_feature;
        public static final int et_nt = R.id.et_nt;
        public static final int et_rtt_env = R.id.et_rtt_env;
        public static final int eventTest = R.id.eventTest;
        public static final int exe_ml_rb = R.id.exe_ml_rb;
        public static final int execute_task_btn = R.id.execute_task_btn;
        public static final int featureBtn = R.id.featureBtn;
        public static final int featureProducer = R.id.featureProducer;
        public static final int featureTest = R.id.featureTest;
        public static final int fromET = R.id.fromET;
        public static final int gap_exe_ml_rb = R.id.gap_exe_ml_rb;
        public static final int gap_get_feature_rb = R.id.gap_get_feature_rb;
        public static final int get_feature_rb = R.id.get_feature_rb;
        public static final int groupByET = R.id.groupByET;
        public static final int havingET = R.id.havingET;
        public static final int insertBtn = R.id.insertBtn;
        public static final int insertCountEt = R.id.insertCountEt;
        public static final int insertTime = R.id.insertTime;
        public static final int isRealTime = R.id.isRealTime;
        public static final int iv_blue_entry = R.id.iv_blue_entry;
        public static final int iv_debug_item_right = R.id.iv_debug_item_right;
        public static final int iv_hint = R.id.iv_hint;
        public static final int iv_left = R.id.iv_left;
        public static final int jsBtn = R.id.jsBtn;
        public static final int lchEt = R.id.lchEt;
        public static final int limitEt = R.id.limitEt;
        public static final int ll_detail = R.id.ll_detail;
        public static final int loadjs1 = R.id.loadjs1;
        public static final int loadjs2 = R.id.loadjs2;
        public static final int mlBtn = R.id.mlBtn;
        public static final int one_rb = R.id.one_rb;
        public static final int orderByET = R.id.orderByET;
        public static final int query = R.id.query;
        public static final int queryBtn = R.id.queryBtn;
        public static final int queryTCBtn = R.id.queryTCBtn;
        public static final int queryTime = R.id.queryTime;
        public static final int queryTotalBtn = R.id.queryTotalBtn;
        public static final int rc_match_result = R.id.rc_match_result;
        public static final int resetBtn = R.id.resetBtn;
        public static final int rl_tool = R.id.rl_tool;
        public static final int runjs1 = R.id.runjs1;
        public static final int runjs2 = R.id.runjs2;
        public static final int rv_option = R.id.rv_option;
        public static final int rv_resource = R.id.rv_resource;
        public static final int rv_result = R.id.rv_result;
        public static final int selectET = R.id.selectET;
        public static final int setLch = R.id.setLch;
        public static final int startCepRuleService = R.id.startCepRuleService;
        public static final int stopCepRuleService = R.id.stopCepRuleService;
        public static final int stressTestingBtn = R.id.stressTestingBtn;
        public static final int subscribeCepArrayRuleService = R.id.subscribeCepArrayRuleService;
        public static final int subscribeCepRuleService = R.id.subscribeCepRuleService;
        public static final int subscribeCustomCepService = R.id.subscribeCustomCepService;
        public static final int sw_function = R.id.sw_function;
        public static final int testMLSuccessBtn = R.id.testMLSuccessBtn;
        public static final int tl_cur_resource = R.id.tl_cur_resource;
        public static final int tl_native_resource = R.id.tl_native_resource;
        public static final int tl_resource = R.id.tl_resource;
        public static final int tokenEt = R.id.tokenEt;
        public static final int toolbar = R.id.toolbar;
        public static final int tv_add_watch = R.id.tv_add_watch;
        public static final int tv_amount = R.id.tv_amount;
        public static final int tv_clear = R.id.tv_clear;
        public static final int tv_close = R.id.tv_close;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_cur_res_state = R.id.tv_cur_res_state;
        public static final int tv_cur_type = R.id.tv_cur_type;
        public static final int tv_db_index = R.id.tv_db_index;
        public static final int tv_dialog_content = R.id.tv_dialog_content;
        public static final int tv_dialog_negative = R.id.tv_dialog_negative;
        public static final int tv_dialog_positive = R.id.tv_dialog_positive;
        public static final int tv_dialog_title = R.id.tv_dialog_title;
        public static final int tv_duration = R.id.tv_duration;
        public static final int tv_event_name = R.id.tv_event_name;
        public static final int tv_event_nm = R.id.tv_event_nm;
        public static final int tv_function_desc = R.id.tv_function_desc;
        public static final int tv_function_hint = R.id.tv_function_hint;
        public static final int tv_function_name = R.id.tv_function_name;
        public static final int tv_horn_name = R.id.tv_horn_name;
        public static final int tv_item_content = R.id.tv_item_content;
        public static final int tv_left = R.id.tv_left;
        public static final int tv_match_time = R.id.tv_match_time;
        public static final int tv_number = R.id.tv_number;
        public static final int tv_remove_watch = R.id.tv_remove_watch;
        public static final int tv_res_name = R.id.tv_res_name;
        public static final int tv_res_type = R.id.tv_res_type;
        public static final int tv_result = R.id.tv_result;
        public static final int tv_right = R.id.tv_right;
        public static final int tv_title = R.id.tv_title;
        public static final int two_rb = R.id.two_rb;
        public static final int unsubscribeCepArrayRuleService = R.id.unsubscribeCepArrayRuleService;
        public static final int unsubscribeCepRuleService = R.id.unsubscribeCepRuleService;
        public static final int unsubscribeCustomCepService = R.id.unsubscribeCustomCepService;
        public static final int userBtn = R.id.userBtn;
        public static final int v_event_seq = R.id.v_event_seq;
        public static final int view_divider = R.id.view_divider;
        public static final int view_function_split = R.id.view_function_split;
        public static final int vp_cur_resource = R.id.vp_cur_resource;
        public static final int vp_native_resource = R.id.vp_native_resource;
        public static final int vp_resource = R.id.vp_resource;
        public static final int wait_finish = R.id.wait_finish;
        public static final int webBtn = R.id.webBtn;
        public static final int whereET = R.id.whereET;
        public static final int _3_1_1Horn获取任务成功 = R.id.ml2_horn_task_success;
        public static final int _3_1_2horn配置_Horn获取任务失败 = R.id.ml2_horn_config_task_fail;
        public static final int _3_2_1startBiz_horn任务未完成 = R.id.ml2_start_biz_task_unfinished;
        public static final int _3_2_2_1startBiz_horn任务已完成_在执行startBiz期间horn未更新 = R.id.ml2_start_biz_task_done_horn_not_updated;
        public static final int _3_2_2_2startBiz_horn任务已完成_在执行startBiz期间horn更新 = R.id.ml2_start_biz_task_done_horn_updated;
        public static final int _3_3_1_1_1_模型推理期间horn未更新资源_模型Bundle资源_bundle资源命中errortask = R.id.ml2_model_bundle_hit_error_task;
        public static final int _3_3_1_1_2_模型推理期间horn未更新资源_模型Bundle资源_bundle资源正在下载 = R.id.ml2_model_bundle_downloading;
        public static final int _3_3_1_1_3_模型推理期间horn未更新资源_模型Bundle资源_bundle资源下载失败 = R.id.ml2_model_bundle_download_failed;
        public static final int _3_3_1_1_4_模型推理期间horn未更新资源_模型Bundle资源_bundle资源下载还未下载 = R.id.ml2_model_bundle_not_downloaded;
        public static final int _3_3_1_1_5_模型推理期间horn未更新资源_模型Bundle资源_资源下载成功 = R.id.ml2_model_bundle_download_success;
        public static final int _3_3_1_2_1_模型推理期间horn未更新资源_JS特征Bundle资源_bundle资源命中errortask = R.id.ml2_js_feature_hit_error_task;
        public static final int _3_3_1_2_2_模型推理期间horn未更新资源_JS特征Bundle资源_bundle资源正在下载 = R.id.ml2_js_feature_downloading;
        public static final int _3_3_1_2_3_模型推理期间horn未更新资源_JS特征Bundle资源_bundle资源下载失败 = R.id.ml2_js_feature_download_failed;
        public static final int _3_3_1_2_4_模型推理期间horn未更新资源_JS特征Bundle资源_bundle资源下载还未下载 = R.id.ml2_js_feature_not_downloaded;
        public static final int _3_3_1_2_5_模型推理期间horn未更新资源_JS特征Bundle资源_资源下载成功 = R.id.ml2_js_feature_download_success;
        public static final int _3_3_1_3_1_模型推理期间horn未更新资源_算子Bundle资源_bundle资源命中errortask = R.id.ml2_operator_hit_error_task;
        public static final int _3_3_1_3_2_模型推理期间horn未更新资源_算子Bundle资源_bundle资源正在下载 = R.id.ml2_operator_downloading;
        public static final int _3_3_1_3_3_模型推理期间horn未更新资源_算子Bundle资源_bundle资源下载失败 = R.id.ml2_operator_download_failed;
        public static final int _3_3_1_3_4_模型推理期间horn未更新资源_算子Bundle资源_bundle资源下载还未下载 = R.id.ml2_operator_not_downloaded;
        public static final int _3_3_1_3_5_模型推理期间horn未更新资源_算子Bundle资源_资源下载成功 = R.id.ml2_operator_download_success;
        public static final int _3_3_2_1_1模型推理期间horn更新资源_资源被删除_JS特征 = R.id.ml2_model_update_js_feature_deleted;
        public static final int _3_3_2_1_2_模型推理期间horn更新资源_资源被删除_算子 = R.id.ml2_model_update_operator_deleted;
        public static final int _3_3_2_2_1_模型推理期间horn更新资源_资源被更新_JS特征 = R.id.ml2_model_update_js_feature_updated;
        public static final int _3_3_2_2_2模型推理期间horn更新资源_资源被更新_算子 = R.id.ml2_model_update_operator_updated;
        public static final int _3_3_2_3_1模型推理期间horn更新资源_算子Bundle资源_资源新添加_JS特征 = R.id.ml2_model_update_js_feature_added;
        public static final int _3_3_2_3_2模型推理期间horn更新资源_算子Bundle资源_资源新添加_算子 = R.id.ml2_model_update_operator_added;
        public static final int _3_4_1_1getFeature期间horn未更新_bundle资源命中errortask = R.id.ml2_feature_hit_error_task;
        public static final int _3_4_1_2getFeature期间horn未更新_bundle资源正在下载 = R.id.ml2_feature_downloading;
        public static final int _3_4_1_3getFeature期间horn未更新_bundle资源下载失败 = R.id.ml2_feature_download_failed;
        public static final int _3_4_1_4getFeature期间horn未更新_bundle资源下载还未下载 = R.id.ml2_feature_not_downloaded;
        public static final int _3_4_1_5_getFeature期间horn未更新_资源下载成功 = R.id.ml2_feature_download_success;
        public static final int _3_4_2_1getFeature期间horn更新_资源被删除 = R.id.ml2_feature_resource_deleted;
        public static final int _3_4_2_2getFeature期间horn更新_资源被更新 = R.id.ml2_feature_resource_updated;
        public static final int _3_4_2_3getFeature期间horn更新_资源新添加 = R.id.ml2_feature_resource_added;
        public static final int _3_5_1_1CEP资源_startBiz_Horn未更新 = R.id.ml2_cep_start_biz_unchanged;
        public static final int _3_5_1_2_1CEP资源_startBiz_Horn更新_增加CEP = R.id.ml2_cep_start_biz_add_cep;
        public static final int _3_5_1_2_2CEP资源_startBiz_Horn更新_删除CEP = R.id.ml2_cep_start_biz_delete_cep;
        public static final int _3_5_1_2_3CEP资源_startBiz_Horn更新_更新CEP = R.id.ml2_cep_start_biz_update_cep;
        public static final int _3_5_2_1CEP资源_startBiz完成_Horn更新_增加CEP = R.id.ml2_cep_after_start_biz_add_cep;
        public static final int _3_5_2_2CEP资源_startBiz完成_Horn更新_删除CEP = R.id.ml2_cep_after_start_biz_delete_cep;
        public static final int _3_5_2_3CEP资源_startBiz完成_Horn更新_更新CEP = R.id.ml2_cep_after_start_biz_update_cep;
    }

    public static class Id {
        public static final int bidInput = R.id.bidInput;
        public static final int btn_print_cache = R.id.btn_print_cache;
        public static final int categoryInput = R.id.categoryInput;
        public static final int cidInput = R.id.cidInput;
        public static final int dispalyList = R.id.dispalyList;
        public static final int event_type_list = R.id.event_type_list;
        public static final int filterBid = R.id.filterBid;
        public static final int filterBtn = R.id.filterBtn;
        public static final int filterCategory = R.id.filterCategory;
        public static final int filterCid = R.id.filterCid;
        public static final int filterIsAuto = R.id.filterIsAuto;
        public static final int filterNm = R.id.filterNm;
        public static final int filterNt = R.id.filterNt;
        public static final int filterVallab = R.id.filterVallab;
        public static final int genEvent = R.id.genEvent;
        public static final int localCheckBox = R.id.localCheckBox;
        public static final int pageInfoCheckBox = R.id.pageInfoCheckBox;
        public static final int resetBtn = R.id.resetBtn;
        public static final int vallabInput = R.id.vallabInput;
    }

    public static class LayoutRes2 {
        public static final int activity_ai_data_real_time_data_test = R.layout.activity_ai_data_real_time_data_test;
        public static final int activity_logan_dev = R.layout.activity_logan_dev;
        public static final int activity_resource_manager = R.layout.activity_resource_manager;
        public static final int activity_sql_query = R.layout.activity_sql_query;
        public static final int activity_sql_query_result = R.layout.activity_sql_query_result;
        public static final int aidata_demo = R.layout.aidata_demo;
        public static final int blue_activity_custom_js = R.layout.blue_activity_custom_js;
        public static final int blue_activity_feature_query = R.layout.blue_activity_feature_query;
        public static final int blue_dialog_single_promot = R.layout.blue_dialog_single_promot;
        public static final int blue_double_promot_dialog = R.layout.blue_double_promot_dialog;
        public static final int blue_fragment_resource_child = R.layout.blue_fragment_resource_child;
        public static final int blue_item_debug_function = R.layout.blue_item_debug_function;
        public static final int blue_item_match_panel = R.layout.blue_item_match_panel;
        public static final int blue_item_options = R.layout.blue_item_options;
        public static final int blue_layout_input_dialog = R.layout.blue_layout_input_dialog;
        public static final int blue_layout_monitor_float_panel = R.layout.blue_layout_monitor_float_panel;
        public static final int blue_layout_quick_entry = R.layout.blue_layout_quick_entry;
        public static final int dbtest_activity_result_dev = R.layout.dbtest_activity_result_dev;
        public static final int event_filter_dialog_layout_dev = R.layout.event_filter_dialog_layout_dev;
        public static final int event_page_dev = R.layout.event_page_dev;
        public static final int feature_main_dev = R.layout.feature_main_dev;
        public static final int filter_event_list_item_dev = R.layout.filter_event_list_item_dev;
        public static final int fragment_current_debug_res = R.layout.fragment_current_debug_res;
        public static final int item_all_native_res = R.layout.item_all_native_res;
        public static final int item_cur_debug_res = R.layout.item_cur_debug_res;
        public static final int item_sql_query_result_list = R.layout.item_sql_query_result_list;
        public static final int jsengine_main_dev = R.layout.jsengine_main_dev;
        public static final int layout_bottom_dialog = R.layout.layout_bottom_dialog;
        public static final int query_event_list_item_dev = R.layout.query_event_list_item_dev;
        public static final int query_test_activity_layout_dev = R.layout.query_test_activity_layout_dev;
        public static final int test_ml_success_main2_dev = R.layout.test_ml_success_main2_dev;
        public static final int test_ml_success_main_dev = R.layout.test_ml_success_main_dev;
    }

    public static class Layout {
        public static final int fragment_all_native_res = R.layout.fragment_all_native_res;
    }

    public static class StringRes {
        public static final int blue_text_empty_category = R.string.blue_text_empty_category;
        public static final int blue_text_empty_cid = R.string.blue_text_empty_cid;
    }

    public static class StringRes2 {
        public static final int all_option_panel = R.string.all_option_panel;
        public static final int authorize_failed = R.string.authorize_failed;
        public static final int blue_add_monitor = R.string.blue_add_monitor;
        public static final int blue_already_open_debug = R.string.blue_already_open_debug;
        public static final int blue_custom_js = R.string.blue_custom_js;
        public static final int blue_custom_js_execute = R.string.blue_custom_js_execute;
        public static final int blue_desc_white_list = R.string.blue_desc_white_list;
        public static final int blue_environment_product = R.string.blue_environment_product;
        public static final int blue_environment_test = R.string.blue_environment_test;
        public static final int blue_execute = R.string.blue_execute;
        public static final int blue_hint_dd_horn_conflict = R.string.blue_hint_dd_horn_conflict;
        public static final int blue_hint_no_white_list_config = R.string.blue_hint_no_white_list_config;
        public static final int blue_hint_setting_white_list = R.string.blue_hint_setting_white_list;
        public static final int blue_hint_switch_horn_or_dd_disabled = R.string.blue_hint_switch_horn_or_dd_disabled;
        public static final int blue_hint_switch_white_list_failed = R.string.blue_hint_switch_white_list_failed;
        public static final int blue_js_name_empty = R.string.blue_js_name_empty;
        public static final int blue_match_cep = R.string.blue_match_cep;
        public static final int blue_monitor_panel = R.string.blue_monitor_panel;
        public static final int blue_no_file_need_download = R.string.blue_no_file_need_download;
        public static final int blue_show_runtime_info = R.string.blue_show_runtime_info;
        public static final int blue_suspend_icon = R.string.blue_suspend_icon;
        public static final int blue_text_cancel = R.string.blue_text_cancel;
        public static final int blue_text_cep = R.string.blue_text_cep;
        public static final int blue_text_confirm = R.string.blue_text_confirm;
        public static final int blue_text_copy = R.string.blue_text_copy;
        public static final int blue_text_copy_name = R.string.blue_text_copy_name;
        public static final int blue_text_execute = R.string.blue_text_execute;
        public static final int blue_text_input_service = R.string.blue_text_input_service;
        public static final int blue_text_js_log = R.string.blue_text_js_log;
        public static final int blue_text_model = R.string.blue_text_model;
        public static final int blue_text_quick_start_debug = R.string.blue_text_quick_start_debug;
        public static final int blue_text_resource_refresh = R.string.blue_text_resource_refresh;
        public static final int blue_text_start_all_biz = R.string.blue_text_start_all_biz;
        public static final int blue_text_start_all_white_list_biz = R.string.blue_text_start_all_white_list_biz;
        public static final int blue_title_debug = R.string.blue_title_debug;
        public static final int check_horn_config = R.string.check_horn_config;
        public static final int database_query = R.string.database_query;
        public static final int dd_switch = R.string.dd_switch;
        public static final int excete_model = R.string.excete_model;
        public static final int feature_query = R.string.feature_query;
        public static final int horn_switch = R.string.horn_switch;
        public static final int lx_dot = R.string.lx_dot;
        public static final int native_log_switch = R.string.native_log_switch;
        public static final int remote_js_debug = R.string.remote_js_debug;
        public static final int remote_log_switch = R.string.remote_log_switch;
        public static final int show_all_native_resource = R.string.show_all_native_resource;
        public static final int show_debug_resource = R.string.show_debug_resource;
        public static final int start_debug = R.string.start_debug;
        public static final int start_service = R.string.start_service;
        public static final int text_biz_cannot_null = R.string.text_biz_cannot_null;
        public static final int text_cep_trigger = R.string.text_cep_trigger;
        public static final int text_cloud_feature = R.string.text_cloud_feature;
        public static final int text_data_amount = R.string.text_data_amount;
        public static final int text_data_amount_unit = R.string.text_data_amount_unit;
        public static final int text_delete_resource = R.string.text_delete_resource;
        public static final int text_download_complete = R.string.text_download_complete;
        public static final int text_download_failed = R.string.text_download_failed;
        public static final int text_downloading = R.string.text_downloading;
        public static final int text_goto_detail = R.string.text_goto_detail;
        public static final int text_hint_debug_panel = R.string.text_hint_debug_panel;
        public static final int text_input_url = R.string.text_input_url;
        public static final int text_js_feature = R.string.text_js_feature;
        public static final int text_js_operator = R.string.text_js_operator;
        public static final int text_not_click_query = R.string.text_not_click_query;
        public static final int text_out_feature = R.string.text_out_feature;
        public static final int text_query_duration = R.string.text_query_duration;
        public static final int text_query_duration_unit = R.string.text_query_duration_unit;
        public static final int text_query_feature = R.string.text_query_feature;
        public static final int text_resource_manager = R.string.text_resource_manager;
        public static final int text_result_list = R.string.text_result_list;
        public static final int text_retry = R.string.text_retry;
        public static final int text_show_result = R.string.text_show_result;
        public static final int text_sql_empty = R.string.text_sql_empty;
        public static final int text_sql_feature = R.string.text_sql_feature;
        public static final int text_sql_query_null = R.string.text_sql_query_null;
        public static final int text_start_reasoning = R.string.text_start_reasoning;
        public static final int text_title_sql_query = R.string.text_title_sql_query;
        public static final int white_list_switch = R.string.white_list_switch;
    }

    public static class DrawableRes {
        public static final int blue_dialog_selector_left_bg = R.drawable.blue_dialog_selector_left_bg;
        public static final int blue_edittext_underline_selected = R.drawable.blue_edittext_underline_selected;
        public static final int blue_edittext_underline_unselected = R.drawable.blue_edittext_underline_unselected;
        public static final int blue_icon_refresh_disabled = R.drawable.blue_icon_refresh_disabled;
        public static final int blue_icon_refresh_enabled = R.drawable.blue_icon_refresh_enabled;
        public static final int blue_icon_right_arrow = R.drawable.blue_icon_right_arrow;
    }

    public static class ColorRes2 {
        public static final int blue_color_FD0303 = R.color.blue_color_FD0303;
    }

    public static class DimenRes {
        public static final int blue_hint_text_size = R.dimen.blue_hint_text_size;
    }

    public static class AnimRes {
        public static final int blue_rotate_anim = R.anim.blue_rotate_anim;
    }

    public static class Style {
        public static final int Blue_BottomInAndOutStyle = R.style.Blue_BottomInAndOutStyle;
        public static final int Blue_Bottom_Dialog = R.style.Blue_Bottom_Dialog;
    }

    public static class StyleRes {
        public static final int Blue_InputDialog = R.style.Blue_InputDialog;
    }
}
