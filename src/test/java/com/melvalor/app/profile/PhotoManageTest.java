/*
 * Exercises photo management against the test server from three entry points: the photo grid
 * opened from the drawer, the own profile's add-photo spot and the browse tab's upload popup.
 * Pictures enter through PhotoHelper, which answers the camera or gallery intent the app sent out
 * most recently, as recorded in phone.outside. Each step waits for server state or the grid's item
 * count to change before the next tap. The grid test also shows that a tap during an upload goes
 * to the progress overlay.
 */
package com.melvalor.app.profile;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.managephoto.CropPhotoActivity;
import com.melvalor.app.content.activity.managephoto.UploadPhotoActivity;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The photo manager: list, add from the camera (resized), set as main, crop, remove; the own profile adds its first photo from the gallery. */
public class PhotoManageTest extends AppTestBase {

    /**
     * Lays the grid out on a tall area so that every cell is bound and
     * findViewHolderForAdapterPosition can return it. It is called before each lookup, so cells
     * loaded since the last lookup are laid out too.
     */
    private RecyclerView grid(UploadPhotoActivity upa) {
        RecyclerView list = upa.findViewById(R.id.member_photo_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** A finger's tap through the window at the view's place, so that whatever lies over the view gets it first. */
    private void fingerTap(UploadPhotoActivity upa, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The touch goes to the centre of the view in window coordinates. For example, a 200-wide
        // cell whose left edge is at x 100 is touched at x 200.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN then UP go to the decor view, so the window's own touch routing picks the receiver.
        // performClick would instead reach the cell directly, even under an overlay.
        upa.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        upa.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        phone.step(100);
    }

    /**
     * Counts every photo on the server, not only this user's, under the state lock.
     */
    private int photoCount() { synchronized (sServer.state) { return sServer.state.photos.size(); } }

    @Test
    public void addSetMainCropAndRemove() throws Exception {
        State.User user = member("Fay", "female");
        State.Photo first;
        synchronized (sServer.state) { first = sServer.state.addPhoto(user, State.png("#E57373"), 0); }
        MainContentActivity main = startSignedIn(user);
        ListView drawer = main.findViewById(R.id.lvDrawer);
        // The drawer entry at position 2 opens the photo manager.
        drawer.performItemClick(null, 2, 2);
        UploadPhotoActivity upa = waitFor(UploadPhotoActivity.class);
        // With one photo the grid holds 3 items, so two cells are not photos. Position 1 is the
        // add cell and position 2 shows the existing photo, whose colour the next wait checks.
        assertTrue(phone.runUntil(() -> grid(upa).getAdapter() != null && grid(upa).getAdapter().getItemCount() == 3, 10000));
        // the stand-in serves the file back and Picasso shows it
        assertTrue(phone.runUntil(() -> {
            ImageView iv = grid(upa).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivPhoto);
            return iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(1, 1) == 0xFFE57373;
        }, 10000));

        int before = photoCount();
        grid(upa).findViewHolderForAdapterPosition(1).itemView.performClick();
        phone.tap("OK");   // first-time requirement notice
        phone.step(200);
        phone.tap("Take a photo");
        phone.step(200);
        // The app's camera request is the last intent it sent outside the app.
        Intent capture = phone.outside.get(phone.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Writes a 2000 by 1000 picture to the path the picker saved and returns RESULT_OK, which
        // starts the upload.
        PhotoHelper.camera(upa, capture, 2000, 1000);
        // while it uploads and the list reloads, the progress overlay takes a finger's tap on the add cell: no second pick
        fingerTap(upa, grid(upa).findViewHolderForAdapterPosition(1).itemView);
        assertNull(Phone.popup());
        assertTrue(phone.runUntil(() -> grid(upa).getAdapter().getItemCount() == 4, 20000));
        assertEquals(before + 1, photoCount());
        State.Photo added = sServer.state.photos.get(sServer.state.photos.size() - 1);
        // The stored upload is 1280 by 640: the longer side is brought down to 1280 and the 2:1
        // ratio is kept.
        assertArrayEquals(new int[]{1280, 640}, PhotoHelper.size(sServer.state.files.get(added.file)));

        grid(upa).findViewHolderForAdapterPosition(3).itemView.performClick();
        int listings = count("/api/Photo/Listing");
        phone.tap("Set as main photo");
        phone.tap("OK");
        // Only one photo is main at a time: the new photo becomes main and the first one loses
        // that mark.
        assertTrue(phone.runUntil(() -> added.main && !first.main, 10000));
        // the list reloads after the change: wait for it before the next tap
        phone.runUntil(() -> count("/api/Photo/Listing") > listings, 5000);
        phone.step(500);

        grid(upa).findViewHolderForAdapterPosition(3).itemView.performClick();
        phone.tap("Crop photo");
        CropPhotoActivity crop = waitFor(CropPhotoActivity.class);
        phone.step(500);
        // Saving with the crop frame as it opened is enough for the server to record a crop on the
        // photo.
        crop.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(phone.runUntil(() -> added.crop != null, 10000));
        waitFor(UploadPhotoActivity.class);

        grid(upa).findViewHolderForAdapterPosition(2).itemView.performClick();
        phone.tap("Delete photo");
        phone.tap("OK");
        assertTrue(phone.runUntil(() -> grid(upa).getAdapter().getItemCount() == 3, 10000));
        assertEquals(before, photoCount());
        // After one photo is removed the member still has a main photo, and the grid and the
        // server count are back where they started.
        assertNotNull(sServer.state.mainPhoto(user));
    }

    @Test
    public void profileWithoutPhotoAddsOneFromTheGallery() throws Exception {
        State.User user = member("Gail", "female");
        SelfProfileActivity spa = Screens.ownProfile(phone, startSignedIn(user));
        spa.findViewById(R.id.rl_photo).performClick();
        phone.tap("OK");   // first-time requirement notice
        phone.step(200);
        phone.tap("Choose from album");
        phone.step(200);
        Intent pick = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        PhotoHelper.gallery(spa, pick, 300, 200);
        // The add-photo icon is hidden once the profile has a photo. Up to 15 seconds are allowed
        // for the upload and the reload.
        assertTrue(phone.runUntil(() -> spa.findViewById(R.id.ivAddPhoto).getVisibility() == android.view.View.GONE, 15000));
        State.Photo added = sServer.state.mainPhoto(user);
        // A 300 by 200 gallery picture is stored at its own size, without being enlarged.
        assertArrayEquals(new int[]{300, 200}, PhotoHelper.size(sServer.state.files.get(added.file)));
        // The cached member keeps the photo's "_s2." URL. It is the server's photo URL with "_s1."
        // swapped for "_s2.".
        assertEquals(sServer.state.photoUrl(added.file).replace("_s1.", "_s2."), AppGlobal.mMember().mPhoto);
    }

    @Test
    public void browseTabAsksForAPhotoInAPopup() throws Exception {
        State.User user = member("Hana", "female");
        MainContentActivity main = startSignedIn(user);
        // without a photo the browse-record tab answers "upload a photo"; its empty row's button opens the popup
        main.mBottomNavigation.getChildAt(1).performClick();
        assertTrue(phone.runUntil(() -> Phone.findText(main.getWindow().getDecorView(), "Upload photo") != null, 15000));
        phone.tap("Upload photo");
        UploadPhotoActivity popup = waitFor(UploadPhotoActivity.class);
        // The browse tab's button opens the photo manager as a popup, marked by the isPopup extra.
        // The second "Upload photo" tap below is the popup's own button.
        assertTrue(popup.getIntent().getBooleanExtra("isPopup", false));
        phone.step(600);
        phone.tap("Upload photo");
        phone.tap("OK");   // first-time requirement notice
        phone.step(200);
        phone.tap("Choose from album");
        phone.step(200);
        PhotoHelper.gallery(popup, phone.outside.get(phone.outside.size() - 1), 300, 200);
        // Passes once the server has a main photo for the user and the cached member's photo URL
        // contains that photo's file name.
        assertTrue(phone.runUntil(() -> sServer.state.mainPhoto(user) != null && AppGlobal.mMember().mPhoto.contains(sServer.state.mainPhoto(user).file), 15000));
    }
}
