package com.meituan.android.techstack;

import android.app.Activity;

/**
 * Tells what a page is built with from its activity class: web container, React Native, mini
 * program, or native.
 */
public final class TechStackDetector {

    private TechStackDetector() {
    }

    public static TechStackInfo detect(Activity activity) {
        if (activity == null) {
            return null;
        }
        String name = activity.getClass().getName();
        String lower = name.toLowerCase();
        String techStack;
        if (lower.contains("knb") || lower.contains("titans") || lower.contains("webview")) {
            techStack = "web";
        } else if (lower.contains("mrn") || lower.contains("react")) {
            techStack = "mrn";
        } else if (lower.contains("msc")) {
            techStack = "msc";
        } else {
            techStack = "native";
        }
        return new TechStackInfo(techStack, name, "native".equals(techStack) ? "" : activity.getPackageName());
    }
}
