/*
 * Signs in a VIP member with 25 coins and checks the drawer header's name, VIP and coin lines. It
 * then opens each screen that the header buttons and the drawer rows lead to. The opens helper
 * makes one tap, waits for the expected activity, finishes it and waits for the main screen again,
 * so each tap starts from the same place. The row loop relies on the drawer's order, with the
 * header at position 0 and the article row present.
 */
package com.melvalor.app.main;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.article.ArticleActivity;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.faq.FAQActivity;
import com.melvalor.app.content.activity.faq.UserCommentActivity;
import com.melvalor.app.content.activity.main.AboutUsActivity;
import com.melvalor.app.content.activity.managephoto.UploadPhotoActivity;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.content.activity.payment.PaymentCoins.PaymentCoinsActivity;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.activity.setting.SettingActivity;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The drawer: the header of a VIP member with coins, its buttons, and each row's screen. */
public class DrawerTest extends AppTestBase {

    /**
     * Returns the opened screen so the caller can still check its intent after it has finished.
     * Waiting for the main screen before returning keeps the next tap from running while the
     * finished screen is still on top.
     */
    private <T extends Activity> T opens(Class<T> cls, Runnable tap) {
        tap.run();
        T screen = phone.waitFor(cls, 15000);
        screen.finish();
        phone.waitFor(MainContentActivity.class, 15000);
        return screen;
    }

    @Test
    public void headerAndRows() {
        State.User me = member("Vicky", "female");
        synchronized (sServer.state) {
            me.vipExpireDate = "2099-06-15 12:00:00";
            me.points = 25;
        }
        MainContentActivity main = startSignedIn(me);
        ListView drawer = main.findViewById(R.id.lvDrawer);
        View header = main.getWindow().getDecorView(); // the drawer list lays out its header view
        // The name line joins the first name and age with a comma and a space; for example,
        // "Vicky, 30" when age() returns 30.
        assertEquals("Vicky, " + me.age(), ((TextView) header.findViewById(R.id.tvNavHeaderName)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.llVipInfo).getVisibility());
        assertTrue(((TextView) header.findViewById(R.id.tvVipExpireDate)).getText().toString().startsWith("2099-06-15"));
        // The coin line must equal the app's string resource formatted with the points as text,
        // "25" here.
        assertEquals(main.getString(R.string.side_menu_coins_date, "25"), ((TextView) header.findViewById(R.id.tvTotalCoins)).getText().toString());

        View finalHeader = header;
        opens(PaymentPlanActivity.class, () -> finalHeader.findViewById(R.id.btnBecomeVIP).performClick());
        PaymentCoinsActivity coins = opens(PaymentCoinsActivity.class, () -> finalHeader.findViewById(R.id.btnPurchaseCoins).performClick());
        // The purchase button must start the coins screen with POINT_SOURCE 1. A 0 would mean the
        // extra is missing, since 0 is the default read here.
        assertEquals(1, coins.getIntent().getIntExtra("POINT_SOURCE", 0));
        opens(SelfProfileActivity.class, () -> finalHeader.findViewById(R.id.ivNavHeaderIcon).performClick());

        // Rows (position 0 is the header); the article row shows because the server turns articles on.
        Class<?>[] screens = {SelfProfileActivity.class, UploadPhotoActivity.class, SettingActivity.class, ArticleActivity.class,
                FAQActivity.class, UserCommentActivity.class, AboutUsActivity.class};
        // screens[i] belongs to drawer position i + 1, so the seven screens map to positions 1 to
        // 7. Adding or removing a row shifts every later screen by one.
        for (int i = 0; i < screens.length; i++) {
            int position = i + 1;
            @SuppressWarnings("unchecked") Class<? extends Activity> cls = (Class<? extends Activity>) screens[i];
            // The position is passed as the item id as well, with a null view, so the drawer's
            // click handling must work from the position alone.
            opens(cls, () -> drawer.performItemClick(null, position, position));
        }
    }
}
