/*
 * Declares a single GET request to a caller-given absolute URL through @Url, and returns the raw
 * response body as a Call.
 */
package com.meituan.android.common.aidata.devtool.bundle;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Url;

public interface FileDownloadService {

    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
