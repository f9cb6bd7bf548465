/*
 * Drives the member search screen against the test server's state. The first test signs in and
 * opens search from the main toolbar. It shows that a VIP-level row leads to the payment plans,
 * then sets a location and an age range and completes. It checks the server's check call, the
 * saved preference and the filtered grid, and that reset clears the rows. The second test seeds 23
 * matching members to show that the grid loads 20 first, fetches the rest when scrolled to the
 * end, and starts again from the first page when search is completed again.
 */
package com.melvalor.app.main;

import android.app.Dialog;
import android.content.Context;
import android.view.Menu;
import android.widget.NumberPicker;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.memberprofile.edit.TypeSelectionActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.activity.search.SearchMemberActivity;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.melvalor.app.main.MainTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Search: criteria rows, a range and a choice, the VIP-only rows, "complete" and the lists, "reset"; more results on scrolling. */
public class SearchTest extends AppTestBase {

    /**
     * Sends the toolbar's search item straight to onOptionsItemSelected rather than tapping a
     * view. It then steps the phone 300 ms so the caller can read the new screen's views.
     */
    private SearchMemberActivity openSearch(MainContentActivity main) {
        Menu menu = ((Toolbar) main.findViewById(R.id.my_toolbar)).getMenu();
        main.onOptionsItemSelected(menu.findItem(R.id.action_search));
        SearchMemberActivity search = phone.waitFor(SearchMemberActivity.class, 10000);
        phone.step(300);
        return search;
    }

    /**
     * Selects by label, not by index: the label's position in the displayed values becomes the
     * picker value. For example, "30" at index k sets value k. This only works while the picker's
     * minimum value is 0. A label missing from the list gives index -1.
     */
    private static void pick(NumberPicker picker, String value) {
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf(value));
    }

    @Test
    public void criteriaCompleteFilterListsAndReset() {
        State st = sServer.state;
        State.User me = withPhoto(st, member("Sam", "male"));
        MainContentActivity main = startSignedIn(me);
        showYesNoGrid(phone, main);
        // Bella must be in the grid before any criteria are set, so her absence after "complete"
        // shows that the criteria took effect.
        assertTrue(phone.runUntil(() -> find(main.getWindow().getDecorView(), "Bella") != null, 15000));

        SearchMemberActivity search = openSearch(main);
        // The tap on the height row below depends on the answer to this search-right check, so the
        // test waits for the call first.
        assertTrue(phone.runUntil(() -> sServer.calls.contains("/api/YesNo/CheckSearchRight"), 10000));
        phone.step(300);
        // A VIP-level row without the search right leads to the payment plans.
        assertTrue(clickText(search.getWindow().getDecorView(), search.getString(R.string.profile_height)));
        // Finishing the plans screen without buying returns to search with the member still
        // lacking the search right.
        phone.waitFor(PaymentPlanActivity.class, 10000).finish();
        phone.waitFor(SearchMemberActivity.class, 10000);

        // Location through TypeSelectionActivity: Hong Kong Island only.
        assertTrue(clickText(search.getWindow().getDecorView(), search.getString(R.string.profile_location)));
        TypeSelectionActivity types = phone.waitFor(TypeSelectionActivity.class, 10000);
        assertTrue(clickText(types.getWindow().getDecorView(), "Hong Kong Island"));
        Menu typeMenu = ((Toolbar) types.findViewById(R.id.toolbar)).getMenu();
        // The save item is sent to the activity's menu handler, which returns the chosen area to
        // the search form.
        types.onOptionsItemSelected(typeMenu.findItem(R.id.action_save));
        phone.waitFor(SearchMemberActivity.class, 10000);
        phone.step(200);
        assertNotNull(find(search.getWindow().getDecorView(), "Hong Kong Island"));

        // Age range through NumberPickerDialog: 30 to 40.
        assertTrue(clickText(search.getWindow().getDecorView(), search.getString(R.string.profile_age)));
        phone.step(200);
        // The age row opens a plain dialog, not a screen, so it is taken from Robolectric's latest
        // dialog instead of waited for.
        Dialog picker = ShadowDialog.getLatestDialog();
        pick(picker.findViewById(R.id.minNumPicker), "30");
        pick(picker.findViewById(R.id.maxNumPicker), "40");
        // Confirming writes both pickers, 30 and 40, back to the age row.
        picker.findViewById(R.id.btnAlertConfirm).performClick();
        phone.step(200);

        // Complete: checked by the server, saved, and the lists follow the criteria.
        Fragment form = search.getSupportFragmentManager().getFragments().get(0);
        Menu menu = ((Toolbar) search.findViewById(R.id.toolbar)).getMenu();
        form.onOptionsItemSelected(menu.findItem(R.id.action_complete));
        phone.waitFor(MainContentActivity.class, 10000);
        assertTrue(sServer.calls.contains("/api/YesNo/CheckAdvanceSearchValue"));
        // Completing saves Hong Kong Island as "hk" under "YesNoSearch_location". With the empty
        // default, a missing key fails the assertion.
        assertEquals("hk", main.getSharedPreferences("melvaLor", Context.MODE_PRIVATE).getString("YesNoSearch_location", ""));
        // Polls until the grid has reloaded: Bella must drop out while Amy and Fiona appear. Diana
        // is then checked to be filtered out as well.
        assertTrue("grid follows the criteria", phone.runUntil(() -> find(main.getWindow().getDecorView(), "Bella") == null
                && find(main.getWindow().getDecorView(), "Amy") != null && find(main.getWindow().getDecorView(), "Fiona") != null, 15000));
        assertFalse(find(main.getWindow().getDecorView(), "Diana") != null);

        // Reset clears the rows on screen.
        SearchMemberActivity again = openSearch(main);
        // The saved criteria are back on the form when search opens again.
        assertNotNull(find(again.getWindow().getDecorView(), "Hong Kong Island"));
        Fragment form2 = again.getSupportFragmentManager().getFragments().get(0);
        form2.onOptionsItemSelected(((Toolbar) again.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_reset));
        phone.step(200);
        // Reset removes the location from the rows on screen.
        assertNull(find(again.getWindow().getDecorView(), "Hong Kong Island"));
    }

    @Test
    public void scrollingToTheEndShowsEveryMatch() {
        State st = sServer.state;
        State.User me = member("Zoe", "female");
        // Blocking every male already in the state keeps them out of Zoe's results, so only the 23
        // men added below can match.
        synchronized (st) { for (State.User u : st.users.values()) if (u.gender.equals("male")) me.blocked.add(u.pkey); } // the men already there don't match
        // %02d gives "Man 01" to "Man 23".
        for (int i = 1; i <= 23; i++) withPhoto(st, member(String.format("Man %02d", i), "male")); // 23 who do
        MainContentActivity main = startSignedIn(me);
        showYesNoGrid(phone, main);
        assertTrue(phone.runUntil(() -> browseRow(main, "Man 01") != null, 15000));
        // The grid is taken as the parent of Man 01's row.
        RecyclerView grid = (RecyclerView) browseRow(main, "Man 01").getParent();
        // The first page holds 20 of the 23 matches.
        assertEquals(20, grid.getAdapter().getItemCount());
        // Scrolling to position 19, the last loaded item, makes the grid ask for the next page: 20
        // + 3 = 23.
        grid.scrollToPosition(19);
        assertTrue("all 23 shown", phone.runUntil(() -> grid.getAdapter().getItemCount() == 23, 15000));

        // Done again with the same criteria starts the list again from the first match.
        int asked = count("/api/YesNo/Listing");
        SearchMemberActivity search = openSearch(main);
        search.getSupportFragmentManager().getFragments().get(0).onOptionsItemSelected(((Toolbar) search.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_complete));
        phone.waitFor(MainContentActivity.class, 10000);
        // A new Listing call plus a count back at 20, instead of 23, shows the list restarted from
        // the first match.
        assertTrue("the matches show again", phone.runUntil(() -> count("/api/YesNo/Listing") > asked
                && grid.getAdapter().getItemCount() == 20, 15000));
    }
}
