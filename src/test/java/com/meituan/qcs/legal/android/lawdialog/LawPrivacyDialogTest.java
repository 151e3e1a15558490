/*
 * Shows a LawPrivacyDialog with an empty body text and four link entries, including a null and one
 * with an empty title. It checks which links are rendered and that the confirm button reaches its
 * listener. It also checks that dismissing drops both listeners.
 */
package com.meituan.qcs.legal.android.lawdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.client.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LawPrivacyDialogTest {

    @Test
    public void showsTheUsableLinksAndForwardsAgreeUntilDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Of the four entries only A and B have both a title and a url, so the protocols text is
        // expected to be "A B ", each title followed by a space.
        List<LawPrivacyDialog.ProtocolLink> links = Arrays.asList(
                new LawPrivacyDialog.ProtocolLink("A", "https://a.example/"),
                null,
                new LawPrivacyDialog.ProtocolLink("", "https://b.example/"),
                new LawPrivacyDialog.ProtocolLink("B", "https://c.example/"));
        LawPrivacyDialog dialog = new LawPrivacyDialog(activity, "", links);
        final List<String> clicks = new ArrayList<>();
        dialog.setConfirmListener(v -> clicks.add("agree"))
                .setCancelListener(v -> clicks.add("disagree"));
        dialog.show();

        TextView body = (TextView) dialog.findViewById(R.id.body);
        TextView protocols = (TextView) dialog.findViewById(R.id.protocols);
        // An empty text hides the body; links without a title or url are left out.
        assertEquals(View.GONE, body.getVisibility());
        assertEquals("A B ", protocols.getText().toString());

        dialog.confirmButton.performClick();
        assertEquals(Collections.singletonList("agree"), clicks);

        dialog.dismiss();
        // Dismiss is expected to null both listeners, so the dialog holds no reference to the
        // lambdas or the list they capture.
        assertNull(dialog.confirmListener);
        assertNull(dialog.cancelListener);
    }
}
