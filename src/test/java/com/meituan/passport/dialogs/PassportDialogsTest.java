/*
 * Shows four dialog fragments in a bare AppCompatActivity and checks what their buttons do. Each
 * test shows a dialog, idles the main looper so the show transaction commits, clicks a button,
 * then checks the listener or subscriber and whether the fragment is still registered under its
 * tag. Dialogs with their own layout are searched through getView. The others are searched by
 * visible text from the dialog window's decor view using findByText.
 */
package com.meituan.passport.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.passport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class PassportDialogsTest {

    /**
     * Fragment show and dismiss are posted to the main looper; until it is idled,
     * findFragmentByTag still sees the old state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first TextView whose text equals the given string, or null
     * if there is none. Children are visited in order, so of two matches the earlier one wins.
     * contentEquals compares any CharSequence, so styled text matches too.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void singleButtonDialogShowsItsTextsAndTheMiddleButtonRunsItsListenerThenCloses() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        SingleButtonDialog dialog = SingleButtonDialog.Builder.create()
                .setTopText("top")
                .setMiddleText("middle")
                .setMiddleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.add("middle");
                    }
                })
                .build();
        dialog.show(activity.getSupportFragmentManager(), "single");
        idle();

        View view = dialog.getView();
        assertEquals("top", ((TextView) view.findViewById(R.id.txt_single_button_dialog_top)).getText().toString());
        // The top text only calls its listener (none here) and leaves the dialog open.
        view.findViewById(R.id.txt_single_button_dialog_top).performClick();
        idle();
        // The fragment is still registered under its tag, so the top-text click did not dismiss
        // it.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("single"));

        // The middle button runs its listener and dismisses the dialog, so after idling the tag no
        // longer resolves.
        view.findViewById(R.id.btn_single_button_dialog_middle).performClick();
        idle();
        assertEquals(1, clicks.size());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("single"));
    }

    @Test
    public void passwordRetrieveDialogHandsTheChoiceToItsListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<String> choices = new ArrayList<>();
        // setListener returns the dialog, so it chains straight off the constructor.
        LoginPasswordRetrieve dialog = new LoginPasswordRetrieve().setListener(new LoginPasswordRetrieve.Listener() {
            @Override
            public void onDynamicLogin() {
                choices.add("dynamic");
            }

            @Override
            public void onRetrievePassword() {
                choices.add("retrieve");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "retrieve");
        idle();

        // This dialog's choices are found by label in its window, not by id.
        View root = dialog.getDialog().getWindow().getDecorView();
        findByText(root, activity.getString(R.string.passport_retrieve_password)).performClick();
        idle();
        assertEquals(1, choices.size());
        assertEquals("retrieve", choices.get(0));
        // Making a choice also dismisses the dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("retrieve"));
    }

    @Test
    public void boundPhoneErrorDialogReportsTheAnswerAndClosesOnAnotherPhone() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<Integer> answers = new ArrayList<>();
        // A one-element array, because the anonymous subscriber may only capture effectively final
        // locals but must still set the flag.
        final boolean[] completed = new boolean[1];
        // The dialog is shown under the tag binded, where it is looked up below; answers arrive
        // through the returned stream.
        UserPhoneBindedErrorFragment.showDialog("bound elsewhere", activity).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                completed[0] = true;
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer answer) {
                answers.add(answer);
            }
        });
        idle();
        UserPhoneBindedErrorFragment fragment = (UserPhoneBindedErrorFragment) activity.getSupportFragmentManager().findFragmentByTag("binded");
        View root = fragment.getDialog().getWindow().getDecorView();
        assertNotNull(findByText(root, "bound elsewhere"));

        // The never-registered choice emits 1 and leaves the stream open.
        findByText(root, activity.getString(R.string.passport_bind_never_register)).performClick();
        idle();
        assertEquals(1, answers.size());
        assertEquals(Integer.valueOf(1), answers.get(0));
        assertFalse(completed[0]);

        // Choosing another phone ends the answers without a value.
        UserPhoneBindedErrorFragment.showDialog("bound elsewhere", activity).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                completed[0] = true;
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Integer answer) {
                answers.add(answer);
            }
        });
        idle();
        // Looked up again because a new fragment was shown under the same tag.
        fragment = (UserPhoneBindedErrorFragment) activity.getSupportFragmentManager().findFragmentByTag("binded");
        root = fragment.getDialog().getWindow().getDecorView();
        findByText(root, activity.getString(R.string.passport_bind_another_phone)).performClick();
        idle();
        assertTrue(completed[0]);
        // Still one answer, so the other-phone choice added no value.
        assertEquals(1, answers.size());
    }

    @Test
    public void elderPrivacyDialogDrawsTheExpectedChoiceInTheMainColorAndHandsOnTheChoice() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        // Setting the expected choice to AGREE draws agree in passport_theme_color and reject in
        // the secondary text color, as asserted below.
        ElderPrivacyAgreementDialog dialog = ElderPrivacyAgreementDialog.Builder.create()
                .setMessage("terms")
                .setExpect(ElderPrivacyAgreementDialog.Expect.AGREE)
                .setAgreeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.add("agree");
                    }
                })
                .build();
        dialog.show(activity.getSupportFragmentManager(), "elder");
        idle();

        View view = dialog.getView();
        TextView agree = view.findViewById(R.id.passport_privacy_agreement_agree);
        TextView reject = view.findViewById(R.id.passport_privacy_agreement_reject);
        assertEquals("terms", ((TextView) view.findViewById(R.id.passport_privacy_agreement_message)).getText().toString());
        assertEquals(activity.getString(R.string.passport_elder_agree), agree.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.passport_theme_color), agree.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.passport_secondary_text_color), reject.getCurrentTextColor());

        agree.performClick();
        idle();
        assertEquals(1, clicks.size());
        // Agree runs its listener and dismisses the dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("elder"));
    }
}
