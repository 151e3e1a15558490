package com.sankuai.meituan.navigation;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.sankuai.meituan.navigation.common.NavigationNode;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Moves between the pages of a graph inside one container: each page is a fragment that
 * replaces the one before it, and up goes back to the page before.
 */
public class NavigationController {

    public interface OnNavigatedListener {
        void onNavigated(@NonNull NavigationController controller, @NonNull NavigationNode node);
    }

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final Map<Integer, NavigationNode> graph;
    private final ArrayDeque<NavigationNode> backStack = new ArrayDeque<>();
    private final List<OnNavigatedListener> listeners = new CopyOnWriteArrayList<>();

    public NavigationController(FragmentManager fragmentManager, @IdRes int containerId, Map<Integer, NavigationNode> graph) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.graph = graph;
        // A pop made on the fragment manager itself (the activity's back) leaves its page here too.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (backStack.size() > fragmentManager.getBackStackEntryCount() + 1) {
                    while (backStack.size() > fragmentManager.getBackStackEntryCount() + 1) {
                        backStack.pop();
                    }
                    dispatch(backStack.peek());
                }
            }
        });
    }

    public NavigationNode getCurrentNode() {
        return backStack.peek();
    }

    public void addOnNavigatedListener(@NonNull OnNavigatedListener listener) {
        listeners.add(listener);
        NavigationNode current = getCurrentNode();
        if (current != null) {
            listener.onNavigated(this, current);
        }
    }

    public void navigate(@IdRes int nodeId) {
        navigate(nodeId, null);
    }

    /**
     * Shows the page of the graph with that id, with the arguments; throws for an id that the
     * graph lacks.
     */
    public void navigate(@IdRes int nodeId, Bundle args) {
        NavigationNode node = graph.get(nodeId);
        if (node == null) {
            throw new IllegalArgumentException("navigation destination " + nodeId + " is unknown to this controller");
        }
        show(node, args);
        backStack.push(node);
        dispatch(node);
    }

    /**
     * Goes back to the page before; false when the current page is the first.
     */
    public boolean navigateUp() {
        if (backStack.size() < 2) {
            return false;
        }
        backStack.pop();
        fragmentManager.popBackStackImmediate();
        dispatch(backStack.peek());
        return true;
    }

    private void show(NavigationNode node, Bundle args) {
        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(node.getFragmentClass()).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("navigation destination " + node.getLabel() + " can't be made", e);
        }
        fragment.setArguments(args);
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(containerId, fragment);
        if (!backStack.isEmpty()) {
            transaction.addToBackStack(String.valueOf(node.getId()));
        }
        transaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    private void dispatch(NavigationNode node) {
        for (OnNavigatedListener listener : listeners) {
            listener.onNavigated(this, node);
        }
    }
}
