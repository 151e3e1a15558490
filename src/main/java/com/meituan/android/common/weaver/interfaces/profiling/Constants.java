/*
 * Shared keys, view resource ids and string values for profiling: view tag keys, mark types,
 * tech-stack names, a trace id key, bit flags and log types. As interface members, all fields are
 * implicitly public static final.
 */
package com.meituan.android.common.weaver.interfaces.profiling;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import com.meituan.android.common.weaver.interfaces.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Constants {

    /**保存到view上,使用这个key来取*/
    public final static String PLACEHOLDER_VIEW_KEY = "ffp_placeholder_view";
    /**
     * View ids come from the library's R class and sit beside the string keys of the same names.
     */
    public final static int INSPECT_VIEW_ID = R.id.ffp_inspect_view;
    public final static String INSPECT_VIEW_KEY = "ffp_inspect_view";
    public final static int INSPECT_VIEW_GRAVITY_ID = R.id.ffp_inspect_view_gravity;
    public final static int PLACEHOLDER_VIEW_ID = R.id.ffp_placeholder_view;
    public final static int MARK_VIEW_ID = R.id.ffp_mark_view;
    public final static int LITHO_VIEW_ID = R.id.ffp_litho_view;
    public static final String LITHO_VIEW_KEY = "ffp_litho_view";

    /**view为空时,使用这个key来取*/
    public final static String INVALID_VIEW_KEY = "_invalidView";
    public final static String TYPE_KEY = "tType";
    public final static String WIDGET_ID_KEY = "ffpWidgetId";
    //保存Mark的类型
    public final static String TYPE_NATIVE = "native";
    public final static String TYPE_WEB = "web";

    //保存到view的tag上,使用这个key来取
    public final static String START_TS_KEY = "ffpStartTS";
    //保存在view的tag中,标识这个view需要被忽略
    public final static String IGNORE_VIEW_TAG_KEY = "ffp_ignore_view_tag";

    /*------------------------技术栈相关---------------------------*/
    public static final String MRN_ENTRY_KEY = "mrn_entry";
    public static final String MRN_COMPONENT_KEY = "mrn_component";
    public static final String MRN_BIZ_KEY = "mrn_biz";
    public static final String TECH_RN = "rn";
    public static final String TECH_MMP = "mmp";
    public static final String TECH_KNB = "knb";
    public static final String TECH_MSC = "msc";
    public static final String TECH_MRN = "mrn";
    public static final String TECH_NATIVE = "native";

    /**
     * SOURCE retention means TECH_STACK is checked only at compile time and by lint; at runtime an
     * annotated parameter is a plain String and accepts any value.
     */
    @StringDef({TECH_NATIVE, TECH_MRN, TECH_MSC, TECH_KNB, TECH_MMP, TECH_RN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TECH_STACK {
    }
    /*------------------------技术栈相关---------------------------*/

    public static final String TRACE_ID_KEY = "ffp_trace_id";

    /**
     * FLAG_A is 2 and FLAG_B is 4. They are single bits that overlap neither each other nor
     * LOG_TYPE_ONE (1), so they can be combined in one int mask.
     */
    public static final int FLAG_A = 1 << 1;
    public static final int FLAG_B = 1 << 2;

    /**和FFPLogEvent中的enableType对应*/
    //表示没有打日志
    int LOG_TYPE_NONE = 0;
    //表示打一条日志
    int LOG_TYPE_ONE = 1;

    /**
     * LOG_TYPE_NONE is 0, so a mask holding only that value enables no type.
     */
    @IntDef({LOG_TYPE_NONE, LOG_TYPE_ONE})
    @Retention(RetentionPolicy.SOURCE)
    @interface FFPLogType {
    }
}
