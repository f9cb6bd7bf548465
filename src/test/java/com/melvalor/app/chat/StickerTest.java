/*
 * Tests the sticker panel in a chat. Sue, with 30 coins, opens Rob's chat, opens the coins
 * category, buys it, then sends a sticker. A new message is polled between opening the category
 * and buying, so the purchase runs after the sticker info has been fetched again. last() finds
 * Sue's newest message in the server state.
 */
package com.melvalor.app.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.chat.ChatDetailFragment;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sticker panel with its categories, buying the coins category, sending a sticker (super messages: QuotaRatingTest). */
public class StickerTest extends AppTestBase {

    @Test
    public void buysTheCoinsCategoryAndSendsASticker() {
        State st = sServer.state;
        State.User sue = member("Sue", "female"), rob = member("Rob", "male");
        synchronized (st) { sue.points = 30; }
        message(st, rob, sue, "Hi Sue");
        ChatDetailFragment chat = ChatSteps.openRow(phone, startSignedIn(sue), 0);
        View a = chat.getActivity().getWindow().getDecorView();
        RecyclerView cats = a.findViewById(R.id.scrollview_sticker_category), grid = a.findViewById(R.id.scrollview_sticker_value);
        View ivSticker = a.findViewById(R.id.ivSticker);
        // Waits until mUploadPhotoRightStatus is no longer -1 and the sticker button is visible
        // before tapping it.
        assertTrue(phone.runUntil(() -> chat.mUploadPhotoRightStatus != -1 && ivSticker.getVisibility() == View.VISIBLE, 10000));

        ivSticker.performClick();
        phone.step(200);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_sticker).getVisibility());
        // Two categories are listed, and row 1 is the one bought with coins.
        assertEquals(2, cats.getAdapter().getItemCount());
        ChatSteps.row(cats, 1).performClick(); // the coins category shows its price
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_PurchaseSticker).getVisibility());
        message(st, rob, sue, "Still there?"); // a chat poll brings the sticker info again before the purchase
        assertTrue(phone.runUntil(() -> ChatSteps.shows(ChatSteps.list(chat), "Still there?"), 30000));
        a.findViewById(R.id.layout_PurchaseStickerButton).performClick();
        assertTrue(phone.runUntil(() -> Phone.popup() != null && Phone.findText(Phone.popup(), "The stickers are yours. Enjoy!") != null, 10000));
        phone.tap("OK");
        // After the purchase the price panel is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.layout_PurchaseSticker).getVisibility());
        ChatSteps.row(cats, 0).performClick();
        // Category 0's grid is expected to hold two stickers. Tapping the second one sends a
        // "sticker" message whose URL ends in sticker1_2.png and closes the panel.
        assertTrue(phone.runUntil(() -> grid.getAdapter().getItemCount() == 2 && ChatSteps.row(grid, 1) != null, 10000));
        ChatSteps.row(grid, 1).performClick();
        assertTrue(phone.runUntil(() -> last(st, sue) != null && last(st, sue).type.equals("sticker"), 10000));
        assertTrue(last(st, sue).message.endsWith("/photos/sticker1_2.png"));
        assertEquals(View.GONE, a.findViewById(R.id.layout_sticker).getVisibility());
    }

    /**
     * Walks the messages from newest to oldest under the lock and returns the first one sent by
     * from, or null when there is none.
     */
    private static State.Msg last(State st, State.User from) {
        synchronized (st) {
            for (int i = st.messages.size() - 1; i >= 0; i--) if (st.messages.get(i).from.equals(from.pkey)) return st.messages.get(i);
            return null;
        }
    }
}
