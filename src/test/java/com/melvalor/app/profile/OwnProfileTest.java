/*
 * Edits a signed-in member's own profile through its rows, then checks both the server's copy and
 * the screen after the profile is opened again. The private helper choose drives the shared
 * pick-from-list screen. rowsSaveAndShowAgainAfterReload covers list rows, the date picker,
 * contact boxes that save when focus leaves them, and the blog refusal for a member without
 * photos. nameEmailBlogAndPreview covers the name and email editors, the blog editor and the
 * profile preview, for a member who has a photo.
 */
package com.melvalor.app.profile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.BlogAddActivity;
import com.melvalor.app.content.activity.memberprofile.MemberProfileActivity;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.content.activity.memberprofile.edit.ChangeEmailActivity;
import com.melvalor.app.content.activity.memberprofile.edit.ProfileTextEditActivity;
import com.melvalor.app.content.activity.memberprofile.edit.TypeSelectionActivity;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Own profile: rows edit their fields, the server keeps them and a reload shows them again. */
public class OwnProfileTest extends AppTestBase {

    /**
     * Opens a list-type row on the topmost screen, clicks the first entry whose row shows the
     * label, and waits until the own profile is back on top. The label is the shown text, not the
     * stored value, so choosing "Finance" is stored as "finance".
     */
    private void choose(int row, String label) {
        phone.top().findViewById(row).performClick();
        TypeSelectionActivity sel = waitFor(TypeSelectionActivity.class);
        phone.step(200);
        RecyclerView list = sel.findViewById(R.id.type_recycler_view);
        // Laying the list out on a tall 1080 by 4000 area binds its rows as children, so the loop
        // below can search every one of them by its text.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Phone.findText(list.getChildAt(i), label) != null) { list.getChildAt(i).performClick(); break; }
        }
        waitFor(SelfProfileActivity.class);
    }

    @Test
    public void rowsSaveAndShowAgainAfterReload() {
        State.User user = member("Carol", "female");
        synchronized (sServer.state) { // Carol signs in with LINE, so her phone number is hers to edit
            // Collection.remove on the map's values drops one identity that points at her key. She
            // is then reachable only through the LINE:carol identity.
            sServer.state.identities.values().remove(user.pkey);
            sServer.state.identities.put("LINE:carol", user.pkey);
        }
        MainContentActivity main = startSignedIn(user);
        SelfProfileActivity spa = Screens.ownProfile(phone, main);

        choose(R.id.rowOccupation, "Finance");
        phone.runUntil(() -> "finance".equals(user.profile.get("occupation")), 10000);
        choose(R.id.rowHeight, "160 cm");
        phone.runUntil(() -> "160".equals(user.profile.get("height")), 10000);

        spa.findViewById(R.id.rowBirthday).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so (1990, 2, 5) is 5 March and the server keeps
        // "1990-03-05".
        d.updateDate(1990, 2, 5);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.runUntil(() -> "1990-03-05".equals(user.birthday), 10000);

        EditText wa = spa.findViewById(R.id.etWhatsApp);
        wa.requestFocus();
        wa.setText("98765432");
        // The contact boxes save when they lose focus, so moving focus to the LINE box is the step
        // that sends the WhatsApp number.
        spa.findViewById(R.id.etLine).requestFocus();
        phone.runUntil(() -> "98765432".equals(user.contact.get("whatsApp")), 10000);
        EditText phoneBox = spa.findViewById(R.id.etPhone);
        assertTrue(phoneBox.isEnabled());
        phoneBox.requestFocus();
        phoneBox.setText("61234567");
        // The phone box saves the same way: focus moves back to WhatsApp, and only then is the
        // phone number expected on the server.
        wa.requestFocus();
        assertTrue(phone.runUntil(() -> "61234567".equals(user.contact.get("phone")), 10000));

        assertEquals("finance", user.profile.get("occupation"));
        // Closing the profile and opening it again from the topmost activity makes the new screen
        // read every value back from the server instead of keeping the edited views.
        spa.finish();
        phone.step(200);
        SelfProfileActivity again = Screens.ownProfile(phone, phone.top());
        assertEquals("Finance", Screens.text(again, R.id.tvOccupation));
        assertEquals("1990-03-05", Screens.text(again, R.id.tvBirthday));
        assertEquals("98765432", Screens.text(again, R.id.etWhatsApp));

        // without a photo the blog right is refused with the server's message
        again.findViewById(R.id.tvBlog).performClick();
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 10000));
        assertTrue(Phone.visibleTexts(Phone.popup()).contains("Upload a photo before you write a blog."));
    }

    @Test
    public void nameEmailBlogAndPreview() {
        State.User user = member("Dora", "female");
        // Unlike Carol, Dora has a photo, so the blog row below opens the blog editor instead of
        // the server's refusal.
        synchronized (sServer.state) { sServer.state.addPhoto(user, State.png("#E57373"), 0); }
        SelfProfileActivity spa = Screens.ownProfile(phone, startSignedIn(user));

        spa.findViewById(R.id.rowName).performClick();
        ProfileTextEditActivity edit = waitFor(ProfileTextEditActivity.class);
        ((EditText) edit.findViewById(R.id.txtEdit)).setText(" ");
        // A lone space counts as empty, so saving sets the field's error and the editor stays
        // open. Menu clicks are made by calling onOptionsItemSelected with a RoboMenuItem that
        // carries the save id.
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals("Please fill in Name.", String.valueOf(((EditText) edit.findViewById(R.id.txtEdit)).getError()));
        ((EditText) edit.findViewById(R.id.txtEdit)).setText("Dorothy");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        waitFor(SelfProfileActivity.class);
        assertEquals("Dorothy", user.name);
        assertEquals("Dorothy", Screens.text(spa, R.id.tvName));

        spa.findViewById(R.id.rowEmail).performClick();
        ChangeEmailActivity mail = waitFor(ChangeEmailActivity.class);
        ((EditText) mail.findViewById(R.id.email)).setText("dora@example.com");
        mail.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        waitFor(SelfProfileActivity.class);
        assertEquals("dora@example.com", user.email);
        assertEquals("dora@example.com", Screens.text(spa, R.id.tvEmail));

        spa.findViewById(R.id.tvBlog).performClick();
        BlogAddActivity blog = waitFor(BlogAddActivity.class);
        ((EditText) blog.findViewById(R.id.txtEdit)).setText("Hiking on Sundays");
        blog.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        waitFor(SelfProfileActivity.class);
        assertTrue(phone.runUntil(() -> Screens.text(spa, R.id.tvBlog).equals("Hiking on Sundays"), 10000));

        spa.findViewById(R.id.llPreviewProfile).performClick();
        MemberProfileActivity preview = waitFor(MemberProfileActivity.class);
        // The preview shows the blog in its bottom text and the new name at the start of the
        // name-and-age line.
        assertTrue(phone.runUntil(() -> Screens.text(preview, R.id.dialog_bottom).equals("Hiking on Sundays"), 10000));
        assertTrue(Screens.text(preview, R.id.tvNameAndAge).startsWith("Dorothy"));
    }
}
