package com.meituan.android.qcsc.business.operation.adtouch;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;

/**
 * Hands the pages' dialog tasks to the scheduler of the scene they are tagged with.
 */
public class TaskDispatcher {

    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    /**
     * True until the first home page of the process takes it: only that one queues the launch
     * dialogs.
     */
    private boolean firstEnter = true;

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public boolean isFirstEnter() {
        return firstEnter;
    }

    public void setFirstEnter(boolean firstEnter) {
        this.firstEnter = firstEnter;
    }

    /**
     * The page of the scene is created: the tasks it adds now are queued for its scene and start
     * when the page is in front.
     */
    public void onPageCreate(String scene) {
        AdTouchManager manager = AdTouchManager.getInstance();
        if (AdTouchManager.HOMEPAGE_TAG.equals(scene)) {
            manager.setHomeDestroyed(false);
        }
        manager.currentScene = scene;
    }

    /**
     * The page of the scene is in front: its tasks start in the activity.
     */
    public void onPageStart(FragmentActivity activity, String scene) {
        AdTouchManager.getInstance().showScene(activity, scene);
    }

    /**
     * The page of the scene leaves the front: its tasks pause. A page that another has already
     * replaced in front (the home under the preview) pauses only its own scheduler.
     */
    public void onPageStop(String scene) {
        AdTouchManager manager = AdTouchManager.getInstance();
        if (scene.equals(manager.currentScene)) {
            manager.pauseScene(scene);
        } else if (manager.getTask(scene) != null) {
            manager.getTask(scene).pause();
        }
    }

    /**
     * The page of the scene is gone: its tasks end, and only its own; the scene in front stays.
     */
    public void onPageDestroy(String scene) {
        AdTouchManager manager = AdTouchManager.getInstance();
        if (scene.equals(manager.currentScene)) {
            manager.exitScene(scene);
        } else if (manager.getTask(scene) != null) {
            manager.getTask(scene).stop();
        }
    }

    /**
     * Queued only when the task is tagged with the scene in front; otherwise it is dropped.
     */
    public void addTask(PrioritizedTask task) {
        AdTouchManager.getInstance().addTask(task);
    }
}
