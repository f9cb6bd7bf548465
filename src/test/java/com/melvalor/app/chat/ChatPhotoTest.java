/*
 * Tests sending a photo in a chat, from picking it in the album through upload to what the list
 * and local storage hold. pickPhoto plays the user's taps and the gallery's answer. It takes the
 * outgoing GET_CONTENT intent off the phone's list of intents sent outside the app, writes the
 * image bytes into the app's files directory and delivers their file URI to the chat's
 * onActivityResult. The member's VIP expiry decides whether the upload succeeds. A success leaves
 * nothing in ChatDetailStorageHelper for the other member. A refusal opens the plans and keeps the
 * photo in storage with an error mark that offers to resend or delete it.
 */
package com.melvalor.app.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.chat.ChatDetailActivity;
import com.melvalor.app.content.activity.chat.ChatDetailFragment;
import com.melvalor.app.content.activity.payment.PaymentPlanActivity;
import com.melvalor.app.content.helper.ChatDetailStorageHelper;
import com.melvalor.app.content.module.Chat;
import com.melvalor.app.framework.imageBrowser.ImageBrowserActivity;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Photos in a chat: picked from the album, uploaded and served back, opened; a failed upload is kept, resent or deleted. */
public class ChatPhotoTest extends AppTestBase {

    private static void vip(State.User u, boolean vip) {
        // A far-future expiry makes the member VIP and an empty string clears it. Both are written
        // under the server state's lock.
        synchronized (sServer.state) { u.vipExpireDate = vip ? "2099-01-01 00:00:00" : ""; }
    }

    /** Taps the camera, chooses the album and hands back the picture as the gallery would. */
    private byte[] pickPhoto(ChatDetailActivity chat, String colour) throws Exception {
        chat.findViewById(R.id.ivCameraBtn).performClick();
        phone.step(200);
        phone.tap("Choose from album");
        // The gallery intent is the last one sent outside the app; removing it keeps later checks
        // of that list from seeing it again.
        Intent gallery = phone.outside.remove(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        byte[] bytes = State.png(colour);
        Files.write(picture.toPath(), bytes);
        // Answers with the request code the chat's album pick is expected to use, and the
        // picture's file URI.
        chat.onActivityResult(34961, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return bytes;
    }

    private int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void aPickedPhotoIsUploadedServedAndOpens() throws Exception {
        State st = sServer.state;
        State.User kim = member("Kim", "female"), lou = member("Lou", "male");
        vip(kim, true);
        message(st, lou, kim, "Send me a photo");
        ChatDetailFragment fragment = ChatSteps.openRow(phone, startSignedIn(kim), 0);
        ChatDetailActivity chat = (ChatDetailActivity) fragment.getActivity();
        RecyclerView list = ChatSteps.list(fragment);
        // The server's message count before sending; the new message is expected at exactly this
        // index.
        int before = st.messages.size();
        pickPhoto(chat, "#3366CC");

        // Success needs all of these at once: one new server message, nothing left in local
        // storage for the conversation, and a second row laid out.
        assertTrue(phone.runUntil(() -> st.messages.size() == before + 1 && ChatDetailStorageHelper.getChatsDetail(chat, lou.pkey).isEmpty()
                && rows(list) == 2 && ChatSteps.row(list, 1) != null, 10000));
        State.Msg sent = st.messages.get(before);
        assertEquals("image", sent.type);
        assertEquals(kim.pkey, sent.from);
        // The stand-in serves the uploaded picture at the message's address.
        try (InputStream in = new URL(sent.message).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        ChatSteps.row(list, 1).findViewById(R.id.ivPhotoMsg).performClick();
        ImageBrowserActivity browser = phone.waitFor(ImageBrowserActivity.class, 10000);
        // The image browser receives that same URL as the first entry of its list.
        assertEquals(sent.message, browser.getIntent().getStringArrayListExtra("photoUrlArrayList").get(0));
    }

    @Test
    public void aFailedUploadIsMarkedKeptAndCanBeResentOrDeleted() throws Exception {
        State st = sServer.state;
        State.User mia = member("Mia", "female"), ned = member("Ned", "male");
        vip(mia, true);
        message(st, ned, mia, "Hello Mia");
        ChatDetailFragment fragment = ChatSteps.openRow(phone, startSignedIn(mia), 0);
        ChatDetailActivity chat = (ChatDetailActivity) fragment.getActivity();

        // Mia's VIP ends before the upload: the server refuses it and the code offers the plans.
        vip(mia, false);
        pickPhoto(chat, "#CC3366");
        // The refused upload opens the plans screen with comeFrom 5.
        PaymentPlanActivity plans = phone.waitFor(PaymentPlanActivity.class, 10000);
        assertEquals(5, plans.getIntent().getIntExtra("comeFrom", 0));
        // Closing the plans returns to the chat, whose second row now shows the error mark.
        plans.finish();
        phone.waitFor(ChatDetailActivity.class, 10000);
        RecyclerView list = ChatSteps.list(fragment);
        assertEquals(View.VISIBLE, ChatSteps.row(list, 1).findViewById(R.id.ivPhotoError).getVisibility());
        // The failed photo is stored locally under the other member's key, as exactly one entry.
        assertEquals(1, ChatDetailStorageHelper.getChatsDetail(chat, ned.pkey).size());

        // The unsent photo is kept: leaving and opening the chat again merges it back.
        chat.onBackPressed();
        phone.step(300);
        // Back on the main screen, the chat tab's first row reopens the conversation in a new
        // fragment, which is read from here on.
        ChatDetailFragment again = ChatSteps.openRow(phone, (com.melvalor.app.content.activity.bottomview.MainContentActivity) phone.top(), 0);
        RecyclerView list2 = ChatSteps.list(again);
        // Two rows: the server's message and the stored photo.
        assertTrue(phone.runUntil(() -> rows(list2) == 2, 10000));
        View failed = ChatSteps.row(list2, 1).findViewById(R.id.ivPhotoError);
        assertEquals(View.VISIBLE, failed.getVisibility());

        // Resend once VIP again: it goes out and leaves storage.
        vip(mia, true);
        int before = st.messages.size();
        // Tapping the error mark offers a choice; Resend message sends the photo again.
        failed.performClick();
        phone.tap("Resend message");
        // Storage is now read through the new fragment's activity.
        assertTrue(phone.runUntil(() -> st.messages.size() == before + 1 && ChatDetailStorageHelper.getChatsDetail(again.getActivity(), ned.pkey).isEmpty(), 10000));
        assertEquals("image", st.messages.get(before).type);

        // A second failure is deleted from the list and from storage.
        vip(mia, false);
        // A second failure adds a third row below the resent photo.
        pickPhoto((ChatDetailActivity) again.getActivity(), "#33CC66");
        phone.waitFor(PaymentPlanActivity.class, 10000).finish();
        phone.waitFor(ChatDetailActivity.class, 10000);
        assertTrue(phone.runUntil(() -> rows(list2) == 3 && ChatSteps.row(list2, 2) != null, 10000));
        ChatSteps.row(list2, 2).findViewById(R.id.ivPhotoError).performClick();
        // Delete removes the row at once, so the count is checked without waiting, and the stored
        // copy is cleared too.
        phone.tap("Delete message");
        assertEquals(2, rows(list2));
        assertTrue(ChatDetailStorageHelper.getChatsDetail(again.getActivity(), ned.pkey).isEmpty());
    }
}
