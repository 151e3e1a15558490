/*
 * Response wrapper for a page of scenes with a total count; each scene points back to its project,
 * whose type in turn lists scenes.
 */
package com.meituan.android.uitool.biz.mock.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SceneListInfo {
    public int code;
    public String message;
    public Data data;

    @Keep
    public static class Data {
        public long total;
        public List<Scene> sceneList;
    }

    @Keep
    public static class Scene {
        public long sceneId;
        public String sceneName;
        public ProjectListInfo.Project project;
    }
}
