package com.meituan.passport;

/**
 * The resources of passport's elder-mode screens, grouped by kind.
 */
public class AppResources {

    public static class style {
        public static final int PassportDialogFragment = R.style.PassportDialogFragment;
    }

    public static class string {
        public static final int passport_elder_agree = R.string.passport_elder_agree;
        public static final int passport_elder_reject = R.string.passport_elder_reject;
    }

    public static class layout {
        public static final int passport_fragment_elder_privacy_agreement_dialog = R.layout.passport_fragment_elder_privacy_agreement_dialog;
    }

    public static class id {
        public static final int passport_privacy_agreement_message = R.id.passport_privacy_agreement_message;
        public static final int passport_privacy_agreement_reject = R.id.passport_privacy_agreement_reject;
        public static final int passport_privacy_agreement_agree = R.id.passport_privacy_agreement_agree;
    }
}
