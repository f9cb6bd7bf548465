/*
 * Tests writing a blog from one's own profile. Bea, who has no photo, is refused the right to
 * write. A photo added to the server state lifts that refusal, an empty save shows the server's
 * message, and a real save returns to the profile with the text. Saving is triggered by calling
 * onOptionsItemSelected with the toolbar's save item. The test then checks the toast, the stored
 * Blog and the getLatestBlog call.
 */
package com.melvalor.app.content;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.BlogAddActivity;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The own profile's blog: no right without a photo, then the editor: an empty save shows the server's refusal, a save shows on the profile. */
public class BlogTest extends AppTestBase {

    @Test
    public void writeBlogShowsOnProfile() {
        State.User user = member("Bea", "female");
        SideMenu.tap(startSignedIn(user), "Edit profile");
        SelfProfileActivity profile = waitFor(SelfProfileActivity.class);
        TextView tvBlog = profile.findViewById(R.id.tvBlog);
        // Waits until GetProfile has been called and the blog field is shown, then gives the
        // layout 300 ms more.
        assertTrue(phone.runUntil(() -> sServer.calls.contains("/api/Member/GetProfile") && tvBlog.isShown(), 10000));
        phone.step(300);

        tvBlog.performClick(); // no photo yet: the stand-in refuses the right to write
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 10000));
        assertTrue(Phone.visibleTexts(Phone.popup()).contains("Upload a photo before you write a blog."));
        phone.tap("OK");
        // After OK the profile is still on top, so the editor did not open.
        assertTrue(profile == phone.top());

        synchronized (sServer.state) {
            // Adds a photo at index 0 under the lock so the next tap passes the photo check.
            sServer.state.addPhoto(user, State.png("#E57373"), 0);
        }
        tvBlog.performClick();
        BlogAddActivity add = waitFor(BlogAddActivity.class);
        phone.step(200);
        EditText text = add.findViewById(R.id.txtEdit);
        Toolbar toolbar = add.findViewById(R.id.toolbar);
        // Calls the save handler directly with the toolbar's save item, so the empty text goes to
        // the server.
        add.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_save));
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 10000));
        assertTrue(Phone.visibleTexts(Phone.popup()).contains("Please write something first."));
        phone.tap("OK");

        text.setText("Hiking on Sundays.");
        add.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_save));
        // The save closes the editor, and the profile then shows the new text.
        assertTrue(phone.runUntil(() -> phone.top() == profile && tvBlog.getText().toString().equals("Hiking on Sundays."), 10000));
        assertEquals("Your blog has been posted.", ShadowToast.getTextOfLatestToast());
        synchronized (sServer.state) {
            State.Blog last = sServer.state.blogs.get(sServer.state.blogs.size() - 1);
            assertEquals(user.pkey, last.userPkey);
            assertEquals("Hiking on Sundays.", last.content);
        }
        // The profile fetched the latest blog to show the new entry.
        assertTrue(sServer.calls.contains("/api/Blog/getLatestBlog"));
    }
}
