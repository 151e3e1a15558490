/*
 * Keeps one shared instance that routes ad-touch tasks into per-scene AdTouchScheduler queues and
 * tracks which scene is on screen. subscribeAds listens to an Alita stream, keeps responses with
 * code 0, parses their data into AdTouchRule objects, and on the main thread turns them into
 * AdDialogTask or AdPopupTask objects. dispatchTask queues a task only when its tags include
 * currentScene. The lifecycle calls showScene, pauseScene, resume, exitScene and switchScene set
 * currentScene, showing and activity before driving that scene's scheduler. reportShow and
 * reportRequest send counters keyed by the same currentScene.
 */
package com.meituan.android.qcsc.business.operation.adtouch;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.GsonProvider;
import com.meituan.android.qcsc.business.alita.AlitaEngine;
import com.meituan.android.qcsc.business.alita.AlitaResponse;
import com.meituan.android.qcsc.business.bizmodule.home.dialogtask.AdDialogTask;
import com.meituan.android.qcsc.business.monitor.MonitorReporter;
import com.meituan.android.qcsc.business.monitor.PopupProcessMonitor;
import com.meituan.android.qcsc.business.operation.adtouch.task.AdPopupTask;
import com.meituan.android.qcsc.business.operation.adtouch.task.AdTouchTask;
import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;
import com.meituan.android.qcsc.business.util.DebugUtils;
import com.meituan.qcs.uicomponents.widgets.toast.QcsToast;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 按场景管理广告触达任务的调度
 */
public class AdTouchManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scene keys: each gets its own scheduler in the constructor, and they are matched against
     * task tags and by the report methods.
     */
    public static final String HOMEPAGE_TAG = "qcs_c_homepage";
    public static final String PRESUBMIT_TAG = "qcs_c_presubmit";
    public static final String PLANE_SUBMIT_TAG = "qcs_c_plane_submit";

    /**
     * INSTANCE is built when this holder class is first used, so the manager and its three
     * schedulers are created on the first getInstance call.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final AdTouchManager INSTANCE = new AdTouchManager();

        public static AdTouchManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Key into tasks; it is null after exitScene, and then getCurrentTask returns null because no
     * null key is ever put.
     */
    public String currentScene;
    /**
     * Held only while a scene is shown; pauseScene, exitScene and setHomeDestroyed(true) drop it,
     * so getActivity may return null.
     */
    public FragmentActivity activity;
    /**
     * Filled with exactly three schedulers in the constructor; scene names outside those keys get
     * a null scheduler, which callers here skip.
     */
    public HashMap<String, AdTouchScheduler> tasks;
    /**
     * True by default; nothing in this class reads it except isEnabled.
     */
    public boolean enabled;
    /**
     * True only from showScene until the next pauseScene, exitScene or switchScene; resume and
     * isShowingIn depend on it.
     */
    public boolean showing;
    public Subscription subscription;
    public boolean homeDestroyed;

    public AdTouchManager() {
        // As in every method opening with this check, when PatchProxy.isSupport returns true the
        // call goes to accessDispatch, whose result replaces the body below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9894908)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9894908);
            return;
        }
        // Starts on the home scene, so tasks dispatched before any showScene are queued for the
        // home scheduler.
        currentScene = HOMEPAGE_TAG;
        this.enabled = true;
        tasks = new HashMap<>();

        tasks.put(HOMEPAGE_TAG, new AdTouchScheduler());
        tasks.put(PRESUBMIT_TAG, new AdTouchScheduler());
        tasks.put(PLANE_SUBMIT_TAG, new AdTouchScheduler());
    }

    public static AdTouchManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 2178513)) {
            return (AdTouchManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 2178513);
        }
        return InstanceHolder.getInstance();
    }


    public FragmentActivity getActivity() {
        return activity;
    }

    public AdTouchScheduler getCurrentTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14312193)) {
            return (AdTouchScheduler) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14312193);
        }
        return tasks.get(currentScene);
    }

    public final AdTouchScheduler getTask(String scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, 16462073)) {
            return (AdTouchScheduler) PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, 16462073);
        }
        return tasks.get(scene);
    }

    public void showScene(FragmentActivity activity, String scene) {
        if (PatchProxy.isSupport(new Object[]{activity, scene}, this, changeQuickRedirect, 9178945)) {
            PatchProxy.accessDispatch(new Object[]{activity, scene}, this, changeQuickRedirect, 9178945);
            return;
        }

        // State is set before start(), so anything that reads getActivity or isShowingIn during
        // start() already sees this scene. An unknown scene still changes the state but starts
        // nothing.
        this.showing = true;
        this.currentScene = scene;
        this.activity = activity;
        AdTouchScheduler scheduler = getTask(scene);
        if (scheduler != null) {
            scheduler.start();
        }
    }

    public void pauseScene(String scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, 10321525)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, 10321525);
            return;
        }

        // currentScene is kept so the scene stays addressable, but with showing false a later
        // resume does nothing until showScene runs again.
        this.showing = false;
        this.currentScene = scene;
        this.activity = null;

        AdTouchScheduler scheduler = getTask(scene);
        if (scheduler != null) {
            scheduler.pause();
        }
    }

    public void resume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2957532)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2957532);
            return;
        }
        // Only acts while a scene is shown: after showScene(a, PRESUBMIT_TAG), resume() calls
        // startNextTask on the presubmit scheduler, but after pauseScene it is a no-op.
        if (!TextUtils.isEmpty(currentScene) && showing) {
            AdTouchScheduler scheduler = getTask(currentScene);
            if (scheduler != null) {
                scheduler.startNextTask();
            }
        }
    }


    public void exitScene(String scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, 4715109)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, 4715109);
            return;
        }

        // With currentScene null, reportShow and reportRequest send no scene counter and
        // getCurrentTask returns null until showScene or switchScene sets a scene.
        this.showing = false;
        this.activity = null;
        this.currentScene = null;

        AdTouchScheduler scheduler = getTask(scene);
        if (scheduler != null) {
            scheduler.stop();
        }
    }

    public void switchScene(String scene) {
        if (PatchProxy.isSupport(new Object[]{scene}, this, changeQuickRedirect, 2048625)) {
            PatchProxy.accessDispatch(new Object[]{scene}, this, changeQuickRedirect, 2048625);
            return;
        }
        // The activity is left as it was, and onFinish goes to the scheduler of the new scene, not
        // the one being left.
        this.showing = false;
        this.currentScene = scene;
        AdTouchScheduler scheduler = getTask(scene);
        if (scheduler != null) {
            scheduler.onFinish();
        }
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isShowingIn(List<String> scenes) {
        if (PatchProxy.isSupport(new Object[]{scenes}, this, changeQuickRedirect, 4947892)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{scenes}, this, changeQuickRedirect, 4947892);
        }

        // For example, with scenes [HOMEPAGE_TAG] this is true only while the home scene is
        // current and shown; a null list throws NullPointerException.
        if (scenes.contains(currentScene)) {
            return showing;
        }
        return false;
    }

    /**
     * 订阅广告事件
     */
    public void subscribeAds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 605298)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 605298);
            return;
        }

        // Dropping the old subscription first keeps a single live stream when this is called
        // repeatedly.
        cancelSubscription();
        // The code filter runs before parsing and observeOn moves delivery to the main thread.
        // Because onErrorResumeNext swaps in an empty stream, one failure ends the subscription,
        // and subscribeAds must run again to get more events. Null rules are dropped before
        // handleAdPopup.
        subscription = AlitaEngine.getInstance().observe("alita_qcsc-advertisement-homepagepopup")
                .filter(response -> isAdEventValid(response))
                .map(response -> parseAdTouch(response))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> resumeOnError(throwable))
                .filter(rule -> hasAdTouch(rule))
                .subscribe(this::handleAdPopup);
    }

    public static AdTouchRule parseAdTouch(AlitaResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, 12949927)) {
            return (AdTouchRule) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, 12949927);
        }
        // Gson returns null for null or empty data, which hasAdTouch filters out. Malformed JSON
        // throws and ends the stream through resumeOnError.
        return GsonProvider.getGson().fromJson(response.data, AdTouchRule.class);
    }


    public void handleAdPopup(AdTouchRule adTouchRule) {
        if (PatchProxy.isSupport(new Object[]{adTouchRule}, this, changeQuickRedirect, 7028479)) {
            PatchProxy.accessDispatch(new Object[]{adTouchRule}, this, changeQuickRedirect, 7028479);
            return;
        }
        // Marked first, so every rule that arrives is recorded even if no task is queued for it.
        PopupProcessMonitor.getInstance().mark("qcs_ad_popupview_canshow_key");

        // getActivity may be null here when the scene is paused or exited.
        if (DebugUtils.isDebug()) {
            QcsToast.show(getActivity(), "Alita Ad Touch");
        }

        // A rule whose ruleTask has taskType 18 becomes an AdDialogTask. Any other rule first
        // sends a counter and is queued as an AdPopupTask only when its type is 2, so a type 1
        // rule with no ruleTask is counted and dropped. The addtask mark is set even if
        // dispatchTask then drops the task for a scene mismatch.
        if (adTouchRule.ruleTask != null && adTouchRule.ruleTask.taskType == 18) {
            dispatchTask(new AdDialogTask(adTouchRule));
            PopupProcessMonitor.getInstance().mark("qcs_ad_popupview_addtask_key");
        } else {
            MonitorReporter.report("qcs_ad_smartevent_b", "1");
            if (adTouchRule.type == 2) {
                dispatchTask(new AdPopupTask(adTouchRule));
                PopupProcessMonitor.getInstance().mark("qcs_ad_popupview_addtask_key");
            }
        }
    }


    public static Observable<AdTouchRule> resumeOnError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 9505567)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, 9505567);
        }

        // Returns an empty Observable to onErrorResumeNext, so an upstream error ends the stream
        // quietly through this path.
        return Observable.empty();
    }

    public static Boolean hasAdTouch(AdTouchRule adTouchRule) {
        if (PatchProxy.isSupport(new Object[]{adTouchRule}, null, changeQuickRedirect, 599157)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{adTouchRule}, null, changeQuickRedirect, 599157);
        }

        return adTouchRule != null;
    }

    public static Boolean isAdEventValid(AlitaResponse response) {
        if (PatchProxy.isSupport(new Object[]{response}, null, changeQuickRedirect, 16389634)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{response}, null, changeQuickRedirect, 16389634);
        }

        // Only code 0 passes; a null response throws here, and the error path ends the stream.
        return response.code == 0;
    }

    public void cancelSubscription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1450921)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1450921);
            return;
        }
        // The field is not cleared, so a finished subscription is skipped by the isUnsubscribed
        // check.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void dispatchTask(AdTouchTask task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, 10352619)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, 10352619);
            return;
        }
        // Tags are checked against the scene current at dispatch time: a task tagged only
        // HOMEPAGE_TAG that arrives while PRESUBMIT_TAG is current is discarded, not held for
        // later.
        if (task.getTags().contains(currentScene)) {
            AdTouchScheduler scheduler = tasks.get(currentScene);
            if (scheduler == null) {
                return;
            }
            scheduler.enqueue(task);
        }
    }

    /**
     * Queues a task in the scheduler of the current scene when the task is tagged with that
     * scene, as dispatchTask does for ad tasks.
     */
    public void addTask(PrioritizedTask task) {
        if (task.getTags().contains(currentScene)) {
            AdTouchScheduler scheduler = tasks.get(currentScene);
            if (scheduler == null) {
                return;
            }
            scheduler.enqueue(task);
        }
    }

    /**
     * Marks the home page destroyed. Its queued tasks and its activity go with it; a later
     * showScene starts the schedulers again.
     */
    public void setHomeDestroyed(boolean homeDestroyed) {
        this.homeDestroyed = homeDestroyed;
        if (homeDestroyed) {
            // All three schedulers are stopped, not only the home one; calling with false only
            // stores the flag.
            for (AdTouchScheduler scheduler : tasks.values()) {
                scheduler.stop();
            }
            this.activity = null;
        }
    }

    public void reportShow(AdTouchRule adTouchRule) {
        if (PatchProxy.isSupport(new Object[]{adTouchRule}, this, changeQuickRedirect, 10263198)) {
            PatchProxy.accessDispatch(new Object[]{adTouchRule}, this, changeQuickRedirect, 10263198);
            return;
        }

        // Only the home and presubmit scenes have scene counters; PLANE_SUBMIT_TAG or a null scene
        // sends none. The BackToHome counter below is sent regardless of scene.
        if (AdTouchManager.HOMEPAGE_TAG.equals(currentScene)) {
            MonitorReporter.report("qcs_ad_show_inhome_b", "1");
        } else if (AdTouchManager.PRESUBMIT_TAG.equals(currentScene)) {
            MonitorReporter.report("qcs_ad_show_inpreSubmit_b", "1");
        }

        if (adTouchRule != null && "BackToHome".equals(adTouchRule.guideType)) {
            MonitorReporter.report("qcs_ad_show_when_back_b", "1");
        }
    }


    public void reportRequest(AdTouchRule adTouchRule) {
        if (PatchProxy.isSupport(new Object[]{adTouchRule}, this, changeQuickRedirect, 852774)) {
            PatchProxy.accessDispatch(new Object[]{adTouchRule}, this, changeQuickRedirect, 852774);
            return;
        }
        // Same scene and BackToHome pattern as reportShow, with request counter keys instead.
        if (AdTouchManager.HOMEPAGE_TAG.equals(currentScene)) {
            MonitorReporter.report("qcs_ad_requst_inhome_b", "1");
        } else if (AdTouchManager.PRESUBMIT_TAG.equals(currentScene)) {
            MonitorReporter.report("qcs_ad_requst_inpreSubmit_b", "1");
        }

        if (adTouchRule != null && "BackToHome".equals(adTouchRule.guideType)) {
            MonitorReporter.report("qcs_ad_rq_when_back_b", "1");
        }
    }
}
