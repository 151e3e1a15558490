/*
 * Declares the two result callbacks of a resource load, onLoaded with a path, error text and
 * config entry, and onError, plus string constants whose values name timeout, missing-data and
 * load-failure reasons.
 */
package com.meituan.android.recce.offline;

public interface OfflineCallback3 {

    String GET_RESOURCE_TIMEOUT = "recce_get_resource_timeout";
    String HORN_NULL = "horn_null";
    String REMOTE_FAIL = "remote_fail";
    String REMOTE_NO_CACHE = "remote_no_cache";
    String WHITE_LIST_NULL = "white_list_null";
    String DDD_FILE_NOT_EXIST = "recce_ddd_load_resource_file_not_exist";
    String DDD_FILE_UNAVAILABLE = "recce_ddd_load_resource_file_unavailable";
    String DDD_LOAD_FAIL = "recce_ddd_load_resource_fail";
    String FETCH_FROM_DDD_ERROR = "recce_fetch_from_ddd_error";

    void onLoaded(String resultPath, String errorMsg, ResourceOrigin.ConfigEntry entry);

    void onError(String error);
}
