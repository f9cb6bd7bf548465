/*
 * Signs Amy in, opens About us as the drawer entry at position 7, and checks the two contact
 * e-mails. It then opens the terms and goes back up to About us.
 */
package com.melvalor.app.account;

import android.widget.ListView;
import android.widget.TextView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.main.AboutUsActivity;
import com.melvalor.app.content.activity.main.TermsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** About us from the side menu shows the server's contact e-mails, and its terms link opens the terms. */
public class InfoScreensTest extends AppTestBase {

    @Test
    public void aboutUsShowsTheContactEmailsAndOpensTheTerms() {
        MainContentActivity main = startSignedIn(member("Amy", "female"));
        ((ListView) main.findViewById(R.id.lvDrawer)).performItemClick(null, 7, 7);
        AboutUsActivity about = waitFor(AboutUsActivity.class);
        // This gives the screen time to fill in the e-mails before the text views are read.
        phone.step(300);
        assertEquals("admin@example.com", ((TextView) about.findViewById(R.id.tvEmail)).getText().toString());
        assertEquals("support@example.com", ((TextView) about.findViewById(R.id.tvEnquiriesEmail)).getText().toString());

        about.findViewById(R.id.tvTerms).performClick();
        TermsActivity terms = waitFor(TermsActivity.class);
        // A menu item with android.R.id.home is passed directly, in place of pressing the
        // toolbar's up arrow.
        terms.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        phone.step(300);
        waitFor(AboutUsActivity.class);
    }
}
