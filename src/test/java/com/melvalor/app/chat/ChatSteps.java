/*
 * Helpers the chat tests call to reach the app's views under Robolectric. fragment finds a
 * fragment by class, list takes the fragment's RecyclerView, and row measures and lays out that
 * list at a fixed size before asking for a holder. openRow chains these steps: it switches to the
 * chat tab, waits for the row, clicks it and waits for the chat fragment's adapter.
 */
package com.melvalor.app.chat;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.chat.ChatDetailFragment;
import com.melvalor.app.content.activity.chat.ChatMemberListFragment;

/** Small steps the chat tests share: finding the app's lists and rows. */
final class ChatSteps {
    private ChatSteps() {}

    /** Opens the conversation with the chat tab's row at position, and waits for its first messages. */
    static ChatDetailFragment openRow(Phone phone, MainContentActivity main, int position) {
        // Switching tabs first makes sure the chat list fragment is present.
        main.changeFunction(MainContentActivity.Function_Type_Chat);
        RecyclerView rows = list(fragment(main, ChatMemberListFragment.class));
        // Throws rather than returning, so a missing row fails the test here.
        if (!phone.runUntil(() -> rows.getAdapter().getItemCount() > position && row(rows, position) != null, 10000)) throw new AssertionError("no chat row " + position);
        row(rows, position).performClick();
        ChatDetailActivity chat = phone.waitFor(ChatDetailActivity.class, 10000);
        // This wait's result is not checked; if it times out, the returned fragment may be null.
        phone.runUntil(() -> fragment(chat, ChatDetailFragment.class) != null && list(fragment(chat, ChatDetailFragment.class)).getAdapter() != null, 10000);
        return fragment(chat, ChatDetailFragment.class);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        // Returns the first fragment of that class the support manager holds, or null if there is
        // none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return (T) f;
        return null;
    }

    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.fragment_recycler_view);
    }

    /** The list's row view at position laid out now (the list is measured first), or null. */
    static View row(RecyclerView list, int position) {
        // Lays the list out at a fixed 1080 x 1800 size so that rows near the top get holders;
        // positions further down can still give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    static boolean shows(View root, String text) {
        // A list is laid out before it is searched, so its bound rows hold the text to find.
        if (root instanceof RecyclerView) row((RecyclerView) root, 0);
        return Phone.findText(root, text) != null;
    }
}
