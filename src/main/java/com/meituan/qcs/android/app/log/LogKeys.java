/*
 * Holds string constants in static nested classes, grouped as push, update and sound keys. Each
 * value is the snake_case spelling of its camelCase field name; for example, setPushTokenFailed
 * maps to set_push_token_failed.
 */
package com.meituan.qcs.android.app.log;

public class LogKeys {
    public static class PushLogKeys {
        public static final String setPushTokenFailed = "set_push_token_failed";
    }

    /**
     * Every value in this group starts with the update_ prefix.
     */
    public static class UpdateLogKeys {
        public static final String updateDownloadTimeout = "update_download_timeout";

        public static final String updateDownloadFailure = "update_download_failure";

        public static final String updateInstallFailure = "update_install_failure";

        public static final String updateNoInstallFile = "update_no_install_file";

        public static final String updateSignatureError = "update_signature_error";

        public static final String updateVersionInfoError = "update_version_info_error";
    }

    public static class SoundLogKeys {
        public static final String downloadTaskContentLength = "download_task_content_length";

        public static final String orderSoundPrompt = "order_sound_prompt";
    }
}
