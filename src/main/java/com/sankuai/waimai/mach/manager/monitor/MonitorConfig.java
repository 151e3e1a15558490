/*
 * Constants for Mach monitoring: two sampling rates, error-code constants, and event,
 * performance-marker, render-stage, error-type, load-state, template-path and timeout values
 * grouped into nested classes. The two sampling rates, 0.1 (10%) and 0.01 (1%), are mutable
 * statics, so code that assigns them changes the value for every reader. All other members are
 * final compile-time constants. Performance markers mostly come in start/end pairs, and some add a
 * real_start between them. The classes only hold values and have no behaviour or ordering of their
 * own.
 */
package com.sankuai.waimai.mach.manager.monitor;

/**
 * 监控配置
 */
public class MonitorConfig {

    /**
     * 采样率 - 默认10%
     */
    public static float SAMPLE_RATE = 0.1f;

    /**
     * 低采样率
     */
    public static float LOW_SAMPLE_RATE = 0.01f;

    /**
     * 错误码配置
     */
    public static final int ERROR_CODE_LOAD = 17700;
    /**
     * The callbacks in this package check for the literal 17903 and raise the literal 17806; they
     * do not use these constants.
     */
    public static final int ERROR_CODE_DOWNLOAD = 17900;

    /**
     * 事件名称
     */
    public static class LoadEvent {
        // 模版下载
        public static final String TEMPLATE_DOWNLOAD = "mach_template_download";
        // bundle下载V2读取配置
        public static final String DOWNLOAD_READ_CONFIG = "mach_download_v2_read_config";
        // bundle 同步加载阶段
        public static final String LOAD_V2_SYNC = "mach_load_v2_sync";
        // bundle 异步加载阶段
        public static final String LOAD_V2_ASYNC = "mach_load_v2_asyc";
        // SDK 初始化
        public static final String SDK_INIT = "mach_sdk_init";
        // bundle 异步加载超时
        public static final String LOAD_V2_ASYNC_TIMEOUT = "mach_load_v2_async_timeout";
        // bundle加载时，任务中出现的异常
        public static final String LOAD_TASK_FAULT = "mch_v2_load_task_fault";
        // 任务中出现的异常
        public static final String TASK_FAULT = "mach_v2_task_fault";
        // bundle 配置缺失
        public static final String CONFIG_MISS = "mach_config_v2_miss";
        // bundle 配置不匹配
        public static final String CONFIG_NO_MATCH = "mach_config_v2_no_match";
        // IO 任务队列已满
        public static final String IO_QUEUE_FULL = "mach_v2_io_queue_full";
        // bundle 下载失败
        public static final String DOWNLOAD_FAULT = "mach_v2_download_fault";
        // bundle 重试下载失败
        public static final String RETRY_DOWNLOAD_FAULT = "mach_v2_retry_download_fault";

        // bundle js 文件错误
        public static final String BUNDLE_JS_FILE_ERROR = "mach_bundle_js_file_error";

        // bundle js 文件md5校验失败
        public static final String BUNDLE_JS_MD5_ERROR = "mach_bundle_js_file_md5_invalidate_error";

        /**
         * This is the template-file counterpart of BUNDLE_JS_MD5_ERROR, and it differs only in the
         * word template in its value.
         */
        public static final String BUNDLE_TEMPLATE_MD5_ERROR = "mach_bundle_template_file_md5_invalidate_error";

        // v8 js 错误
        public static final String V8_JS_ERROR = "mach_v8jse_js_error";
        // 预置bundle加载失败
        public static final String PRESET_LOAD_FAIL = "mach_v2_preset_load_fail";
        // 删除高版本bundle
        public static final String DELETE_HIGH_BUNDLE = "mach_delete_high_bundle";
        // 图片视图
        public static final String IMAGE_VIEW = "mach_image_view";
    }

    /**
     * 性能事件
     */
    public static class PerfEvent {
        /**
         * This is a single event name, unlike the MACH_PRERENDER_START/END pair below.
         */
        public static final String MACH_PRERENDER = "mach_prerender";

        // 首渲/重绘流程相关
        public static final String FIRST_RENDER_PREFIX = "mach_firstRender_";
        /**
         * The value ends with an underscore, so it reads as a prefix for longer names rather than
         * a whole event name.
         */
        public static final String RERENDER_PREFIX = "mach_reRender_";
        // V8引擎及执行器初始化
        public static final String INIT_ENGINE_START = "init_v8jse_start";
        /**
         * The real_start marker sits between the start and end markers, which gives three points
         * for one phase.
         */
        public static final String INIT_ENGINE_REAL_START = "init_v8jse_real_start";
        public static final String INIT_ENGINE_END = "init_v8jse_end";
        public static final String CREATE_EXECUTOR_START = "create_js_executor_start";
        public static final String CREATE_EXECUTOR_REAL_START = "create_js_executor_real_start";
        /**
         * Its value ends in upper-case END, unlike the lower-case _end of the other markers, so
         * anything matching on the literal text must use this exact case.
         */
        public static final String CREATE_EXECUTOR_END = "create_js_executor_END";
        // JsEngine-Java-V8
        public static final String V8_PREPROCESS_START = "v8jse_preprocessData_start";
        /**
         * This follows the same start / real_start / end pattern as the engine and executor
         * markers.
         */
        public static final String V8_PREPROCESS_REAL_START = "v8jse_preprocessData_real_start";
        public static final String V8_PREPROCESS_END = "v8jse_preprocessData_end";
        // Preprocess
        public static final String PREPROCESS_START = "preprocessData_start";
        public static final String PREPROCESS_END = "preprocessData_end";
        // DataFiller
        public static final String DATA_FILLER_START = "dataFillerV3_start";
        public static final String DATA_FILLER_END = "dataFillerV3_end";
        // 创建JS引擎
        public static final String CREATE_ENGINE_START = "createJsEngine_start";
        public static final String CREATE_ENGINE_END = "createJsEngine_end";
        // 创建优化后序列化节点
        public static final String CREATE_RNODE_OPT_START = "createRNode_Opt_start";
        // 创建序列化节点
        public static final String CREATE_RNODE_START = "createRNode_start";
        public static final String CREATE_RNODE_END = "createRNode_end";
        // Yoga计算布局
        public static final String YOGA_LAYOUT_START = "yogaLayout_start";
        public static final String YOGA_LAYOUT_END = "yogaLayout_end";
        // 创建ViewTree
        public static final String CREATE_VIEW_START = "createView_start";
        public static final String CREATE_VIEW_END = "createView_end";
        // 标签解析
        public static final String TEMPLATE_PARSER_START = "templateParser_start";
        public static final String TEMPLATE_PARSER_END = "templateParser_end";
        // 表达式解析
        public static final String DATA_EXPRESSION_START = "dataExpression_start";
        public static final String DATA_EXPRESSION_END = "dataExpression_end";

        // 提前渲染
        public static final String MACH_PRERENDER_START = "mach_prerender_start";
        public static final String MACH_PRERENDER_END = "mach_prerender_end";
        // 加载bundle
        public static final String LOAD_BUNDLE_START = "load_bundle_start";
        public static final String LOAD_BUNDLE_END = "load_bundle_end";
        // 创建渲染节点
        public static final String CREATE_RENDER_NODE_START = "create_render_node_start";
        public static final String CREATE_RENDER_NODE_END = "create_render_node_end";
    }

    /**
     * 渲染阶段
     */
    public static class RenderStage {
        /**
         * The stages are numbered in order from 0 to 8, so a larger value means a later stage.
         */
        public static final int STAGE_START = 0;      // 开始
        public static final int STAGE_PARSE = 1;      // 解析
        /**
         * The DATA and FILL stages are separate values even though both are described as filling.
         */
        public static final int STAGE_DATA = 2;       // 数据填充
        public static final int STAGE_FILL = 3;       // 填充
        public static final int STAGE_LAYOUT = 4;     // 布局
        public static final int STAGE_VIEW = 5;       // View创建
        public static final int STAGE_ENGINE = 6;     // 初始化JSEngine
        public static final int STAGE_NODE = 7;       // 创建RNode
        /**
         * This is the highest value and has no label of its own; it follows STAGE_NODE = 7.
         */
        public static final int STAGE_END = 8;
    }

    /**
     * 错误类型
     */
    public static class ErrorType {
        /**
         * Zero means no error, so a zero-initialised field reads as TYPE_NONE.
         */
        public static final int TYPE_NONE = 0;        // 无错误
        public static final int TYPE_NETWORK = 1;     // 网络错误
        public static final int TYPE_IO = 2;          // IO错误
        public static final int TYPE_PARSE = 3;       // 解析错误
        public static final int TYPE_TIMEOUT = 4;     // 超时
        public static final int TYPE_UNKNOWN = 5;     // 未知错误
    }

    /**
     * 加载状态
     */
    public static class LoadState {
        /**
         * These numbers start at 1 and differ from BundleStatus: loaded is 3 here but 4 there,
         * while cached (5) and used (6) match. Do not interchange the two sets.
         */
        public static final int STATE_PENDING = 1;    // 待加载
        public static final int STATE_LOADING = 2;    // 加载中
        public static final int STATE_LOADED = 3;     // 已加载
        public static final int STATE_FAILED = 4;     // 加载失败
        public static final int STATE_CACHED = 5;     // 已缓存
        public static final int STATE_USED = 6;       // 已使用
    }

    /**
     * This class holds only a relative path with no leading slash.
     */
    public static class TemplatePath {
        public static final String TEMPLATE_DOWNLOAD_PATH = "mach/template/download";
    }

    /**
     * 加载超时时间（毫秒）
     */
    public static class LoadTimeout {
        /**
         * 18000 ms is 18 seconds.
         */
        public static final int TIMEOUT_MS = 18000;
    }
}
