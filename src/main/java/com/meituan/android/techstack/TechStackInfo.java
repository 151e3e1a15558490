package com.meituan.android.techstack;

/**
 * What a page is built with (native, web, a JS engine), its name and the bundle that serves it.
 */
public class TechStackInfo {

    public String techStack;
    public String pageName;
    public String bundleName;

    public TechStackInfo(String techStack, String pageName, String bundleName) {
        this.techStack = techStack;
        this.pageName = pageName;
        this.bundleName = bundleName;
    }
}
