/*
 * Browses the Alita bundle directory as a tree and adds maintenance buttons to the base bundle
 * browser. The base fragment builds the tree by calling back into getRootPath, listChildPaths and
 * isDirectory2, all of which resolve paths relative to the bundle root through getBundleFile. The
 * buttons can trigger a check-update request, delete the top-level "js" or "checkupdate"
 * directories from disk and from the tree, or reload the view. Opening a leaf file hands it to an
 * external text viewer through a content or file URI.
 */
package com.sankuai.waimai.alita.assistant.bundle;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.assistant.platform.ui.Binder2;
import com.sankuai.waimai.alita.assistant.platform.ui.TreeNode;
import com.sankuai.waimai.alita.assistant.platform.utils.CollectionUtils;
import com.sankuai.waimai.alita.assistant.platform.utils.ToastUtils;
import com.sankuai.waimai.alita.bundle.AlitaBundleManager;
import com.sankuai.waimai.alita.bundle.checkupdate.AlitaCheckUpdateRequest;
import com.sankuai.waimai.alita.bundle.checkupdate.AlitaCheckUpdateResponse;
import com.sankuai.waimai.alita.bundle.checkupdate.CheckUpdateManager;
import com.sankuai.waimai.alita.core.common.AlitaConstants;
import com.sankuai.waimai.alita.core.utils.FileUtils;
import com.sankuai.waimai.alita.platform.init.AlitaPlatformConfig;

import java.io.File;
import java.util.ArrayList;

public class AlitaNetBundleManageFragment extends AlitaBundleManageFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The operations panel is only inflated when the base class returned a view; the extra
        // layout is attached directly into the layout_operations container.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (root != null) {
            ViewGroup vgOperations = (ViewGroup) root.findViewById(R.id.layout_operations);
            LayoutInflater.from(getContext()).inflate(R.layout.wm_page_alita_layout_bundle_operations, vgOperations, true);
        }

        return root;
    }

    @Override
    public void initRecyclerView(View rootView) {
        super.initRecyclerView(rootView);
        rootView.findViewById(R.id.btn_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCheckUpdate();
            }
        });
        rootView.findViewById(R.id.btn_delete_mach_bundle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteJsBundles();
                // The delete handlers run reload after removing files so the tree is rebuilt from
                // what is now on disk.
                reload();
            }
        });

        rootView.findViewById(R.id.btn_delete_checkupdate_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCheckUpdateBundles();
                reload();
            }
        });

        rootView.findViewById(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
                // The toast depends on reload having refilled nodes before the check, so an empty
                // bundle root prompts the user to run a check-update.
                if (CollectionUtils.isEmpty(nodes)) {
                    ToastUtils.show(getActivity(), "本地缓存的Bundle为空，请点击检查更新");
                }
            }
        });
    }

    private void requestCheckUpdate() {
        // The request carries an empty bundle list, and app details come from the platform config
        // singleton.
        AlitaCheckUpdateRequest request = new AlitaCheckUpdateRequest.Builder()
            .setAppName(AlitaPlatformConfig.getInstance().getAppName())
            .setAppVersion(String.valueOf(AlitaPlatformConfig.getInstance().getAppVersion()))
            .setDeviceId(AlitaPlatformConfig.getInstance().getDeviceId())
            .setSdkVersion(AlitaConstants.SDK_VERSION)
            .setPlatform("Android")
            .setUserId(AlitaPlatformConfig.getInstance().getUserId())
            .setBundleList(new ArrayList<>())
            .build();

        // All three outcomes are passed to AlitaBundleManager; the boolean tells it whether the
        // response came from cache. Nothing here reloads the tree, so new bundles appear only
        // after a manual refresh.
        CheckUpdateManager.getInstance().checkUpdate(request, new CheckUpdateManager.Callback() {
            @Override
            public void onSuccess(AlitaCheckUpdateResponse response) {
                AlitaBundleManager.getInstance().handleCheckUpdateResponse(response, false);
            }

            @Override
            public void onCacheSuccess(AlitaCheckUpdateResponse response) {
                AlitaBundleManager.getInstance().handleCheckUpdateResponse(response, true);
            }

            @Override
            public void onFailure(int error) {
                AlitaBundleManager.getInstance().handleCheckUpdateError(error);
            }
        });
    }

    private void deleteJsBundles() {
        if (rootNode != null) {
            // The children list is copied because deleteBundleItem removes nodes from rootNode
            // while the loop runs, which would otherwise change the list being iterated.
            for (TreeNode node : new ArrayList<TreeNode>(rootNode.getChildren())) {
                Binder2 data = node.getValue();
                // Only top-level directory nodes named exactly "js" match; the manager's in-memory
                // JS bundles are cleared as well as the files.
                if (data instanceof DirectoryData && ((DirectoryData) data).name.equals("js")) {
                    deleteBundleItem(node);
                    AlitaBundleManager.getInstance().clearJsBundles();
                }
            }
        }
    }

    private void deleteCheckUpdateBundles() {
        if (rootNode != null) {
            for (TreeNode node : new ArrayList<TreeNode>(rootNode.getChildren())) {
                Binder2 data = node.getValue();
                if (data instanceof DirectoryData && ((DirectoryData) data).name.equals("checkupdate")) {
                    deleteBundleItem(node);
                }
            }
        }
    }

    /**
     * 删除一个bundle目录，包括二级目录。
     */
    private void deleteBundleItem(TreeNode node) {
        // Directory nodes have their whole folder deleted from disk; any other node is treated as
        // FileData and only its single file is deleted.
        if (isBundleItem(node)) {
            FileUtils.deleteDirectory(getBundleFile(((DirectoryData) node.getValue()).path));
        } else {
            getBundleFile(((FileData) node.getValue()).path).delete();
        }
        // Tree cleanup happens after the disk delete, then the node itself is detached from its
        // parent so it vanishes from the view.
        deleteItemRecursively(node);
        if (node.getParent() != null) {
            node.getParent().removeChild(node);
        }
    }

    private boolean isBundleItem(TreeNode node) {
        return node.getValue() instanceof DirectoryData;
    }

    private void deleteItemRecursively(TreeNode node) {
        if (isBundleItem(node)) {
            // Children are walked from last to first so that file nodes removing themselves do not
            // shift the indices still to be visited. Directory nodes are emptied but not detached
            // here.
            for (int i = node.getChildren().size() - 1; i >= 0; i--) {
                deleteItemRecursively((TreeNode) node.getChildren().get(i));
            }
        } else {
            node.getParent().removeChild(node);
        }
    }

    @Override
    public String[] listChildPaths(String path) {
        // Child names are turned into root-relative paths, e.g. path "js" with a child "a.bundle"
        // yields "js" + separator + "a.bundle", which the base class passes back into these
        // methods.
        String[] paths = getBundleFile(path).list();
        for (int i = 0; i < paths.length; i++) {
            paths[i] = path + File.separator + paths[i];
        }
        return paths;
    }

    @Override
    public String getRootPath() {
        // The root is fetched from the manager on every call, so each getBundleFile resolution
        // uses the current bundle root.
        return AlitaBundleManager.getInstance().getBundleRootPath(getContext());
    }

    @Override
    public boolean isDirectory2(String path) {
        return getBundleFile(path).isDirectory();
    }

    @Override
    public void openFile(String path) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the viewer start as its own task, and the read grant lets it open the
        // content URI built below.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getFileUri(path), "text/plain");
        startActivity(intent);
    }

    public Uri getFileUri(String path) {
        // From Android N on, a FileProvider content URI is used; the authority is the package name
        // with "android.upgrade.fileprovider" appended, and it must match a provider declared with
        // that exact string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(getContext(),
                getContext().getPackageName() + "android.upgrade.fileprovider",
                getBundleFile(path));
        } else {
            return Uri.fromFile(getBundleFile(path));
        }
    }

    private File getBundleFile(String path) {
        // Relative paths from the tree are resolved against the bundle root, so every disk
        // operation in this class stays under that directory.
        return new File(getRootPath(), path);
    }
}
