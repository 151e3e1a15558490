/*
 * Builds one RecyclerView list from the project list, with the scene rows of the expanded project
 * placed right after that project's row. Row positions are never stored. getItemCount,
 * getItemViewType, getProjectAt and getSceneAt each walk the projects again, counting one row per
 * project plus the sceneList size of the selected project, so all four must keep the same counting
 * rule. The selected project and scene are held here and read by both view holders while binding.
 * Every selection change calls notifyDataSetChanged, so all rows rebind. Clicks update the
 * selection first and then notify the optional listener.
 */
package com.meituan.android.uitool.biz.mock.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.uitool.biz.mock.model.ProjectListInfo;
import com.meituan.android.uitool.biz.mock.model.SceneListInfo;
import com.meituan.android.uitool.library.ResourceIds;
import com.sankuai.common.utils.CollectionUtils;

import java.util.List;

/**
 * Flat list of projects; the selected project is followed by its scenes.
 */
public class ProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_PROJECT is also reported when projects is null; getItemViewType never returns any value
     * other than these two.
     */
    public static final int TYPE_PROJECT = 0;
    public static final int TYPE_SCENE = 1;

    public Context context;
    public List<ProjectListInfo.Project> projects;

    public OnProjectActionListener listener;

    /**
     * Matched through isSelected by reference or by projectId, so it still counts as selected
     * after setProjects installs new instances that carry the same id.
     */
    public ProjectListInfo.Project selectedProject;
    public SceneListInfo.Scene selectedScene;

    public interface OnProjectActionListener {
        void onProjectClick(ProjectListInfo.Project project, int index);

        void onSceneClick(SceneListInfo.Scene scene);
    }

    public ProjectAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnProjectActionListener listener) {
        this.listener = listener;
    }

    public void setProjects(List<ProjectListInfo.Project> projects) {
        // When the list is replaced, the matching entry in the new list inherits the scenes
        // already loaded for the selected project, so the expanded group keeps its rows. The match
        // uses List.indexOf, so it relies on Project.equals.
        if (projects != null && selectedProject != null) {
            int index = projects.indexOf(selectedProject);
            if (index != -1) {
                ProjectListInfo.Project project = projects.get(index);
                project.sceneList = selectedProject.sceneList;
                if (project.sceneList != null) {
                    for (SceneListInfo.Scene scene : project.sceneList) {
                        // The back-references are pointed at the new instance, so the divider
                        // check in bindScene reads this project's sceneList.
                        scene.project = project;
                    }
                }
            }
        }
        this.projects = projects;
        notifyDataSetChanged();
    }

    /**
     * Works as a toggle. Clicking the expanded project collapses it (null). Clicking any other
     * project expands that one, which collapses the previous one.
     */
    public void selectProject(ProjectListInfo.Project project) {
        if (isSelected(project)) {
            selectedProject = null;
        } else {
            selectedProject = project;
        }
        notifyDataSetChanged();
    }

    private boolean isSelected(ProjectListInfo.Project project) {
        return selectedProject == project
                || (selectedProject != null && selectedProject.projectId == project.projectId);
    }

    public void setSelectedScene(SceneListInfo.Scene scene) {
        selectedScene = scene;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PROJECT) {
            View itemView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.pxe_mock_project_item, parent, false);
            return new ProjectViewHolder(itemView);
        } else if (viewType == TYPE_SCENE) {
            View itemView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.pxe_mock_scene_item, parent, false);
            return new SceneViewHolder(itemView);
        }
        // Not reached with the view types this adapter produces.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProjectViewHolder) {
            ((ProjectViewHolder) holder).bindProject(getProjectAt(position));
        } else if (holder instanceof SceneViewHolder) {
            ((SceneViewHolder) holder).bindScene(getSceneAt(position));
        }
    }

    /**
     * Example: projects A, B (selected, 2 scenes), C give rows A=0, B=1, scenes 2 and 3, C=4. For
     * position 4, index goes 0 at A, then 1 at B, then jumps to 4 past B's scenes, and C matches.
     * Positions that fall on a scene row return null.
     */
    private ProjectListInfo.Project getProjectAt(int position) {
        if (projects == null)
            return null;

        int index = 0;
        for (ProjectListInfo.Project project : projects) {
            if (index == position)
                return project;

            index++;

            if (isSelected(project) && project.sceneList != null)
                index += project.sceneList.size();
        }
        return null;
    }

    /**
     * index first moves past the project row, so the selected project's scenes take positions
     * index to index+size-1. With the example above, position 3 gives index 2 at B, and 3-2
     * selects B's second scene.
     */
    private SceneListInfo.Scene getSceneAt(int position) {
        if (projects == null)
            return null;

        int index = 0;
        for (ProjectListInfo.Project project : projects) {
            index++;
            if (isSelected(project) && project.sceneList != null) {
                if (position >= index && position < index + project.sceneList.size())
                    return project.sceneList.get(position - index);
                else
                    index += project.sceneList.size();
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // One row per project plus the selected project's scenes; the example above counts 3+2=5.
        int count = 0;
        if (projects == null)
            return count;
        for (ProjectListInfo.Project project : projects) {
            count++;
            if (isSelected(project) && project.sceneList != null)
                count += project.sceneList.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (projects == null)
            return TYPE_PROJECT;
        int index = 0;
        for (ProjectListInfo.Project project : projects) {
            if (index == position)
                return TYPE_PROJECT;
            // Once index passes the requested position, no later project can start there. Any
            // position that does not land on a project start is a scene row; in the example,
            // position 3 breaks at C (index 4) and returns TYPE_SCENE.
            if (index > position)
                break;
            index++;
            if (isSelected(project) && project.sceneList != null) {
                index += project.sceneList.size();
            }
        }
        return TYPE_SCENE;
    }

    public class SceneViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the last bound scene, so the click listener reports the row's current item after
         * the holder is recycled.
         */
        public SceneListInfo.Scene scene;
        public View pointView;
        public TextView nameView;
        public View dividerView;

        public SceneViewHolder(View itemView) {
            super(itemView);
            pointView = itemView.findViewById(ResourceIds.ViewIds.point);
            nameView = (TextView) itemView.findViewById(ResourceIds.ViewIds.name);
            dividerView = itemView.findViewById(ResourceIds.ViewIds.divider);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection is stored before the listener runs, so the listener sees
                    // selectedScene already updated.
                    setSelectedScene(scene);
                    if (listener != null) {
                        listener.onSceneClick(scene);
                    }
                }
            });
        }

        public void bindScene(SceneListInfo.Scene scene) {
            if (scene == null)
                return;
            this.scene = scene;
            nameView.setText(scene.sceneName);
            // Matching by sceneId as well keeps the highlight when the same scene arrives as a
            // different object.
            if (scene == selectedScene || (selectedScene != null && selectedScene.sceneId == scene.sceneId)) {
                pointView.setBackground(context.getResources().getDrawable(ResourceIds.DrawableIds.pxe_mock_scene_point_selected_bg));
                nameView.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.pxe_theme_color));
            } else {
                pointView.setBackground(context.getResources().getDrawable(ResourceIds.DrawableIds.pxe_mock_scene_point_unselected_bg));
                nameView.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.pxe_white));
            }
            // The divider appears only under the last scene of the expanded project and closes the
            // group. With 2 scenes, only the scene at index 1 shows it. The project row hides its
            // own divider in this case.
            if (scene.project != null && isSelected(scene.project) && !CollectionUtils.isEmpty(scene.project.sceneList) && scene.project.sceneList.indexOf(scene) == scene.project.sceneList.size() - 1) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

    public class ProjectViewHolder extends RecyclerView.ViewHolder {

        /**
         * Last bound project, read by the click listener.
         */
        public ProjectListInfo.Project project;
        public TextView nameView;
        public ImageView stateView;
        public View dividerView;

        public ProjectViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(ResourceIds.ViewIds.name);
            stateView = (ImageView) itemView.findViewById(ResourceIds.ViewIds.state);
            dividerView = itemView.findViewById(ResourceIds.ViewIds.divider);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // selectProject toggles first, so the listener receives the new
                    // selectedProject, which is null when the click collapsed this project. index
                    // is the project's position in projects, not its adapter position, or -1.
                    selectProject(project);
                    if (listener != null) {
                        int index = projects != null ? projects.indexOf(project) : -1;
                        listener.onProjectClick(selectedProject, index);
                    }
                }
            });
        }

        public void bindProject(ProjectListInfo.Project project) {
            if (project == null)
                return;
            this.project = project;
            nameView.setText(project.projectName);
            // Expanded projects get the theme colour and an up arrow; collapsed ones get white
            // text and a down arrow.
            if (isSelected(project)) {
                nameView.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.pxe_theme_color));
                stateView.setImageResource(ResourceIds.DrawableIds.pxe_arrow_up);
            } else {
                nameView.setTextColor(context.getResources().getColor(ResourceIds.ColorIds.pxe_white));
                stateView.setImageResource(ResourceIds.DrawableIds.pxe_arrow_down);
            }
            // The project row draws its divider unless it is expanded with scenes; in that case
            // the last scene row draws it.
            if (!isSelected(project) || CollectionUtils.isEmpty(project.sceneList)) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }
}
