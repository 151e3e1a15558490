/*
 * Checks two dialogs from PrivacyDialogFactory. The protocol dialog skips null entries and entries
 * without a url, and stays up on back. The phone input dialog hands an accepted flag and the
 * number to its confirm listener through view tags, and closes only for an eleven-digit number.
 * Each test builds its own activity with Robolectric.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.model.user.PrivacyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogFactoryTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static PrivacyInfo.PrivacyProtocol protocol(String title, String url) {
        PrivacyInfo.PrivacyProtocol protocol = new PrivacyInfo.PrivacyProtocol();
        protocol.title = title;
        protocol.url = url;
        return protocol;
    }

    @Test
    public void theProtocolDialogShowsOnlyTheCompleteProtocolsAndCannotBeCancelled() {
        List<PrivacyInfo.PrivacyProtocol> protocols = new ArrayList<>();
        protocols.add(protocol("Terms", "https://example.com/terms"));
        // A null entry and one without a url are mixed in, and both must be left out without an
        // error.
        protocols.add(null);
        protocols.add(protocol("NoUrl", null));
        protocols.add(protocol("Privacy", "https://example.com/privacy"));

        PrivacyProtocolDialog dialog = PrivacyDialogFactory.showProtocolDialog(activity(), "body", protocols, null, null);

        assertTrue(dialog.isShowing());
        // The remaining titles are each followed by a space, giving "Terms Privacy " with a
        // trailing space.
        assertEquals("Terms Privacy ", dialog.buildProtocolText(protocols).toString());
        // onBackPressed leaves the dialog showing, so the back key does not cancel it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void thePhoneInputDialogDismissesOnlyForAnElevenDigitNumber() {
        final Object[] seen = new Object[2];
        // The confirm listener reads two tags from the clicked view: tag_first holds whether the
        // number was accepted, and tag_second holds the number.
        View.OnClickListener confirm = v -> {
            seen[0] = v.getTag(AppResources.IdRes2.tag_first);
            seen[1] = v.getTag(AppResources.IdRes2.tag_second);
        };
        PhoneNumberInputDialog dialog = (PhoneNumberInputDialog) PrivacyDialogFactory.createSimpleDialog(activity(), confirm, null);
        assertTrue(dialog.isShowing());
        View confirmView = dialog.findViewById(AppResources.IdRes2.confirm);

        // A 7-digit number sets tag_first to false, keeps the dialog open and makes the hint view
        // visible.
        dialog.setNumber("1380000");
        confirmView.performClick();
        assertEquals(Boolean.FALSE, seen[0]);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(AppResources.IdRes2.hint).getVisibility());

        // An 11-digit number sets tag_first to true, passes the digits in tag_second and dismisses
        // the dialog.
        dialog.setNumber("13800000000");
        confirmView.performClick();
        assertEquals(Boolean.TRUE, seen[0]);
        assertEquals("13800000000", seen[1]);
        assertFalse(dialog.isShowing());
    }
}
