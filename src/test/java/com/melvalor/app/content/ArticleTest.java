/*
 * Tests the articles screen opened from the side menu. Each category page's list lives in a
 * fragment found by the tag "f" + page. list() and count() return null and -1 while that fragment,
 * view or adapter is not there yet, so waits can poll them safely. Articles and categories are
 * edited directly in the server's seed JSON. swapCategories exchanges the category array and
 * returns the old entries, which the tests put back in finally.
 */
package com.melvalor.app.content;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.article.ArticleActivity;
import com.melvalor.app.content.activity.article.ArticleDetailActivity;
import com.melvalor.app.framework.imageBrowser.ImageBrowserActivity;
import com.melvalor.server.J;

import org.json.JSONArray;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Articles from the side menu: category tabs, load-more, refresh, detail with related articles, image browser, an article gone. */
public class ArticleTest extends AppTestBase {

    private static RecyclerView list(ArticleActivity a, int page) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("f" + page);
        // Looks the fragment up by the tag under which the pager adds each page.
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.article_recycler_view);
    }

    private static int count(ArticleActivity a, int page) {
        RecyclerView l = list(a, page);
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getItemCount();
    }

    @Test
    public void tabsPagingRefreshDetailAndImage() throws Exception {
        synchronized (sServer.state) {
            JSONArray articles = sServer.state.seed.optJSONArray("articles");
            // Twenty-two extra articles in category 1, with pkeys "901" to "9022", push that
            // category past its first page of 20.
            for (int i = 1; i <= 22; i++) articles.put(J.o("pkey", "90" + i, "category", "1", "title", "Tip " + i, "content", "Tip text " + i, "image", sServer.state.photoUrl("article101.png"), "isNew", false));
        }
        SideMenu.tap(startSignedIn(member("Ann", "female")), "Articles");
        ArticleActivity act = waitFor(ArticleActivity.class);
        assertTrue(phone.runUntil(() -> count(act, 0) == 21, 10000)); // 20 and the load-more row
        // tvDesc shows the selected category's description.
        assertEquals("How to make a good first impression", ((TextView) act.findViewById(R.id.tvDesc)).getText().toString());

        list(act, 0).scrollToPosition(20);
        // Scrolling to the load-more row at index 20 fetches the next page, after which 25 rows
        // are expected.
        assertTrue(phone.runUntil(() -> count(act, 0) == 25, 10000));

        ((TabLayout) act.findViewById(R.id.article_tab_layout)).getTabAt(1).select();
        // Category 2 starts with one article, and its description replaces the first one's.
        assertTrue(phone.runUntil(() -> count(act, 1) == 1, 10000));
        assertEquals("Meet people safely", ((TextView) act.findViewById(R.id.tvDesc)).getText().toString());

        synchronized (sServer.state) {
            // A new article, pkey "202", in category 2 is what the refresh below has to bring in.
            sServer.state.seed.optJSONArray("articles").put(J.o("pkey", "202", "category", "2", "title", "Tell a friend", "content", "Say where you go.", "image", sServer.state.photoUrl("article201.png"), "isNew", true));
        }
        phone.step(61000); // the refresh lock (refreshListingDataManually) runs out
        SwipeRefreshLayout sl = (SwipeRefreshLayout) list(act, 1).getParent();
        // Calls the layout's private listener by reflection, which runs the same refresh as a pull
        // gesture without performing one.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(sl)).onRefresh();
        // The refresh adds "Tell a friend", so the category 2 page now has two rows.
        assertTrue(phone.runUntil(() -> count(act, 1) == 2, 10000));

        phone.step(100);
        View card = SideMenu.row(list(act, 1), "Meet in public places");
        assertEquals("Safety", ((TextView) card.findViewById(R.id.tvCategory)).getText().toString()); // the category's name, not its id
        card.performClick();
        ArticleDetailActivity detail = waitFor(ArticleDetailActivity.class);
        TextView title = detail.findViewById(R.id.tvArticleTitle);
        assertTrue(phone.runUntil(() -> title.getText().toString().equals("Meet in public places"), 10000));
        assertEquals("Safety", ((TextView) detail.findViewById(R.id.tvArticleCategory)).getText().toString());
        RecyclerView related = detail.findViewById(R.id.article_detail_related_item_layout);
        phone.step(100);
        // Tapping a related article reloads the same detail screen with that article's title and
        // content.
        Phone.findText(related, "Tell a friend").performClick();
        assertTrue(phone.runUntil(() -> title.getText().toString().equals("Tell a friend"), 10000));
        assertEquals("Say where you go.", ((TextView) detail.findViewById(R.id.tvArticleContent)).getText().toString());

        // The image is touched, which opens the image browser with the article image's URL as the
        // only entry.
        SideMenu.touch(phone, detail.findViewById(R.id.ivArticle));
        ImageBrowserActivity browser = waitFor(ImageBrowserActivity.class);
        ArrayList<String> urls = browser.getIntent().getStringArrayListExtra("photoUrlArrayList");
        assertEquals(1, urls.size());
        assertEquals(sServer.state.photoUrl("article201.png"), urls.get(0));
        browser.finish();
        phone.waitFor(ArticleDetailActivity.class, 5000);

        synchronized (sServer.state) { // the related article is taken down meanwhile: the code's not-found alert closes the screen
            JSONArray articles = sServer.state.seed.optJSONArray("articles");
            for (int i = 0; i < articles.length(); i++) if (articles.optJSONObject(i).optString("pkey").equals("201")) articles.remove(i);
        }
        Phone.findText(related, "Meet in public places").performClick();
        assertTrue(phone.runUntil(() -> Phone.popup() != null, 10000));
        // The alert text is the article_not_found string formatted with "MelvaLor".
        assertTrue(Phone.visibleTexts(Phone.popup()).contains(detail.getString(R.string.article_not_found, "MelvaLor")));
        phone.tap("OK");
        // Dismissing the alert closes the detail screen and returns to the list.
        phone.waitFor(ArticleActivity.class, 5000);
    }

    /** Puts the given categories in place of the stand-in's, and returns those it held. */
    private static JSONArray swapCategories(JSONArray with) {
        // Drains the live seed array from the front into held, keeping the order, then fills it
        // from with, all under the lock.
        JSONArray categories = sServer.state.seed.optJSONArray("articleCategories"), held = new JSONArray();
        synchronized (sServer.state) {
            while (categories.length() > 0) held.put(categories.remove(0));
            for (int i = 0; i < with.length(); i++) categories.put(with.opt(i));
        }
        return held;
    }

    @Test
    public void aCategoryZeroListsEveryArticleAlsoAfterARotation() {
        // A single category with pkey "0" is set up, under which page 0 is expected to show 4
        // rows.
        JSONArray kept = swapCategories(new JSONArray().put(J.o("pkey", "0", "name", "All", "description", "Every article", "icon", "#9575CD")));
        try {
            SideMenu.tap(startSignedIn(member("Ivy", "female")), "Articles");
            ArticleActivity act = waitFor(ArticleActivity.class);
            assertTrue(phone.runUntil(() -> count(act, 0) == 4, 10000));

            // The rotation recreates the activity, and the new instance must load the same 4 rows.
            ArticleActivity turned = (ArticleActivity) phone.rotate();
            assertTrue(phone.runUntil(() -> count(turned, 0) == 4, 10000));
        } finally {
            swapCategories(kept);
        }
    }

    @Test
    public void noCategoriesLeaveTheScreenOpen() {
        JSONArray kept = swapCategories(new JSONArray());
        try {
            SideMenu.tap(startSignedIn(member("Ava", "female")), "Articles");
            ArticleActivity act = waitFor(ArticleActivity.class);
            // After three seconds with no categories, the activity is still open and shows zero
            // tabs.
            phone.step(3000);
            assertFalse(act.isFinishing());
            assertEquals(0, ((TabLayout) act.findViewById(R.id.article_tab_layout)).getTabCount());
        } finally {
            swapCategories(kept);
        }
    }
}
