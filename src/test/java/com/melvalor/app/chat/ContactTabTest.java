/*
 * Tests the contact-exchange tab against the test server's shared state. openTab switches
 * MainContentActivity to that function and waits for a bound first row. askFirstContact then taps
 * that row's first icon and the "get contact" button in the bubble fragment tagged
 * "Dialog_Member_Contact". Each test seeds users, requests or limits under a lock on sServer.state
 * before signing in and reads results back under the same lock. The two tests that change shared
 * limits or contacts set them back at the end.
 */
package com.melvalor.app.chat;

import android.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.contactInfo.ContactInfoAdapter;
import com.melvalor.app.content.activity.contactInfo.ContactInfoFragment;
import com.melvalor.app.content.activity.memberprofile.MemberProfileActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.activity.search.SearchMemberActivity;
import com.melvalor.app.content.activity.sms.SmsBasicActivity;
import com.melvalor.app.content.module.Member;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The contact-exchange tab: members who share contacts, asking for one through the bubble, and the server's answers. */
public class ContactTabTest extends AppTestBase {

    /**
     * Polls for up to 10000 ms until the adapter exists, has at least one item and row 0 is bound.
     * The poll's result is not checked here, so callers rely on their own row lookups.
     */
    private RecyclerView openTab(MainContentActivity main) {
        main.changeFunction(MainContentActivity.Function_Type_ContactExchange);
        RecyclerView rows = ChatSteps.list(ChatSteps.fragment(main, ContactInfoFragment.class));
        phone.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0 && ChatSteps.row(rows, 0) != null, 10000);
        return rows;
    }

    /** Taps the row's first contact icon (Amy's whatsApp) and "get contact" in the bubble that opens. */
    private void askFirstContact(MainContentActivity main, RecyclerView rows) {
        // Child 0 of the container is the whatsApp icon and child 1 is line, as the other tests'
        // assertions show.
        ViewGroup icons = ChatSteps.row(rows, 0).findViewById(R.id.contactInfoContainer);
        icons.getChildAt(0).findViewById(R.id.ivContactIcon).performClick();
        // Gives the bubble dialog 300 ms to be added before it is looked up by its tag.
        phone.step(300);
        DialogFragment bubble = (DialogFragment) main.getFragmentManager().findFragmentByTag("Dialog_Member_Contact");
        assertTrue(Phone.findText(bubble.getView(), "********") == null); // the preview is blurred, not shown as sent
        bubble.getView().findViewById(R.id.btn_getContact).performClick();
    }

    /**
     * Creates a male member and gives him a phone contact under the state's lock. Ugo, who has no
     * such contact, is sent to SMS verification instead, so this contact is what lets the request
     * reach Amy.
     */
    private State.User tom(String name) {
        State.User tom = member(name, "male");
        synchronized (sServer.state) { tom.contact.put("phone", "61234567"); }
        return tom;
    }

    @Test
    public void askingForAContactSendsTheRequestAndDimsTheIcon() {
        State st = sServer.state;
        // Amy comes from the seeded users rather than member(), and openTab's first row is
        // expected to be her.
        State.User tom = tom("Tom"), amy = st.userByName("Amy");
        MainContentActivity main = startSignedIn(tom);
        RecyclerView rows = openTab(main);
        Member first = ((ContactInfoAdapter) rows.getAdapter()).mDataset.get(0);
        assertEquals("Amy", first.mName);
        String texts = Phone.visibleTexts(ChatSteps.row(rows, 0)).toString();
        assertTrue(texts, texts.contains("Amy") && !texts.contains("Type1")); // no debug text on the row
        ViewGroup icons = ChatSteps.row(rows, 0).findViewById(R.id.contactInfoContainer);
        assertTrue(icons.getChildAt(1).findViewById(R.id.ivContactIcon).hasOnClickListeners()); // line, not asked yet

        askFirstContact(main, rows);
        // The server's answer shows as a popup naming Amy. Tapping OK dismisses it before the
        // state is inspected.
        assertTrue(phone.runUntil(() -> Phone.popup() != null && Phone.findText(Phone.popup(), "Your request was sent to Amy.") != null, 10000));
        phone.tap("OK");
        synchronized (st) {
            // The newest request sits at the end of the list, so it is the one this tap created.
            State.ContactRequest c = st.contactRequests.get(st.contactRequests.size() - 1);
            assertEquals(tom.pkey, c.from);
            assertEquals(amy.pkey, c.to);
            assertEquals("whatsApp", c.type);
        }
        // The row's Member is updated in place to "2". The profile test shows "2" for an
        // unanswered request, "1" for a shared contact and "3" for a declined one.
        assertEquals("2", first.mWhatsApp);
        icons = ChatSteps.row(rows, 0).findViewById(R.id.contactInfoContainer);
        // Once asked, the whatsApp icon loses its click listener so it can't be asked twice, while
        // the line icon keeps its listener.
        assertFalse(icons.getChildAt(0).findViewById(R.id.ivContactIcon).hasOnClickListeners());
        assertTrue(icons.getChildAt(1).findViewById(R.id.ivContactIcon).hasOnClickListeners());
    }

    @Test
    public void theProfileShowsAndHandsBackAmysAnswers() {
        State st = sServer.state;
        // Reuses tom() for the shared phone, under the name Xan.
        State.User tom = tom("Xan"), amy = st.userByName("Amy");
        State.ContactRequest whatsApp = new State.ContactRequest(), line = new State.ContactRequest();
        synchronized (st) {
            // Both requests get the same sender, receiver and date. Their status is left unset,
            // which the tab shows as "2" for line below.
            for (State.ContactRequest c : new State.ContactRequest[]{whatsApp, line}) {
                c.pkey = st.id(); c.from = tom.pkey; c.to = amy.pkey; c.date = State.now();
                st.contactRequests.add(c);
            }
            whatsApp.type = "whatsApp"; line.type = "line";
        }
        MainContentActivity main = startSignedIn(tom);
        RecyclerView rows = openTab(main);
        Member first = ((ContactInfoAdapter) rows.getAdapter()).mDataset.get(0);
        assertEquals("2", first.mLine);
        // The answers change only after the tab has loaded, so only the profile opened next can
        // pick them up.
        synchronized (st) { line.status = "1"; whatsApp.status = "3"; } // Amy shares line and declines whatsApp

        ChatSteps.row(rows, 0).performClick();
        MemberProfileActivity profile = phone.waitFor(MemberProfileActivity.class, 10000);
        ViewGroup icons = profile.findViewById(R.id.contactInfoContainer);
        // The indicator on child 0, the whatsApp icon, becomes visible once the profile has loaded
        // the declined status.
        assertTrue(phone.runUntil(() -> icons.getChildAt(0).findViewById(R.id.ivContactIndicator).getVisibility() == View.VISIBLE, 10000)); // whatsApp declined
        icons.getChildAt(1).findViewById(R.id.ivContactIcon).performClick();
        phone.step(300);
        DialogFragment bubble = (DialogFragment) profile.getFragmentManager().findFragmentByTag("Dialog_Member_Contact");
        assertEquals("amy.line", ((TextView) bubble.getView().findViewById(R.id.txt_media_hidden)).getText().toString().trim()); // line shared
        // Goes back through the profile's own onKeyDown so that its back handling runs. That
        // handling returns the new statuses to the tab's Member object without reloading the list.
        profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        phone.waitFor(MainContentActivity.class, 10000);
        assertEquals("3", first.mWhatsApp);
        assertEquals("1", first.mLine);
    }

    @Test
    public void withoutOwnContactsTheServerSendsToSmsVerification() {
        // A new member with no contact of his own asks. The server's answer opens SmsBasicActivity
        // with function "VerifyPhone".
        MainContentActivity main = startSignedIn(member("Ugo", "male"));
        askFirstContact(main, openTab(main));
        SmsBasicActivity sms = phone.waitFor(SmsBasicActivity.class, 10000);
        assertEquals("VerifyPhone", sms.getIntent().getStringExtra("function"));
    }

    @Test
    public void overTheDailyRequestsTheServerSendsToThePlans() {
        // With zero free requests per day the first ask is already over the limit, and the popup
        // quotes that 0.
        synchronized (sServer.state) { sServer.state.freeContactRequestsPerDay = 0; }
        MainContentActivity main = startSignedIn(tom("Vic"));
        askFirstContact(main, openTab(main));
        assertTrue(phone.runUntil(() -> Phone.popup() != null && Phone.findText(Phone.popup(), "You have asked for 0 contacts today. Become VIP to ask for more.") != null, 10000));
        phone.tap("OK");
        PaymentPlanActivity plans = phone.waitFor(PaymentPlanActivity.class, 10000);
        // The comeFrom extra is 3 on this path, while the chat camera path in ConversationTest
        // uses 5.
        assertEquals(3, plans.getIntent().getIntExtra("comeFrom", 0));
        // Puts the daily limit back to 3 for the tests that follow.
        synchronized (sServer.state) { sServer.state.freeContactRequestsPerDay = 3; }
    }

    @Test
    public void emptyListOffersSearchAgain() {
        State st = sServer.state;
        // Keeps an ordered copy of each user's contact map so the finally block can restore them
        // after clearing.
        java.util.Map<State.User, java.util.Map<String, String>> saved = new java.util.HashMap<>();
        synchronized (st) {
            // Nobody shares contact details for now.
            for (State.User u : st.users.values()) { saved.put(u, new java.util.LinkedHashMap<>(u.contact)); u.contact.clear(); }
        }
        try {
            MainContentActivity main = startSignedIn(member("Wes", "male"));
            main.changeFunction(MainContentActivity.Function_Type_ContactExchange);
            View view = ChatSteps.fragment(main, ContactInfoFragment.class).getView();
            // With no one sharing, the fragment shows viewEmpty, and its search-again button opens
            // SearchMemberActivity.
            assertTrue(phone.runUntil(() -> view.findViewById(R.id.viewEmpty).getVisibility() == View.VISIBLE, 10000));
            assertTrue(ChatSteps.shows(view, "Nobody in your search shares contact details yet. Try another search."));
            view.findViewById(R.id.btnSearchAgain).performClick();
            phone.waitFor(SearchMemberActivity.class, 10000);
        } finally {
            // Runs in finally, so each user's contacts are put back even when an assertion above
            // fails.
            synchronized (st) { for (java.util.Map.Entry<State.User, java.util.Map<String, String>> e : saved.entrySet()) e.getKey().contact.putAll(e.getValue()); }
        }
    }
}
