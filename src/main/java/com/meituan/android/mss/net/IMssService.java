package com.meituan.android.mss.net;

import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Url;

import java.util.Map;

/**
 * The object store's calls; every URL is the object's full address, with the sub-resource of a
 * multipart step in its query.
 */
public interface IMssService {
    @PUT
    Call<Void> putObject(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    /**
     * url: the object's address + "?uploads".
     */
    @POST
    Call<InitiateMultipartUploadResult> initiateMultipartUpload(@Url String url);

    /**
     * url: the object's address + "?partNumber=n&amp;uploadId=id"; the part's ETag comes back as a
     * header.
     */
    @PUT
    Call<Void> uploadPart(@Url String url, @Body RequestBody body);

    /**
     * url: the object's address + "?uploadId=id".
     */
    @POST
    Call<Void> completeMultipartUpload(@Url String url, @Body CompleteMultipartUpload upload);
}
