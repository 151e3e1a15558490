package com.sankuai.android.share.constant;

/**
 * Constants of the share library.
 */
public class ShareConstants {

    /**
     * Why a share failed: a code and a message, as the monitors and result reports carry them.
     */
    public enum ShareErrorCode {
        Data(1, "share data is empty"),
        Uninstalled(2, "the channel app is not installed"),
        FailedApplyPermission(3, "permission was not granted"),
        FailedApplyPrvicyAPI(4, "privacy permission API is unavailable"),
        ErrorFailedSavePoster(5, "failed to save the poster"),
        ErrorRequestFailException(6, "share info request failed"),
        ErrorResponseParseException(7, "share info response could not be parsed");

        public final int code;
        public final String message;

        ShareErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
