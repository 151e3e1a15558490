/*
 * Calls the subclass's listChildPaths and isDirectory2 from the root to read the whole bundle tree
 * on each reload, building TreeNode values of DirectoryData and FileData. It then flattens the
 * open part of the tree into the nodes list that TreeAdapter shows. A tap on a directory flips its
 * open flag and rebuilds only the rows, so nested directories keep their own open state. A tap on
 * a file passes its relative path to openFile.
 */
package com.sankuai.waimai.alita.assistant.bundle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.waimai.alita.assistant.R;
import com.sankuai.waimai.alita.assistant.platform.ui.TreeNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a tree of bundle directories and files as a list: a tap on a directory folds it open or
 * shut, a tap on a file opens it. Subclasses say where the tree is and how to list it.
 */
public abstract class AlitaBundleManageFragment extends Fragment {
    /**
     * Indent for each tree level in dp, turned into pixels with the screen density when a row is
     * bound.
     */
    public static final int INDENT_DP = 16;

    public TreeNode<DirectoryData> rootNode;
    /** The rows now shown: the open part of the tree, without the root. */
    public List<TreeNode> nodes = new ArrayList<>();
    public RecyclerView recyclerView;
    public final TreeAdapter adapter = new TreeAdapter();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wm_page_alita_fragment_bundle_manage, container, false);
    }

    /**
     * The list is set up once the whole view exists, so subclasses can add to it in onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView(view);
        // initRecyclerView runs first so that the adapter is attached when reload notifies it.
        reload();
    }

    public void initRecyclerView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.alita_bundle_tree);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the tree again from the root path; directories are listed first, each level by name.
     */
    public void reload() {
        // The root has an empty name and path, so the first level is listed with the path "". It
        // is set open so that its children become the top rows.
        rootNode = new TreeNode<>(new DirectoryData("", ""));
        rootNode.setExpanded(true);
        // When the root directory is missing, the root gets no children and zero rows are shown.
        if (new File(getRootPath()).isDirectory()) {
            addChildren(rootNode, "");
        }
        refreshRows();
    }

    public final void addChildren(TreeNode parent, String path) {
        String[] childPaths = listChildPaths(path);
        if (childPaths == null) {
            return;
        }
        // Sorted as plain strings, so the order is case-sensitive and "B" comes before "a" and
        // "b.js".
        Arrays.sort(childPaths);
        // Files are held back and added after the loop, so every directory of a level comes before
        // that level's files.
        List<TreeNode> files = new ArrayList<>();
        for (String childPath : childPaths) {
            String name = new File(childPath).getName();
            if (isDirectory2(childPath)) {
                TreeNode dir = new TreeNode<>(new DirectoryData(name, childPath));
                parent.addChild(dir);
                // New directory nodes start folded, but their whole subtree is read now rather
                // than when they are opened.
                addChildren(dir, childPath);
            } else {
                files.add(new TreeNode<>(new FileData(name, childPath)));
            }
        }
        for (TreeNode file : files) {
            parent.addChild(file);
        }
    }

    public final void refreshRows() {
        // A new list is built each time and walked in pre-order. With the root's children "a"
        // (open, holding "x") and "b", the rows are a, x, b.
        nodes = new ArrayList<>();
        if (rootNode != null) {
            collectOpenRows(rootNode);
        }
        adapter.notifyDataSetChanged();
    }

    public final void collectOpenRows(TreeNode parent) {
        for (Object child : parent.getChildren()) {
            TreeNode node = (TreeNode) child;
            nodes.add(node);
            if (node.isExpanded()) {
                collectOpenRows(node);
            }
        }
    }

    public void onRowClicked(TreeNode node) {
        if (node.getValue() instanceof DirectoryData) {
            // Folding only hides the subtree. Nested directories keep their open flag and show
            // again when this directory is reopened.
            node.setExpanded(!node.isExpanded());
            refreshRows();
        } else if (node.getValue() instanceof FileData) {
            openFile(((FileData) node.getValue()).path);
        }
    }

    /** Paths of the entries of a directory, relative to the root. */
    public abstract String[] listChildPaths(String path);

    public abstract String getRootPath();

    public abstract boolean isDirectory2(String path);

    public abstract void openFile(String path);

    public class TreeAdapter extends RecyclerView.Adapter<TreeAdapter.RowHolder> {

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RowHolder(textView);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            final TreeNode node = nodes.get(position);
            TextView textView = (TextView) holder.itemView;
            float density = textView.getResources().getDisplayMetrics().density;
            // Top rows (level 1) get no padding. A level-3 row gets 2 × 16 dp, which is 64 px at
            // density 2.
            textView.setPadding((int) ((node.getLevel() - 1) * INDENT_DP * density), 0, 0, 0);
            node.getValue().bind(textView);
            // The listener is set again on every bind because holders are reused for other rows.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClicked(node);
                }
            });
        }

        @Override
        public int getItemCount() {
            return nodes.size();
        }

        public class RowHolder extends RecyclerView.ViewHolder {
            public RowHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
