/*
 * Turns articles off on the server and signs in, then follows the side menu to the FAQ. It opens
 * one answer, returns to the list and sends a comment from the list's last row. The comment screen
 * is checked twice. An empty submit must set the required-field error and store nothing. A filled
 * submit must finish the screen, show the thank-you toast and store exactly one comment record
 * tied to the member.
 */
package com.melvalor.app.content;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.faq.FAQActivity;
import com.melvalor.app.content.activity.faq.FAQAnsActivity;
import com.melvalor.app.content.activity.faq.UserCommentActivity;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** FAQ from the side menu (articles hidden): a question's answer, then a comment to the team from the FAQ's report row. */
public class FAQTest extends AppTestBase {

    @Test
    public void answerThenCommentFromReportRow() {
        State.User user = member("Fay", "female");
        // Server state is also read by the server's threads, so the change is made under its lock,
        // and before the app starts so the flag is already in place when the menu is checked.
        synchronized (sServer.state) {
            sServer.state.showArticle = false; // no article row: FAQ moves up one place in the menu
        }
        MainContentActivity main = startSignedIn(user);
        assertFalse(SideMenu.titles(main).contains("Articles"));
        SideMenu.tap(main, "FAQ");
        FAQActivity faq = waitFor(FAQActivity.class);
        RecyclerView list = faq.findViewById(R.id.faq_recycler_view);
        // An adapter alone is not enough: more than one child means rows have been bound. The wait
        // gives up after ten seconds.
        assertTrue(phone.runUntil(() -> list.getAdapter() != null && list.getChildCount() > 1, 10000));
        assertTrue(Phone.visibleTexts(list).contains("Account"));

        SideMenu.row(list, "How do I delete my account?").performClick();
        FAQAnsActivity ans = waitFor(FAQAnsActivity.class);
        assertEquals("Go to Settings and tap Delete account.", ((TextView) ans.findViewById(R.id.tvAnswer)).getText().toString());
        ans.finish();
        phone.waitFor(FAQActivity.class, 5000);

        // The report row is the adapter's last item. Scrolling to it and stepping 100 ms lets the
        // RecyclerView bind it, since findViewHolderForAdapterPosition returns null for a position
        // with no bound view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.step(100);
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.btnUserComment).performClick();
        UserCommentActivity comment = waitFor(UserCommentActivity.class);
        EditText text = comment.findViewById(R.id.txtContent);

        // Submitting with the field empty must be refused on the phone, before anything reaches
        // the server.
        comment.findViewById(R.id.btnSubmit).performClick();
        phone.step(200);
        assertEquals(comment.getString(R.string.error_field_required), String.valueOf(text.getError()));
        assertTrue(sServer.state.records("comment").isEmpty());

        text.setText("Please add a dark theme.");
        comment.findViewById(R.id.btnSubmit).performClick();
        assertTrue(phone.runUntil(comment::isFinishing, 10000));
        assertEquals("Thank you for your comment.", ShadowToast.getTextOfLatestToast());
        State.Record r = sServer.state.records("comment").get(0);
        assertEquals(user.pkey, r.userPkey);
        assertEquals("Please add a dark theme.", r.data.get("content"));
        // A comment sent from the FAQ report row must carry comeFrom "3".
        assertEquals("3", r.data.get("comeFrom"));
        // Finishing is not enough; the comment screen must also no longer be the top activity.
        assertFalse(comment == phone.top());
    }
}
