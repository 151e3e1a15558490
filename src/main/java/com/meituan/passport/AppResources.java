/*
 * Gives passport's resource IDs a second set of names, grouped by kind in nested classes (style,
 * string, layout, id) as R groups them; each constant holds the value of the R field of the same
 * name and kind, so reading one here or from R gives the same ID.
 */
package com.meituan.passport;

/**
 * The resources of passport's elder-mode screens, grouped by kind.
 */
public class AppResources {

    public static class style {
        public static final int PassportDialogFragment = R.style.PassportDialogFragment;
    }

    /**
     * The text resources; each is only an ID and still has to be resolved, for instance with
     * getString, to give the words.
     */
    public static class string {
        public static final int passport_elder_agree = R.string.passport_elder_agree;
        public static final int passport_elder_reject = R.string.passport_elder_reject;
        public static final int passport_token_invalid_please_relogin = R.string.passport_token_invalid_please_relogin;
        public static final int passport_login = R.string.passport_login;
        public static final int passport_cancel = R.string.passport_cancel;
        public static final int passport_detect_account_anomaly_locked = R.string.passport_detect_account_anomaly_locked;
        public static final int passport_goto_unlock = R.string.passport_goto_unlock;
        public static final int passport_known = R.string.passport_known;
        public static final int passport_phone_call = R.string.passport_phone_call;
        public static final int passport_service_phone_uri = R.string.passport_service_phone_uri;
        public static final int passport_service_phone_time = R.string.passport_service_phone_time;
        public static final int passport_device_donot_support_phone_call = R.string.passport_device_donot_support_phone_call;
    }

    public static class layout {
        public static final int passport_fragment_elder_privacy_agreement_dialog = R.layout.passport_fragment_elder_privacy_agreement_dialog;
    }

    /**
     * View IDs, which are found with findViewById within an inflated view.
     */
    public static class id {
        public static final int passport_privacy_agreement_message = R.id.passport_privacy_agreement_message;
        public static final int passport_privacy_agreement_reject = R.id.passport_privacy_agreement_reject;
        public static final int passport_privacy_agreement_agree = R.id.passport_privacy_agreement_agree;
    }
}
