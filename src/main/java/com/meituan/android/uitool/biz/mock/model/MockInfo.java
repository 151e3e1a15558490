package com.meituan.android.uitool.biz.mock.model;

import java.util.List;

/**
 * The state of a mock page: the picked tag, project and scene, the loaded lists, the tag row's
 * scroll and the tab that was open.
 */
public class MockInfo {
    public int selectedIndex;
    public String selectedTag;
    public List<String> tagList;
    public List<ProjectListInfo.Project> projectList;
    public ProjectListInfo.Project selectedProject;
    public SceneListInfo.Scene selectedScene;
    public int tagScrollX;

    /**
     * A shallow copy: the lists and picked objects are shared.
     */
    public MockInfo snapshot() {
        MockInfo copy = new MockInfo();
        copy.selectedIndex = selectedIndex;
        copy.selectedTag = selectedTag;
        copy.tagList = tagList;
        copy.projectList = projectList;
        copy.selectedProject = selectedProject;
        copy.selectedScene = selectedScene;
        copy.tagScrollX = tagScrollX;
        return copy;
    }
}
