/*
 * Implements the loadFontFace API. It turns the request's source into a local file path, loads a
 * Typeface from that file and registers it with the environment's typeface provider under the
 * requested family. Remote sources are first copied into the app cache directory by
 * resolveFontFile, and local paths are used as given. Results go back through the callback:
 * success carries status "loaded", and failure carries status "error" with the source or parse
 * error code.
 */
package com.meituan.msi.api.font;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.meituan.dio.easy.DioFile;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.file.FilePathUtil;
import com.meituan.msi.util.file.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class FontApi implements IMsiApi {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "FontApi";

    /**
     * The parse code is used when a file exists but yields no typeface, and the source code when
     * no usable file path is found.
     */
    public static final int PARSE_ERROR_CODE = 20003;
    public static final int SOURCE_ERROR_CODE = 20004;

    public static final String STATUS_LOADED = "loaded";
    public static final String STATUS_ERROR = "error";

    @MsiApiMethod(name = "loadFontFace", request = FontFaceParams.class, response = FontFaceResponse.class)
    public void loadFontFace(FontFaceParams params, ApiCallback callback) {
        Object[] objArr = {params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12830538)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12830538);
            return;
        }
        // getLocalPath maps the source through the callback's file provider, and the result may
        // still be a remote address that needs downloading.
        String fontfacePath = FilePathUtil.getLocalPath(params.source, callback.getFileProvider());
        if (FileUtils.isRemote(fontfacePath)) {
            // resolveFontFile returns null when the download fails, which leads to the source
            // failure below.
            fontfacePath = resolveFontFile(callback, fontfacePath);
            if (TextUtils.isEmpty(fontfacePath)) {
                MsiLogger.warn(TAG + "dio文件解析失败, fontfacePath为空 source: " + params.source);
            }
        } else if (TextUtils.isEmpty(fontfacePath)) {
            fontfacePath = null;
        }
        if (TextUtils.isEmpty(fontfacePath)) {
            callback.fail(400, "source解析失败", createResponse(STATUS_ERROR), ApiError.fromCode(SOURCE_ERROR_CODE));
            return;
        }
        // A path that is set but names no existing file is also a source failure, with the same
        // message and code.
        File file = new File(fontfacePath);
        if (TextUtils.isEmpty(fontfacePath) || !file.exists()) {
            callback.fail(400, "source解析失败", createResponse(STATUS_ERROR), ApiError.fromCode(SOURCE_ERROR_CODE));
            return;
        }
        try {
            // createFromFile can throw on invalid or unreadable font data, and the catch below
            // reports that as a parse failure.
            Typeface createFromFile = Typeface.createFromFile(file);
            if (createFromFile == null) {
                callback.fail(400, "字体解析失败", createResponse(STATUS_ERROR), ApiError.fromCode(PARSE_ERROR_CODE));
                return;
            }

            // Registering under the family lets later lookups of that name through the provider
            // return this face instead of searching assets.
            MsiEnvironment.getTypefaceProvider().cacheTypeface(params.family, createFromFile);
            callback.onSuccess(createResponse(STATUS_LOADED));
        } catch (Exception e) {
            MsiLogger.error("FontApi字体解析失败, fontFacePath: " + fontfacePath + " e: " + e.getMessage());
            callback.fail(400, "字体解析失败", createResponse(STATUS_ERROR), ApiError.fromCode(PARSE_ERROR_CODE));
        }

    }

    /**
     * Builds a response that holds only the status string.
     */
    public final FontFaceResponse createResponse(String status) {
        Object[] objArr = {status};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5514116)) {
            return (FontFaceResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5514116);
        }

        FontFaceResponse fontFaceResponse = new FontFaceResponse();
        fontFaceResponse.status = status;
        return fontFaceResponse;
    }

    // Copies a remote font into the cache directory once and returns its local path, or null on failure.
    public final String resolveFontFile(ApiCallback apiCallback, String url) {
        Object[] objArr = {apiCallback, url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8698860)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8698860);
        }
        // The cache file is named after the decimal hash code of the URL, so a repeated request
        // for the same URL maps to the same file and reuses it.
        File downloadFile = new File(apiCallback.getContext().getCacheDir(), String.valueOf(url.hashCode()));
        // An existing file is never downloaded again, even if it is stale; a failed write removes
        // its partial file.
        if (!downloadFile.exists()) {
            try {
                DioFile dioFile = new DioFile(url);
                dioFile.i(downloadFile);
            } catch (IOException ignore) {
                downloadFile.delete();
                return null;
            }
        }

        // The absolute path is returned so the caller can open it directly with new File.
        return downloadFile.getAbsolutePath();
    }
}
