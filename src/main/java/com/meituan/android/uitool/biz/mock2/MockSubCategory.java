/*
 * Response shaped as a tree: sub-categories hold tasks, and each task holds a landing page URL and
 * a list of cases with id and name.
 */
package com.meituan.android.uitool.biz.mock2;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MockSubCategory {

    /**
     * The left list adapter shows only subCategoryName from each entry.
     */
    public List<SubCategory> data;

    public int code;
    public String message;

    @Keep
    public static class SubCategory {
        public int subCategoryID;
        public String subCategoryName;
        public List<Task> taskList;
    }

    @Keep
    public static class Task {
        public int taskID;
        public String taskName;
        public String landPageURL;
        public List<Case> caseList;
    }

    @Keep
    public static class Case {
        public int caseID;
        public String caseName;
    }
}
