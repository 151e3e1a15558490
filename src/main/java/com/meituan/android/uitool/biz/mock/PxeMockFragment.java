/*
 * Shows a browser of mock projects. A horizontal tag strip filters a vertical project list.
 * Clicking a project loads its scenes, and clicking a scene loads the scene's API list and posts
 * each API's response to the server as a mock case. Network replies come back through
 * NetworkClient callbacks, are parsed with Gson and are written into the shared MockInfo, which
 * also keeps the selected tag, project and scene and the tag strip's scroll offset so a new view
 * can rebuild the last state. setMockData must be called before the view is created, because
 * setupRecyclers and onViewCreated read mockData without a null check.
 */
package com.meituan.android.uitool.biz.mock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.meituan.android.uitool.base.net.NetworkClient;
import com.meituan.android.uitool.biz.mock.adapter.ProjectAdapter;
import com.meituan.android.uitool.biz.mock.adapter.TagAdapter;
import com.meituan.android.uitool.biz.mock.model.MockInfo;
import com.meituan.android.uitool.biz.mock.model.ProjectListInfo;
import com.meituan.android.uitool.biz.mock.model.SceneDetailInfo;
import com.meituan.android.uitool.biz.mock.model.SceneListInfo;
import com.meituan.android.uitool.biz.mock.view.LoadingDialog;
import com.meituan.android.uitool.biz.mock.view.OpenUrlDialog;
import com.meituan.android.uitool.biz.uitest.utils.UiTestUtils;
import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.StatisticsUtils;
import com.meituan.android.uitool.utils.ToastUtils;
import com.meituan.android.uitool.view.PxeLinearLayoutManagerWithScrollTop;
import com.meituan.android.uitool.view.PxeSpaceItemDecoration;
import com.sankuai.common.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class PxeMockFragment extends Fragment {

    /**
     * Used as the key in the argument bundle, as the "type" request parameter in loadProjects, and
     * as the key of the statistics payload.
     */
    public static final String TYPE_KEY = "type";
    /**
     * Read from the arguments in onCreate and sent with every project list request; the value
     * "mylist" also hides the tag strip when the view is set up.
     */
    public String pageType;

    public RecyclerView tagRecycler;
    public RecyclerView projectRecycler;
    public TagAdapter tagAdapter;
    public ProjectAdapter projectAdapter;

    public LoadingDialog loadingDialog;

    public LinearLayoutManager projectLayoutManager;
    /**
     * These two count the replies of the current postSceneCases batch, failed ones included;
     * onSceneDetailReady compares their sum with the API count to detect the end of the batch.
     */
    public int successCount = 0;
    public int failureCount = 0;
    /**
     * Shared state that outlives this fragment's views; network replies write into it and
     * setupRecyclers reads it back.
     */
    public MockInfo mockData;

    /**
     * The type is stored in the arguments rather than in a field, so it is still there when the
     * system recreates the fragment.
     */
    public static PxeMockFragment newInstance(String type) {
        PxeMockFragment fragment = new PxeMockFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setMockData(MockInfo mockData) {
        this.mockData = mockData;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments bundle that newInstance sets.
        pageType = getArguments().getString(TYPE_KEY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(ResourceIds.LayoutIds.pxe_mock_layout, container, false);
        tagRecycler = v.findViewById(ResourceIds.ViewIds.tag_recycler);
        projectRecycler = v.findViewById(ResourceIds.ViewIds.project_recycler);
        setupRecyclers();
        return v;
    }

    private void setupRecyclers() {
        tagRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        tagRecycler.setItemAnimator(new DefaultItemAnimator());
        tagRecycler.addItemDecoration(new PxeSpaceItemDecoration(DisplayUtils.dp2px(20f), DisplayUtils.dp2px(20f), DisplayUtils.dp2px(6f)));
        // This only hides the strip at setup; a later project list reply with a non-empty tag list
        // makes it visible again.
        if (TextUtils.equals("mylist", pageType)) {
            tagRecycler.setVisibility(View.GONE);
        }

        tagAdapter = new TagAdapter(getContext());
        tagRecycler.setAdapter(tagAdapter);

        projectLayoutManager = new PxeLinearLayoutManagerWithScrollTop(getContext());
        projectRecycler.setLayoutManager(projectLayoutManager);
        projectRecycler.setItemAnimator(new DefaultItemAnimator());
        projectAdapter = new ProjectAdapter(getContext());
        projectRecycler.setAdapter(projectAdapter);

        tagAdapter.setListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(View v, final String tag) {
                Map<String, Object> data = new HashMap<>();
                // Each listener tags its click with its own type number: 4 for tags, 1 for
                // projects and 2 for scenes.
                data.put(TYPE_KEY, 4);
                StatisticsUtils.trackClick("b_meishi_7rv2yvuu_mc", data);
                // The tag becomes mockData.selectedTag only when the reply parses; a failed
                // request keeps the previous tag and lists.
                loadProjects(tag);
            }
        });
        projectAdapter.setListener(new ProjectAdapter.OnProjectActionListener() {

            @Override
            public void onProjectClick(ProjectListInfo.Project project, int position) {
                // The project is stored before the null check, so a null project clears the
                // selection without loading any scenes.
                mockData.selectedProject = project;
                Map<String, Object> data = new HashMap<>();
                data.put(TYPE_KEY, 1);
                StatisticsUtils.trackClick("b_meishi_isy1qy7z_mc", data);
                if (project != null) {
                    loadScenes(project, position);
                }
            }

            @Override
            public void onSceneClick(SceneListInfo.Scene scene) {
                mockData.selectedScene = scene;
                Map<String, Object> data = new HashMap<>();
                data.put(TYPE_KEY, 2);
                StatisticsUtils.trackClick("b_meishi_isy1qy7z_mc", data);
                fetchScene(scene);
            }
        });

        // Restores the saved state into the adapters: tags, selected tag, projects, selected
        // scene, then selected project.
        if (mockData.tagList != null) {
            tagAdapter.setTags(mockData.tagList);
        }
        if (mockData.selectedTag != null) {
            tagAdapter.selectTag(mockData.selectedTag);
        }
        if (mockData.projectList != null) {
            projectAdapter.setProjects(mockData.projectList);
        }
        if (mockData.selectedScene != null) {
            projectAdapter.setSelectedScene(mockData.selectedScene);
        }
        if (mockData.selectedProject != null) {
            projectAdapter.selectProject(mockData.selectedProject);
            if (mockData.projectList != null) {
                // indexOf uses Project.equals, and -1 means the saved project is not in the
                // current list, so no scroll is done.
                final int indexOf = mockData.projectList.indexOf(mockData.selectedProject);
                if (indexOf != -1) {
                    // Posted so the scroll runs after the recycler has been laid out; before
                    // layout there are no item positions to scroll to.
                    projectRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            projectLayoutManager.scrollToPositionWithOffset(indexOf, 0);
                        }
                    });
                }
            }
        }

        // remember the horizontal scroll of the tag list so it can be restored
        tagRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is summed, so the value is the net horizontal offset since the last restore.
                mockData.tagScrollX += dx;
            }
        });
        // The saved offset is cleared before scrollBy because the restore scroll fires onScrolled
        // and adds itself back. For example, 300 is cleared to 0 and scrollBy(300) adds 300 again,
        // ending at 300 rather than 600.
        if (mockData.tagScrollX != 0) {
            final int offset = mockData.tagScrollX;
            mockData.tagScrollX = 0;
            tagRecycler.post(new Runnable() {
                @Override
                public void run() {
                    tagRecycler.scrollBy(offset, 0);
                }
            });
        }
    }

    /**
     * Plain field assignment, so the target shares the same list and project objects as mockData
     * instead of copies.
     */
    public void copyStateTo(MockInfo mockInfo) {
        if (mockInfo == null || mockData == null) {
            return;
        }
        mockInfo.selectedTag = mockData.selectedTag;
        mockInfo.projectList = mockData.projectList;
        mockInfo.tagList = mockData.tagList;
        mockInfo.selectedProject = mockData.selectedProject;
        mockInfo.selectedScene = mockData.selectedScene;
        mockInfo.tagScrollX = mockData.tagScrollX;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every new view, so the lists restored from mockData show first and are then
        // replaced by the fresh reply for the same tag.
        loadProjects(mockData.selectedTag);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog so it does not stay on screen after the fragment is
        // destroyed.
        dismissLoading();
    }

    public void refresh() {
        // Returns early until the view exists, because the reply to loadProjects updates both
        // recyclers.
        if (projectRecycler == null) {
            return;
        }
        loadProjects(mockData.selectedTag);
    }

    private void loadProjects(final String tag) {
        Map<String, String> param = new HashMap<>();
        param.put(TYPE_KEY, pageType);
        param.put("limit", "-1");
        // A null or empty tag leaves out the "tag" parameter, so the project list is not filtered
        // by tag.
        if (!TextUtils.isEmpty(tag)) {
            param.put("tag", tag);
        }
        NetworkClient.request("/native/api/catefe-onion/projectlist", param, new NetworkClient.NetCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply can come back after the fragment is detached; updating views or
                // reading resources then is skipped.
                if (!isAdded()) {
                    return;
                }
                ProjectListInfo projectListInfo = new Gson().fromJson(response, ProjectListInfo.class);
                if (projectListInfo == null || projectListInfo.data == null) {
                    return;
                }
                mockData.selectedTag = tag;
                mockData.projectList = projectListInfo.data.projectList;
                mockData.tagList = projectListInfo.data.tagList;
                // An empty or null tag list hides the strip instead of showing an empty row.
                if (CollectionUtils.isEmpty(projectListInfo.data.tagList)) {
                    tagRecycler.setVisibility(View.GONE);
                } else {
                    tagAdapter.setTags(projectListInfo.data.tagList);
                    tagRecycler.setVisibility(View.VISIBLE);
                }
                projectAdapter.setProjects(projectListInfo.data.projectList);
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private void loadScenes(final ProjectListInfo.Project project, final int position) {
        Map<String, String> param = new HashMap<>();
        param.put("limit", "-1");
        NetworkClient.request("/native/api/catefe-onion/scenelist/" + project.projectId, param, new NetworkClient.NetCallback() {
            @Override
            public void onSuccess(String response) {
                if (!isAdded()) {
                    return;
                }
                SceneListInfo sceneListInfo = new Gson().fromJson(response, SceneListInfo.class);
                if (sceneListInfo == null || sceneListInfo.data == null) {
                    return;
                }
                // The sceneList field is replaced with the reply's list; a null list from the
                // reply is kept and skipped by the loop below.
                project.sceneList = sceneListInfo.data.sceneList;
                if (project.sceneList != null) {
                    for (SceneListInfo.Scene scene : project.sceneList) {
                        // Each scene gets a link back to its project; fetchScene reads
                        // scene.project to build the mock case requests.
                        scene.project = project;
                    }
                }
                projectAdapter.notifyDataSetChanged();
                // The scroll to the clicked project is scheduled 200 ms later, after the adapter
                // refresh above, and only when the project has scenes to show.
                if (position != -1 && !CollectionUtils.isEmpty(project.sceneList)) {
                    projectRecycler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            projectRecycler.smoothScrollToPosition(position);
                        }
                    }, 200);
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private void fetchScene(final SceneListInfo.Scene scene) {
        if (scene == null) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        // The scene id is sent both in the path and as a parameter.
        param.put("sceneId", String.valueOf(scene.sceneId));
        NetworkClient.request("/native/api/catefe-onion/scene/" + scene.sceneId, param, new NetworkClient.NetCallback() {
            @Override
            public void onSuccess(String response) {
                if (!isAdded()) {
                    return;
                }
                SceneDetailInfo sceneDetailInfo = new Gson().fromJson(response, SceneDetailInfo.class);
                if (sceneDetailInfo == null || sceneDetailInfo.data == null) {
                    return;
                }
                // scene.project is set only in loadScenes; if it is null, postSceneCases returns
                // and no dialog is shown.
                postSceneCases(sceneDetailInfo.data, scene.project);
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    private void postSceneCases(final SceneDetailInfo.SceneDetail detail, final ProjectListInfo.Project project) {
        // An empty API list must stop here: no callbacks would fire, so the loading dialog would
        // never be dismissed.
        if (project == null || detail == null || CollectionUtils.isEmpty(detail.apiList)) {
            return;
        }
        showLoading();
        // The counters are reset for each batch. With three APIs, the third reply, in whatever
        // order it arrives, brings the sum to 3.
        successCount = failureCount = 0;
        for (SceneDetailInfo.Api api : detail.apiList) {
            Map<String, String> param = new HashMap<>();
            param.put("user", UiTestUtils.getUserName());
            param.put("groupName", project.projectName);
            param.put("rule", api.url);
            param.put("desc", project.projectName + "_" + detail.sceneName);
            param.put("response", api.data);
            // Uses requestUrl with a full URL built from DEFAULT_HOST, while the other calls pass
            // only a path to request.
            NetworkClient.requestUrl(NetworkClient.DEFAULT_HOST + "/native/api/catefe-onion/postcase", param, new NetworkClient.NetCallback() {
                @Override
                public void onSuccess(String response) {
                    successCount++;
                    onSceneDetailReady(detail);
                }

                @Override
                public void onFailure(String error) {
                    failureCount++;
                    onSceneDetailReady(detail);
                }
            });
        }
    }

    private void onSceneDetailReady(SceneDetailInfo.SceneDetail detailInfo) {
        if (!isAdded() || detailInfo == null || detailInfo.apiList == null) {
            return;
        }
        // Example: with 3 APIs, replies of success, failure, success give 1+1, then 2+1 = 3, which
        // equals the size and ends the batch.
        if (successCount + failureCount == detailInfo.apiList.size()) {
            dismissLoading();
            showOpenUrlDialog(detailInfo.scheme);
        }
    }

    private void showOpenUrlDialog(final String url) {
        // Only URLs containing "mrn_component=" turn on the online option in the dialog.
        final boolean isMrnComponent = !TextUtils.isEmpty(url) && url.contains("mrn_component=");
        new OpenUrlDialog.UrlDialogBuilder(getContext()).setMrnEnabled(isMrnComponent).setOnClickListener(new OpenUrlDialog.UrlClickListener() {
            @Override
            public void onClick(View v, boolean forOnline) {
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.show(getActivity(), getString(ResourceIds.StringIds.pxe_mock_url_error), 0);
                    return;
                }
                Uri.Builder builder = Uri.parse(url).buildUpon();
                if (isMrnComponent && forOnline) {
                    builder.appendQueryParameter("mrn_force", "true");
                }
                Intent i = new Intent(Intent.ACTION_VIEW, builder.build());
                // The intent is limited to this app's own package; if none of its activities
                // matches, an error toast is shown instead of launching.
                i.setPackage(getContext().getPackageName());
                if (CollectionUtils.isEmpty(getContext().getPackageManager().queryIntentActivities(i, 0))) {
                    ToastUtils.show(getActivity(), getString(ResourceIds.StringIds.pxe_mock_url_error), 0);
                } else {
                    try {
                        startActivity(i);
                        // The host activity is closed only after a launch succeeds; if
                        // startActivity throws, finish is skipped and the user stays here.
                        getActivity().finish();
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }
        }).create().show();
    }

    private void showLoading() {
        // The dialog is built lazily with the current activity; dismissLoading sets it back to
        // null, so each batch builds a new one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(getActivity()).setMessage(getString(ResourceIds.StringIds.pxe_mock_loading)).setCancelable(false).create();
        }
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
