/*
 * Exercises ReplaceOrCoverInstrumentation with rules fed as JSON through the HornConfig singleton.
 * A replace rule makes newActivity build WebViewActivity instead of the named class, as long as
 * that class lies under the configured prefixes and its check key is allowed. A cover rule makes
 * the first resume of a matching page start WebViewActivity over it with the rule's url.
 * HornConfig and DowngradeManager are both singletons, so setUp installs the prefix list and
 * tearDown empties the rules and the prefixes.
 */
package com.meituan.android.savior.downgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.savior.base.horn.HornConfig;
import com.sankuai.titans.debug.business.DebugActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReplaceOrCoverInstrumentationTest {

    /**
     * DebugActivity's name falls under the configured class prefix, so it is the screen the
     * replace rules target.
     */
    private static final String TARGET = DebugActivity.class.getName();

    /**
     * Allows every check key except "deny".
     */
    private final RuleChecker denyingChecker = new RuleChecker() {
        @Override
        public boolean isAllowed(String checkKey) {
            return !"deny".equals(checkKey);
        }

        @Override
        public void verify(String checkKey, RuleCallback callback) {
            // Answers at once with the same result as isAllowed, so there is nothing to wait for.
            callback.onResult(isAllowed(checkKey));
        }
    };

    private ReplaceOrCoverInstrumentation instrumentation;

    @Before
    public void setUp() {
        // The first argument is false and only listed prefixes are candidates; a plain Activity,
        // outside them, is built unchanged.
        DowngradeManager.getInstance().setConfig(new DowngradeConfig(false, Arrays.asList("com.sankuai.titans")));
        instrumentation = new ReplaceOrCoverInstrumentation(RuntimeEnvironment.getApplication(), denyingChecker);
    }

    @After
    public void tearDown() {
        // An empty object clears every rule, so none carry over to the next test.
        HornConfig.getInstance().update("{}");
        DowngradeManager.getInstance().setConfig(new DowngradeConfig(false, null));
    }

    private Activity create(String className) throws Exception {
        Intent intent = new Intent();
        intent.setClassName(RuntimeEnvironment.getApplication(), className);
        // Builds the screen the way the framework would, with an explicit intent that names the
        // class.
        return instrumentation.newActivity(getClass().getClassLoader(), className, intent);
    }

    @Test
    public void aReplaceRuleBuildsTheWebPageInsteadOfTheScreenUnlessItsCheckDenies() throws Exception {
        HornConfig.getInstance().update("{\"replace\":[{\"target\":\"" + TARGET + "\",\"url\":\"https://a.example/down\"}]}");
        Activity replaced = create(TARGET);
        assertTrue(replaced instanceof WebViewActivity);
        // The instrumentation keeps the rule that matched, including its url.
        assertEquals("https://a.example/down", instrumentation.rule.url);
        // Screens outside the configured class prefixes are built as asked.
        assertTrue(create(Activity.class.getName()).getClass() == Activity.class);

        // Same rule with checkKey "deny": the checker refuses it, so the real screen is built.
        HornConfig.getInstance().update("{\"replace\":[{\"target\":\"" + TARGET + "\",\"url\":\"https://a.example/down\",\"checkKey\":\"deny\"}]}");
        assertTrue(create(TARGET) instanceof DebugActivity);

        // Text that can't be read keeps the rules; no rules turn replacing off.
        HornConfig.getInstance().update("not json");
        // Unparsable text leaves the single rule from the previous update in place.
        assertEquals(1, HornConfig.getInstance().replaceRules.size());
        HornConfig.getInstance().update("{}");
        // An empty object leaves no replace rules, which turns replacing off, so the target is
        // built as asked.
        assertTrue(HornConfig.getInstance().isReplaceDisabled());
        assertTrue(create(TARGET) instanceof DebugActivity);
        // An empty string yields no intent.
        assertNull(IntentHelper.createIntent(""));
    }

    @Test
    public void aCoverRuleOpensTheWebPageOverTheShownScreenOnce() {
        // The terms are accepted, so the app opens screens as asked instead of its splash.
        ((AuroraApplication<?>) RuntimeEnvironment.getApplication()).markInitialized();
        HornConfig.getInstance().update("{\"cover\":[{\"target\":\"" + Activity.class.getName() + "\",\"url\":\"https://a.example/cover\"}]}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The cover check needs onCreate followed by onResume, in that order.
        instrumentation.callActivityOnCreate(page, null);
        instrumentation.callActivityOnResume(page);
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        // The started intent names WebViewActivity and carries the rule's url as the "url" extra.
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://a.example/cover", started.getStringExtra("url"));

        // A second resume of the same page starts nothing, so the cover is opened only once.
        instrumentation.callActivityOnResume(page);
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
    }
}
