/*
 * Holds relative endpoint paths for file operations and builds two absolute URLs from them. Most
 * constants are plain path strings for callers to join with a host. getPanBaseUrl and
 * getPanUploadUrl fetch the current base URL from HostManager's host provider on each call, then
 * append a fixed prefix and the caller's path. Both methods first ask PatchProxy whether a patch
 * replaces them.
 */
package com.sankuai.xm.file.proxy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.network.setting.HostManager;

public class FileApiPaths {

    /**
     * Both URL methods pass this static field to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String COPY_FILES_PATH = "/7/im/files/copy.json";

    public static final String IM_TRANSFER_PATH = "/7/im/files/transfer.json";

    public static final String LINK_TRANSFER_PATH = "/7/link/transfer.json";

    public static final String SWIFT_DOWNLOAD_TEMPURL_PATH = "/7/swift/download_tempurl.json";

    public static final String LINK_DOWNLOAD_TEMPURL_PATH = "/7/link/download_tempurl.json";

    public static final String LINK_PATH_INFO_PATH = "/7/link/path_info.json";

    public static final String STORAGE_PATH_INFO_PATH = "/7/storage/path_info.json";

    public static final String IM_IMAGE_CREATE_PATH = "/7/im/image/create.json";
    public static final String IM_FILE_CREATE_PATH = "/7/im/file/create.json";
    public static final String IM_AUDIO_CREATE_PATH = "/7/im/audio/create.json";
    public static final String IM_TEXT_CREATE_PATH = "/7/im/text/create.json";
    public static final String IM_MINIVIDEO_CREATE_PATH = "/7/im/minivideo/create.json";
    public static final String IM_MULTI_FILE_CREATE_PATH = "/7/im/multi/file/create.json";
    public static final String IM_MULTI_MINIVIDEO_CREATE_PATH = "/7/im/multi/minivideo/create.json";
    public static final String IM_MULTI_TEXT_CREATE_PATH = "/7/im/multi/text/create.json";

    public static final String ADDITION_UPLOAD_PATH = "/7/ul/part/addition-upload.json";

    public static final String APPS_OPEN_FILE_CREATE_PATH = "/7/apps/open/file/create.json";
    public static final String APPS_OPEN_IMAGE_CREATE_PATH = "/7/apps/open/image/create.json";
    public static final String APPS_OPEN_MULTI_IMAGE_CREATE_PATH = "/7/apps/open/multi/image/create.json";
    public static final String APPS_OPEN_MULTI_FILE_CREATE_PATH = "/7/apps/open/multi/file/create.json";

    public static final String STORAGE_CREATE_PATH = "/7/storage/create.json";
    public static final String STORAGE_MULTI_CREATE_PATH = "/7/storage/multi/create.json";

    /**
     * Unlike most paths here, these two have no leading VERSION_PATH segment.
     */
    public static final String XS_FILE_API_PATH = "/xs/file/v1";
    public static final String UPLOAD_PATH = "/file/upload.json";

    public static final String PART_UPLOAD_PATH = "/7/ul/part/upload.json";

    public static final String MULTI_UPLOAD_INIT_PATH = "/7/ul/multi/init.json";

    public static final String DOWNLOAD_PATH = "/file/download.json";

    public static final String PAN_BASE_PATH = "/pan/base";
    public static final String PAN_UPLOAD_PATH = "/pan/ul";

    /**
     * Most constants above already begin with this segment, so appending it to them again would
     * double it.
     */
    public static final String VERSION_PATH = "/7";

    public static String getPanBaseUrl(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch is active for this method, its result is returned and the host lookup below
        // never runs.
        if (PatchProxy.isSupport(args, null, redirect, 3327856)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 3327856);
        }
        // No separator is inserted, so path should start with a slash: "/list.json" yields baseUrl
        // + "/pan/base/list.json". A null path is appended as the text "null" by string
        // concatenation.
        return HostManager.getInstance().getHostProvider().getBaseUrl(false) + PAN_BASE_PATH + path;
    }

    public static String getPanUploadUrl(String path) {
        Object[] args = {path};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // As in getPanBaseUrl, a matching patch short-circuits the method.
        if (PatchProxy.isSupport(args, null, redirect, 13359694)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 13359694);
        }
        // Same joining rule as getPanBaseUrl, but under the pan upload prefix: "/x" becomes
        // baseUrl + "/pan/ul/x".
        return HostManager.getInstance().getHostProvider().getBaseUrl(false) + PAN_UPLOAD_PATH + path;
    }

}
