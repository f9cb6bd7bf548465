/*
 * Opens another member's profile from the yes/no grid and takes it through details, like, chat,
 * report and unblock, checking the server's state after each. In between it reaches a second
 * member's profile through a chat notification and likes her there. This checks that a like on one
 * profile leaves the icon of another open profile unchanged. Server facts are read under the
 * state's lock, since the server answers on other threads. The steps must run in order: the report
 * blocks Amy, and that is what turns the second menu option into an unblock.
 */
package com.melvalor.app.main;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.chat.ChatRecommendActivity;
import com.melvalor.app.content.activity.memberprofile.MemberProfileActivity;
import com.melvalor.app.content.activity.memberprofile.edit.TypeSelectionActivity;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.melvalor.app.main.MainTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another member's profile, opened from the yes/no grid: details, like, chat, report, unblock. */
public class MemberProfileTest extends AppTestBase {

    /**
     * Only shown views count, since find skips any view that is not shown, along with everything
     * under it.
     */
    private boolean shows(String part) { return find(phone.top().getWindow().getDecorView(), part) != null; }

    @Test
    public void profileLikeChatReportAndUnblock() {
        State st = sServer.state;
        State.User me = withPhoto(st, member("Max", "male"));
        State.User amy = st.userByName("Amy");
        MainContentActivity main = startSignedIn(me);
        showYesNoGrid(phone, main);
        // The grid fills from the server. clickText then taps the nearest clickable ancestor of
        // Amy's name.
        assertTrue(phone.runUntil(() -> shows("Amy"), 15000));
        assertTrue(clickText(main.getWindow().getDecorView(), "Amy"));
        MemberProfileActivity profile = phone.waitFor(MemberProfileActivity.class, 10000);
        // Details and the latest blog from /api/Member/GetProfile.
        String blog = st.seed.optJSONArray("members").optJSONObject(0).optString("blog");
        // Only the first ten characters of the first seeded member's blog are matched, so the
        // check holds whether the blog is shown whole or cut. On a timeout, the message lists the
        // shown texts and the server calls.
        assertTrue("blog shown: " + Phone.visibleTexts(profile.getWindow().getDecorView()) + sServer.calls, phone.runUntil(() -> shows(blog.substring(0, 10)), 15000));
        // Opening the profile must itself write a browse record with this member as viewer and Amy
        // as viewed.
        synchronized (st) { assertTrue(st.browses.stream().anyMatch(b -> b.viewer.equals(me.pkey) && b.viewed.equals(amy.pkey))); }

        // A like on Zoe's profile (she has no photo), reached through her chat push, leaves Amy's like icon alone.
        State.User zoe = member("Zoe", "female");
        // The message is on the server before the push, so the chat that the notification opens
        // already holds it.
        message(st, zoe, me, "Hi Max");
        push(zoe, "Hi Max");
        phone.step(300);
        phone.tap("Hi Max");
        ChatDetailActivity zoeChat = phone.waitFor(ChatDetailActivity.class, 10000);
        zoeChat.findViewById(R.id.toolbar_profile_photo).performClick();
        MemberProfileActivity zoeProfile = phone.waitFor(MemberProfileActivity.class, 10000);
        zoeProfile.findViewById(R.id.iv_like).performClick();
        assertTrue(phone.runUntil(() -> { synchronized (st) { return st.yes(me.pkey, zoe.pkey); } }, 15000));
        // The extra step gives any update to Amy's still-open profile time to land before her icon
        // is checked.
        phone.step(500);
        // Amy's icon must still be the unselected drawable, compared by the resource id it was
        // created from.
        assertEquals(R.drawable.ic_like_white, shadowOf(((ImageView) profile.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
        // A key other than Back (volume) leaves the profile open.
        zoeProfile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // A volume key must not close the profile the way Back would.
        assertFalse(zoeProfile.isFinishing());
        zoeProfile.finish();
        zoeChat.finish();
        // Closing both screens must bring back the exact profile instance that was opened from the
        // grid.
        assertTrue(phone.runUntil(() -> phone.top() == profile, 5000));

        // Like: YesNoHelper -> /api/YesNo/ClickYesNo.
        profile.findViewById(R.id.iv_like).performClick();
        // The like must reach the server as a yes from this member to Amy.
        assertTrue("liked on the server", phone.runUntil(() -> { synchronized (st) { return st.yes(me.pkey, amy.pkey); } }, 15000));
        // She had said yes to me: the match popup shows.
        phone.waitFor(ChatRecommendActivity.class, 15000).finish();

        // Chat opens the chat with her.
        phone.runUntil(() -> phone.top() == profile, 5000);
        // Once the match popup is closed, Amy's icon must have switched to the selected drawable.
        assertEquals(R.drawable.ic_like_white_selected, shadowOf(((ImageView) profile.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
        profile.findViewById(R.id.iv_chat).performClick();
        ChatDetailActivity chat = phone.waitFor(ChatDetailActivity.class, 10000);
        assertEquals(amy.randomKey, chat.getIntent().getStringExtra("randomKey"));
        chat.finish();
        phone.waitFor(MemberProfileActivity.class, 10000);

        // Report: a reason from TypeSelectionActivity -> /api/ReportUser/Add; she is reported and blocked.
        Menu menu = ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu();
        // The options item opens a list dialog: item 0 reports, and item 1 is checked further on
        // as the unblock.
        profile.onOptionsItemSelected(menu.findItem(R.id.action_options));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        TypeSelectionActivity reasons = phone.waitFor(TypeSelectionActivity.class, 10000);
        phone.step(200);
        // clickText climbs from the reason's text to its clickable row, and that pick returns to
        // the profile.
        assertTrue(clickText(reasons.getWindow().getDecorView(), "Fake profile"));
        phone.waitFor(MemberProfileActivity.class, 10000);
        // The confirmation text names the member who was reported.
        assertTrue("reported", phone.runUntil(() -> Phone.popup() != null && Phone.findText(Phone.popup(), "Thank you. Amy is reported and blocked.") != null, 15000));
        synchronized (st) {
            assertTrue(me.blocked.contains(amy.pkey));
            // The picked reason, "Fake profile", is stored on the server as the code "1", not as
            // its text.
            assertEquals("1", st.records("report").get(0).data.get("reason"));
        }
        // Confirming closes the popup before the options menu is opened again.
        phone.tap(profile.getString(R.string.general_confirm));

        // Unblock: the second option now unblocks, after a confirmation -> /api/ReportUser/Remove.
        profile.onOptionsItemSelected(menu.findItem(R.id.action_options));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        phone.step(200);
        // Picking unblock only asks for confirmation; the block is lifted only after this second
        // confirm.
        phone.tap(profile.getString(R.string.general_confirm));
        // The block must be gone from the member's list on the server.
        assertTrue("unblocked", phone.runUntil(() -> { synchronized (st) { return !me.blocked.contains(amy.pkey); } }, 15000));
    }
}
