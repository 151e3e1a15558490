package com.meituan.android.mrn.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ForkUIImplementation;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIImplementationProvider;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.textinput.ReactTextInputManager;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.rn.qcsc.BareCatalyst;
import com.sankuai.rn.qcsc.base.BaseRNPackage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The script types into a React field through the keyboard module: by the field's tag it inserts
 * over the selection and deletes backwards; a tag with no view changes nothing. An install finds a
 * field that the page makes after the call on a retry.
 */
@RunWith(RobolectricTestRunner.class)
public class MRNKeyboardInputModuleTest {

    private static final int TAG = 5;

    private MRNKeyboardInputModule keyboard;
    private EditText field;
    private ReactApplicationContext context;
    private ForkUIImplementation ui;
    private ReactTextInputManager inputManager;
    private UIManagerModule uiManager;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        DisplayMetricsHolder.setWindowDisplayMetrics(metrics);
        DisplayMetricsHolder.setScreenDisplayMetrics(metrics);
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        inputManager = new ReactTextInputManager();
        ui = (ForkUIImplementation) new UIImplementationProvider()
                .createUIImplementation(context, Collections.<ViewManager>singletonList(inputManager));
        uiManager = new UIManagerModule(context, Collections.<ViewManager>emptyList(), ui);
        context.initializeWithInstance(new BareCatalyst() {
            @Override
            public <T extends NativeModule> T getNativeModule(Class<T> type) {
                return type.cast(uiManager);
            }
        });
        ui.v().g0().createView(new ThemedReactContext(context, context), TAG, inputManager.getName(), null);
        field = (EditText) ui.v().g0().I(TAG);
        List<NativeModule> modules = new BaseRNPackage().createNativeModules(context);
        for (NativeModule module : modules) {
            if (MRNKeyboardInputModule.MODULE_NAME.equals(module.getName())) {
                keyboard = (MRNKeyboardInputModule) module;
            }
        }
        assertNotNull(keyboard);
    }

    @After
    public void tearDown() {
        DisplayMetricsHolder.setWindowDisplayMetrics(null);
        DisplayMetricsHolder.setScreenDisplayMetrics(null);
    }

    @Test
    public void insertReplacesTheSelectionAndBackSpaceDeletesBeforeTheCursor() {
        field.setText("hello");
        field.setSelection(3, 1);
        keyboard.insertText(TAG, "X");
        idle();
        assertEquals("hXlo", field.getText().toString());
        field.setSelection(2);
        keyboard.backSpace(TAG);
        idle();
        assertEquals("hlo", field.getText().toString());
        field.setSelection(1, 3);
        keyboard.backSpace(TAG);
        idle();
        assertEquals("h", field.getText().toString());
        field.setSelection(0);
        keyboard.backSpace(TAG);
        idle();
        assertEquals("h", field.getText().toString());
        assertFalse(keyboard.hasExceptionCaught);
    }

    @Test
    public void aTagWithNoViewChangesNothing() {
        keyboard.insertText(TAG + 1, "X");
        idle();
        assertFalse(keyboard.hasExceptionCaught);
        assertEquals("", field.getText().toString());
    }

    @Test
    public void anInstallFindsAFieldMadeAfterTheCallOnARetry() {
        // the page's activity, without the frame callbacks that need a script thread
        context.removeLifecycleEventListener(uiManager);
        context.removeLifecycleEventListener(uiManager.getEventDispatcher());
        context.onResume(Robolectric.buildActivity(Activity.class).setup().get());
        keyboard.install(TAG + 1, "keyboard", 200, "number");
        idle();
        ui.v().g0().createView(new ThemedReactContext(context, context), TAG + 1, inputManager.getName(), null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        EditText late = (EditText) ui.v().g0().I(TAG + 1);
        assertTrue(late.getOnFocusChangeListener() instanceof FocusChangeListener);
        // a plain activity can't host the custom keyboard: the field keeps the system one
        assertTrue(late.getShowSoftInputOnFocus());
    }

    @Test
    public void backSpaceDeletesASelectionMadeBackwards() {
        field.setText("hello");
        field.setSelection(4, 1);
        keyboard.backSpace(TAG);
        idle();
        assertEquals("ho", field.getText().toString());
        assertFalse(keyboard.hasExceptionCaught);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
