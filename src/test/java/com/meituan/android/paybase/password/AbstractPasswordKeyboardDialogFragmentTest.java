package com.meituan.android.paybase.password;

import static org.junit.Assert.assertEquals;

import com.meituan.android.paybase.widgets.password.SafePasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Clearing the password of the keyboard page empties the whole entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractPasswordKeyboardDialogFragmentTest {

    @Test
    public void clearPasswordEmptiesTheEntry() {
        AbstractPasswordKeyboardDialogFragment page = new AbstractPasswordKeyboardDialogFragment() {
            public void onCancel() { }
            public void onForgetPassword() { }
            public void onPasswordComplete(String psw) { }
        };
        page.passwordView = new SafePasswordView(RuntimeEnvironment.getApplication());
        final String[] entered = new String[1];
        page.passwordView.setListener((password, finished) -> entered[0] = password);
        page.passwordView.input("1");
        page.passwordView.input("2");
        page.clearPassword();
        assertEquals("", entered[0]);
    }
}
