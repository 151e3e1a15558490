/*
 * Holds the shared key names, status strings, HTTP status codes and type tags for building and
 * reading mesh request and response maps. The class is final and holds only constants, apart from
 * the mutable changeQuickRedirect field.
 */
package com.sankuai.mesh;

import com.meituan.robust.ChangeQuickRedirect;

public final class MeshConstants {
   public static final String API_PATH_KEY = "apis";
    /**
     * These match the standard HTTP status codes for internal server error and not found.
     */
    public static final int HTTP_STATUS_INTERNAL_ERROR = 500;
    public static final int HTTP_STATUS_NOT_FOUND = 404;
   public static final String UA_INFO_KEY = "uaInfo";
   public static final String APP_NAME_KEY = "appName";
   public static final String APP_VERSION_KEY = "appVersion";
   public static final String OS_NAME_KEY = "osName";
   public static final String OS_VERSION_KEY = "osVersion";
   public static final String TITANSX_VERSION_KEY = "titansxVersion";
   public static final String UA_KEY = "ua";
   public static final String MESH_VERSION_KEY = "meshVersion";
   public static final String API_STATUS_KEY = "apiStatus";
   /**
    * API_STATUS_SUCCESS and API_STATUS_FAIL have the same values as RESULT_SUCCESS and
    * RESULT_FAIL, so a string comparison cannot tell which group a value came from.
    */
   public static final String API_STATUS_SUCCESS = "success";
   public static final String API_STATUS_FAIL = "fail";
   public static final String API_STATUS_DOING = "doing";
   public static final String MESSAGE_KEY = "message";
   public static final String MESH_VERSION = "0.0.6";
   public static final String PLATFORM_ANDROID = "android";
   /**
    * The prefix ends with "?", so anything appended to it is read as the query string, with no
    * host or path in between.
    */
   public static final String MESH_SCHEME_PREFIX = "mesh://?";
   /**
    * This field is static and not final, so it starts as null and can be reassigned at runtime.
    */
   public static ChangeQuickRedirect changeQuickRedirect;

   //调用客户端 返回数据中的字段
   public static final String RESULT_SUCCESS = "success";
   public static final String RESULT_FAIL = "fail";
   public static final String RESULT_CANCEL = "cancel";
   public static final String CODE_KEY = "code";
   /**
    * This is the same string as MESSAGE_KEY, so either constant reads or writes the same map
    * entry.
    */
   public static final String RESULT_MESSAGE_KEY = "message";

   //调用端的请求数据中的字段
   public static final String BUSINESS_ID_KEY = "businessId";
   public static final String SOURCE_TYPE_KEY = "sourceType";
   /**
    * This has the same value as PLATFORM_ANDROID.
    */
   public static final String SOURCE_PLATFORM_ANDROID = "android";
   public static final String SERVICE_KEY = "service";
   public static final String API_KEY = "api";
   public static final String UNIQUE_ID_KEY = "uniqueId";
   /**
    * The plural and singular keys differ by one letter and name different entries, so mixing them
    * up reads the wrong field.
    */
   public static final String API_ADAPT_IDS_KEY = "apiAdaptIds";
   public static final String API_ADAPT_ID_KEY = "apiAdaptId";
   public static final String PARAMETERS_KEY = "parameters";
   public static final String DATA_KEY = "data";
   public static final String ERROR_KEY = "error";
   public static final String STATUS_KEY = "status";
   public static final String ERROR_CODE_KEY = "errorCode";
   public static final String ERROR_MSG_KEY = "errorMsg";

   /**
    * The type and source constants have equal values, so "h5" or "native" matches both groups.
    */
   public static final String H5_TYPE = "h5";
   public static final String NATIVE_TYPE = "native";

   public static final String H5_SOURCE = "h5";
   public static final String NATIVE_SOURCE = "native";
}
