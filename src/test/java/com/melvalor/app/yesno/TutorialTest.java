/*
 * Checks that a sign-up flag in the "melvaLor" shared preferences makes the yes/no tab open
 * TutorialActivity, that swiping its cards until none is left shows the "next" button in place of
 * the yes/no buttons, and that after "next" a second visit to the tab stays on
 * MainContentActivity.
 */
package com.melvalor.app.yesno;

import android.content.Context;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.tutorial.TutorialActivity;
import com.melvalor.app.tindercard.SwipeFlingAdapterView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.melvalor.app.main.MainTestSupport.*;
import static com.melvalor.app.yesno.YesNoSupport.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Right after sign-up the yes/no tab shows the tutorial once; its cards swipe through to the "next" button. */
public class TutorialTest extends AppTestBase {

    @Test
    public void firstDeckAfterSignUpShowsTheTutorialOnce() {
        // What sign-up leaves: MainContentActivity opened with "signup" stores "isSingup".
        RuntimeEnvironment.getApplication().getSharedPreferences("melvaLor", Context.MODE_PRIVATE).edit().putBoolean("isSingup", true).commit();
        // Started after the preference is committed, so the activity sees the flag when it starts.
        MainContentActivity main = startSignedIn(member("Tom", "male"));
        tab(main.mBottomNavigation, MainContentActivity.Function_Type_YesNo).performClick();
        TutorialActivity tutorial = phone.waitFor(TutorialActivity.class, 10000);

        SwipeFlingAdapterView deck = tutorial.findViewById(R.id.frame);
        assertTrue(phone.runUntil(() -> !topCard(deck).isEmpty(), 5000));
        // Swipes right and left by turns until getSelectedView gives no card (topCard returns "");
        // the 500 ms step lets each fling finish before the next card is read.
        for (boolean right = true; !topCard(deck).isEmpty(); right = !right) {
            swipe(deck, right);
            phone.step(500);
        }
        assertTrue(phone.runUntil(() -> tutorial.findViewById(R.id.flNext).isShown(), 5000));
        // When the cards have run out, the yes/no buttons are hidden and only the "next" button is
        // left.
        assertFalse(tutorial.findViewById(R.id.llButtonYesNo).isShown());
        tutorial.findViewById(R.id.flNext).performClick();
        phone.waitFor(MainContentActivity.class, 10000);

        // Once only.
        tab(main.mBottomNavigation, MainContentActivity.Function_Type_ContactExchange).performClick();
        tab(main.mBottomNavigation, MainContentActivity.Function_Type_YesNo).performClick();
        phone.step(1000);
        assertTrue(phone.top() == main);
    }
}
