package com.meituan.passport.mtui.retrieve;

/**
 * The steps of the password retrieval; a step's key (the navigation library's page key) is the
 * class name of its page.
 */
public enum RetrieveStep {
    InputAccount(InputAccountFragment.class.getName()),
    CheckSecurity(CheckSecurityFragment.class.getName()),
    InputNewPassword(InputNewPasswordFragment.class.getName()),
    /** A page that is none of the steps. */
    Unknown("");

    private final String key;

    RetrieveStep(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public static RetrieveStep fromValue(String key) {
        for (RetrieveStep step : values()) {
            if (step.key.equals(key)) {
                return step;
            }
        }
        return Unknown;
    }
}
