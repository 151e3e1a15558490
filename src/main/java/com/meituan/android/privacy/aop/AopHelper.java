package com.meituan.android.privacy.aop;

/**
 * Tells whether the privacy hooks apply to an object: they do unless the call is made while an
 * activity's onActivityResult runs ({@link PrivacyAop}).
 */
public class AopHelper {

    public static class Inspection {
        public final Object target;
        public final boolean enabled;

        public Inspection(Object target, boolean enabled) {
            this.target = target;
            this.enabled = enabled;
        }
    }

    public static Inspection inspect(Object target) {
        return new Inspection(target, target != null && !PrivacyAop.isInActivityResult());
    }
}
