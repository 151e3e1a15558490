/*
 * Downgrades configured pages to a web page at a rule's URL, either by replacing a launch or by
 * covering a page after it shows. Every execStartActivity overload and the class-based newActivity
 * pass their intent through rewriteIntent, which swaps in an intent built from the first matching
 * replace rule. The class-name newActivity instead builds WebViewActivity for matching classes
 * under a configured prefix. Cover works in two steps: callActivityOnCreate marks the activity
 * class as not yet covered and registers fragment callbacks, then callActivityOnResume matches
 * cover rules and starts the replacement, after an asynchronous check when the rule has a
 * checkKey. The matching helpers store the matched rule in a field that callers read right after,
 * so a match and its use must stay adjacent.
 */
package com.meituan.android.savior.downgrade;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.UserHandle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.savior.base.horn.HornConfig;
import com.meituan.android.savior.base.model.DowngradeRule;
import com.meituan.android.savior.downgrade.report.DowngradeReporter;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public final class ReplaceOrCoverInstrumentation extends MTInstrumentation {
    /**
     * Maps an activity's canonical class name to whether its cover page has been started. False
     * means created but not yet covered; true stops repeat covers on later resumes until the next
     * creation of that class resets it. Instances of one class share a single entry, and
     * CoverCallback holds this same map.
     */
    public HashMap<String, Boolean> handledActivities;
    /**
     * Last rule written by matchesRule. Callers read it right after a successful match, so any
     * other match in between changes which rule is applied.
     */
    public DowngradeRule rule;
    /**
     * Context given at construction; the class-name newActivity matches replace rules against it
     * rather than against a launching context.
     */
    public Context context;
    /**
     * Decides rules that carry a checkKey, synchronously in checkRule and asynchronously in
     * runVerification; may be null.
     */
    public RuleChecker checker;

    public ReplaceOrCoverInstrumentation(Context context, RuleChecker ruleChecker) {
        handledActivities = new HashMap<>();
        this.context = context;
        checker = ruleChecker;
    }

    /**
     * Each execStartActivity overload forwards unchanged except that the intent goes through
     * rewriteIntent, so a matching replace rule applies whichever launch overload the framework
     * calls.
     */
    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                            Activity target, Intent intent, int requestCode) {
        return super.execStartActivity(who, contextThread, token, target, rewriteIntent(who, intent), requestCode);
    }

    @SuppressWarnings("deprecation")
    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                            Fragment target, Intent intent, int requestCode) {
        return super.execStartActivity(who, contextThread, token, target, rewriteIntent(who, intent), requestCode);
    }

    @SuppressWarnings("deprecation")
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                            Activity target, Intent intent, int requestCode, Bundle options) {
        return super.execStartActivity(who, contextThread, token, target, rewriteIntent(who, intent), requestCode, options);
    }

    @SuppressWarnings("deprecation")
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                            Fragment target, Intent intent, int requestCode, Bundle options) {
        return super.execStartActivity(who, contextThread, token, target, rewriteIntent(who, intent), requestCode, options);
    }

    @SuppressWarnings("deprecation")
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                                            Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        return super.execStartActivity(who, contextThread, token, target, rewriteIntent(who, intent), requestCode, options, user);
    }

    @SuppressWarnings("deprecation")
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, String target,
                                            Intent intent, int requestCode, Bundle options, UserHandle user) {
        return super.execStartActivity(context, contextThread, token, target, rewriteIntent(context, intent), requestCode, options, user);
    }

    @SuppressWarnings("deprecation")
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public ActivityResult execStartActivity(Context context, IBinder contextThread, IBinder token, String target,
                                            Intent intent, int requestCode, Bundle options) {
        return super.execStartActivity(context, contextThread, token, target, rewriteIntent(context, intent), requestCode, options);
    }

    /**
     * Replace activity from launch
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        if (HornConfig.getInstance().isReplaceDisabled()) {
            return super.newActivity(cl, className, intent);
        }
        // only activities under one of the configured class prefixes are replaced
        boolean outsidePrefixes = true;
        // With no className, no config or an empty prefix list, outsidePrefixes stays true and
        // nothing is replaced. Example: prefixes ["com.example."] send "com.example.OrderActivity"
        // on to rule matching, while "org.other.Page" is built as requested.
        if (!TextUtils.isEmpty(className) && DowngradeManager.getInstance().getConfig() != null
                && !CollectionUtils.isEmpty(DowngradeManager.getInstance().getConfig().getClassPrefixes())) {
            for (String prefix : DowngradeManager.getInstance().getConfig().getClassPrefixes()) {
                if (className.startsWith(prefix)) {
                    outsidePrefixes = false;
                    break;
                }
            }
        }
        // matchesRule tests the intent against replace rules and sets rule. checkRule then passes
        // it when there is no checkKey or the checker allows it, and WebViewActivity is built with
        // an intent for rule.url in place of the requested class.
        if (!outsidePrefixes && matchesRule(context, intent, HornConfig.getInstance().replaceRules)) {// 整体替换
            if (DowngradeManager.getInstance() != null) {
                if (rule != null) {
                    if (checkRule(rule, checker)) {
                        return super.newActivity(cl, WebViewActivity.class.getCanonicalName(),
                                IntentHelper.createIntent(rule.url));
                    }
                }
            }
        }
        return super.newActivity(cl, className, intent);
    }

    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application,
                                Intent intent, ActivityInfo info, CharSequence title, Activity parent,
                                String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        // The intent stored with the new activity also goes through rewriteIntent; the class to
        // instantiate is not changed here.
        return super.newActivity(clazz, context, token, application,
                rewriteIntent(context, intent), info, title, parent, id, lastNonConfigurationInstance);
    }

    /**
     * For Fragment replacement and cover cases.
     */
    @Override
    public void callActivityOnCreate(Activity activity, Bundle bundle) {
        super.callActivityOnCreate(activity, bundle);
        if (HornConfig.getInstance().isCoverDisabled() || IntentHelper.isExcluded(activity)) {
            return;
        }
        // Only classes recorded here as false are handled in callActivityOnResume, so activities
        // created while cover is disabled, or excluded ones, are never covered.
        handledActivities.put(activity.getClass().getCanonicalName(), false);
        registerFragmentCallbacks(activity);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle bundle, PersistableBundle persistentState) {
        super.callActivityOnCreate(activity, bundle, persistentState);
        if (HornConfig.getInstance().isCoverDisabled() || IntentHelper.isExcluded(activity)) {
            return;
        }
        handledActivities.put(activity.getClass().getCanonicalName(), false);
        registerFragmentCallbacks(activity);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        super.callActivityOnResume(activity);
        HornConfig hornConfig = HornConfig.getInstance();
        // Resume checks isDisabled on coverRules, while onCreate checks isCoverDisabled.
        boolean turnOff = hornConfig.isDisabled(hornConfig.coverRules);

        if (turnOff || IntentHelper.isExcluded(activity)) {
            return;
        }

        // A missing entry (never registered in onCreate) and true (already covered) both skip, so
        // covering happens at most once per creation of a class.
        if (handledActivities.get(activity.getClass().getCanonicalName()) != null
                && handledActivities.get(activity.getClass().getCanonicalName()) == false) {
            handleActivityIntent(activity);
        }
    }

    /**
     * Rules are tried in list order, and the first non-null rule whose target equals either the
     * intent's data path or the class name resolved from the intent wins and is stored in rule.
     * Example: data path "/order/detail" matches a rule with target "/order/detail" whatever class
     * the intent resolves to. An empty or null list returns false and leaves rule as it was.
     */
    private boolean matchesRule(Context context, Intent intent, List<DowngradeRule> downgradeRules) {
        if (CollectionUtils.isEmpty(downgradeRules)) {
            return false;
        }

        String toBeReplacedClass = IntentHelper.getTargetClassName(context, intent);
        for (DowngradeRule downgradeRule : downgradeRules) {
            if (downgradeRule != null) {
                if (intent.getData() != null
                        && !TextUtils.isEmpty(intent.getData().getPath())
                        && intent.getData().getPath().equals(downgradeRule.target)) { // return if matching succeeds
                    rule = downgradeRule;
                    return true;
                } else if (!TextUtils.isEmpty(toBeReplacedClass) && toBeReplacedClass.equals(downgradeRule.target)) {
                    rule = downgradeRule;
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the original intent when replacement is off, when there is no context, or when the
     * calling package is excluded; otherwise replaceIntent decides.
     */
    private Intent rewriteIntent(Context context, Intent intent) {
        if (HornConfig.getInstance().isReplaceDisabled()) {
            return intent;
        }
        if (context == null || IntentHelper.isExcludedPackage(context.getPackageName())) {
            return intent;
        }

        return replaceIntent(context, intent);
    }

    /**
     * A match also needs a non-empty url and a pass from checkRule; only then is the intent
     * IntentHelper builds for rule.url returned in place of the original.
     */
    private Intent replaceIntent(Context context, Intent intent) {
        if (matchesRule(context, intent, HornConfig.getInstance().replaceRules) && rule != null
                && !TextUtils.isEmpty(rule.url)) {
            if (checkRule(rule, checker)) {
                return IntentHelper.createIntent(rule.url);
            }
        }

        return intent;
    }

    /**
     * Matches cover rules against the running activity's own intent. Without a checkKey the
     * replacement starts at once. With one, the decision comes back through CoverCallback, and
     * with a null checker no callback arrives, so the page is not covered.
     */
    private void handleActivityIntent(Activity activity) {
        Intent intent = activity.getIntent();

        if (intent == null) {
            return;
        }

        if (matchesRule(activity.getApplicationContext(), intent, HornConfig.getInstance().coverRules) && rule != null) {
            if (TextUtils.isEmpty(rule.checkKey)) {
                startReplaceActivity(activity, rule, handledActivities);
            } else {
                runVerification(rule.checkKey, new CoverCallback(activity, handledActivities, rule), checker);
            }
        }
    }

    /**
     * The class is marked handled only when an intent was built and the url is non-empty, so a
     * failed build leaves the entry false and a later resume tries again.
     */
    private static void startReplaceActivity(Activity activity, DowngradeRule rule, HashMap<String, Boolean> handledActivities) {
        Intent intent = IntentHelper.createIntent(rule.url);
        if (intent != null && !TextUtils.isEmpty(rule.url)) {
            handledActivities.put(activity.getClass().getCanonicalName(), true);
            activity.startActivity(intent);
        }
    }

    /**
     * Only FragmentActivity hosts get callbacks. Each registration creates a new callbacks object
     * for that activity, and non-recursive registration watches only fragments of this manager,
     * not child fragments.
     */
    private void registerFragmentCallbacks(Activity activity) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(
                            new RCFragmentLifecycleCallbacks(activity, checker), false);
        }
    }

    /**
     * Per-activity fragment watcher. It remembers the container of the latest fragment view and,
     * on resume, covers or replaces a matching fragment. handled blocks repeat handling until the
     * next fragment view is created.
     */
    static class RCFragmentLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
        /**
         * Id of the ViewGroup holding the last created fragment view. It stays 0 if no view had a
         * ViewGroup parent, and it is the container used when the web fragment is swapped in.
         */
        public int containerId;
        public boolean handled = false;

        /**
         * Held weakly; once the activity is collected, get() returns null and both resume handling
         * and verification callbacks do nothing.
         */
        public WeakReference<Activity> activityRef;
        public DowngradeRule rule;
        public RuleChecker checker;

        public RCFragmentLifecycleCallbacks(Activity activity, RuleChecker ruleChecker) {
            activityRef = new WeakReference<>(activity);
            checker = ruleChecker;
        }

        @Override
        public void onFragmentViewCreated(FragmentManager fm, android.support.v4.app.Fragment f, View v, Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
            // Each new fragment view re-enables handling, so a fragment shown after a handled one
            // is checked again.
            handled = false;
            if (v != null && v.getParent() != null && v.getParent() instanceof ViewGroup) {
                containerId = ((ViewGroup) v.getParent()).getId();
            }
        }

        @Override
        public void onFragmentResumed(FragmentManager fm, android.support.v4.app.Fragment f) {
            super.onFragmentResumed(fm, f);
            Activity activity = activityRef.get();

            if (activity == null || f == null || f.getClass() == null || handled) {
                return;
            }

            String fragmentName = f.getClass().getCanonicalName();
            boolean needHandleCover = matchesFragmentRule(fragmentName, HornConfig.getInstance().replaceRules);
            // Both lists are matched and each match overwrites rule; the cover list is matched last,
            // so when a fragment appears in both, the cover-rule entry is the one used below. A
            // cover-rule match starts a new activity; a replace-rule-only match swaps the fragment in place.
            boolean needHandleReplace = matchesFragmentRule(fragmentName, HornConfig.getInstance().coverRules);
            if (!needHandleReplace && !needHandleCover) {
                return;
            }
            // rule holds the match from the later of the two calls; without a url there is nothing
            // to show.
            if (rule == null || TextUtils.isEmpty(rule.url)) {
                return;
            }

            if (needHandleReplace) {
                if (TextUtils.isEmpty(rule.checkKey)) {
                    Intent intent = IntentHelper.createIntent(rule.url);
                    handled = true;
                    activity.startActivity(intent);
                } else {
                    final DowngradeRule matchedRule = rule;
                    // The result arrives later, so the rule is copied to matchedRule and the
                    // activity is read again from the weak reference. handled becomes true only
                    // when the rule is allowed and the activity still exists.
                    runVerification(matchedRule.checkKey, new RuleChecker.RuleCallback() {
                        @Override
                        public void onResult(boolean allowed) {
                            Activity activity = activityRef.get();
                            if (!allowed) {
                                DowngradeReporter.report("cover", -1400);
                            } else if (activity != null) {
                                DowngradeReporter.report("cover", 1200);
                                Intent intent = IntentHelper.createIntent(matchedRule.url);
                                handled = true;
                                activity.startActivity(intent);
                            }
                        }

                        @Override
                        public void onError() {
                            DowngradeReporter.report("cover", -1401);
                        }
                    }, checker);
                }
            } else if (checkRule(rule, checker)) {
                // This path checks synchronously, and checkRule reports under "replace" even here.
                handled = true;
                Intent intent = IntentHelper.createIntent(rule.url);
                // Builds a web fragment from the arguments of rule.url's intent, to sit in the
                // container remembered in onFragmentViewCreated under tag "KNB".
                KNBFragment replaceFragment = (KNBFragment) KNBFragment.instantiate(activity,
                        KNBFragment.class.getName(), WebViewActivity.buildArguments(intent));
                try {
                    // An IllegalArgumentException from the transaction is dropped and the original
                    // fragment stays. Because handled is already true, nothing retries until a new
                    // fragment view is created.
                    fm.beginTransaction().replace(containerId, replaceFragment, "KNB").commit();
                } catch (IllegalArgumentException e) {
                    // ignored
                }
            }
        }

        /**
         * Matches by exact canonical class name, first hit in list order. The hit is written into
         * this object's own rule, not the instrumentation's.
         */
        private boolean matchesFragmentRule(String fragmentName, List<DowngradeRule> downgradeRules) {
            if (CollectionUtils.isEmpty(downgradeRules) || TextUtils.isEmpty(fragmentName)) {
                return false;
            }

            for (DowngradeRule downgradeRule : downgradeRules) {
                if (downgradeRule != null && fragmentName.equals(downgradeRule.target)) {
                    rule = downgradeRule;
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Receives the asynchronous cover decision. It holds the activity weakly and shares the
     * instrumentation's handledActivities map, so starting the replacement marks that map's entry
     * true.
     */
    static final class CoverCallback implements RuleChecker.RuleCallback {
        public WeakReference<Activity> activityRef;
        public HashMap<String, Boolean> handledActivities;
        public DowngradeRule rule;

        public CoverCallback(Activity activity, HashMap<String, Boolean> handledActivities, DowngradeRule rule) {
            this.activityRef = new WeakReference<>(activity);
            this.handledActivities = handledActivities;
            this.rule = rule;
        }

        @Override
        public void onResult(boolean allowed) {
            // Reports "cover" with -1400 when denied and 1200 when allowed; nothing starts if the
            // activity is already gone.
            if (!allowed) {
                DowngradeReporter.report("cover", -1400);
            } else if (activityRef.get() != null) {
                DowngradeReporter.report("cover", 1200);
                startReplaceActivity(activityRef.get(), rule, handledActivities);
            }
        }

        @Override
        public void onError() {
            // Errors are only reported. The entry stays false, so the next resume matches and
            // verifies again.
            DowngradeReporter.report("cover", -1401);
        }
    }

    /**
     * An empty checkKey passes without any report; otherwise the checker answers synchronously and
     * the answer is reported under "replace". Example: checkKey "k" with a null checker returns
     * true and reports 1200.
     */
    private static boolean checkRule(DowngradeRule rule, RuleChecker checker) {
        if (TextUtils.isEmpty(rule.checkKey)) {
            return true;
        }

        // without a checker the rule is allowed
        boolean allowed = checker == null || checker.isAllowed(rule.checkKey);
        if (!allowed) {
            DowngradeReporter.report("replace", -1400);
        } else {
            DowngradeReporter.report("replace", 1200);
        }
        return allowed;
    }

    /**
     * Starts the asynchronous check only when a checker exists; with none the callback is never
     * called, unlike checkRule, which allows the rule.
     */
    private static void runVerification(String scheme, RuleChecker.RuleCallback callback, RuleChecker checker) {
        if (checker != null) {
            checker.verify(scheme, callback);
        }
    }
}
