/*
 * Response wrapper for a project list: status code, message and a data block with the total, the
 * projects and a list of tag strings, all kept by @Keep from code shrinking.
 */
package com.meituan.android.uitool.biz.mock.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class ProjectListInfo {
    public int code;
    public String message;
    public Data data;

    @Keep
    public static class Data {
        public long total;
        public List<Project> projectList;
        public List<String> tagList;
    }

    @Keep
    public static class Project {
        public long projectId;
        public String projectName;
        public List<SceneListInfo.Scene> sceneList;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Project project = (Project) o;
            // Equality rests on projectId alone, so two projects with the same id match whatever
            // their names or scenes.
            return projectId == project.projectId;
        }
    }
}
