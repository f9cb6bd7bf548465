/*
 * Walks a member who has one photo through photo verification, starting from the own profile. An
 * empty submit lists the missing rows. The custom camera then takes a selfie and a name is typed.
 * A second submit makes the server store both and mark the request pending, which the profile then
 * shows. The form has three rows: the selfie at position 0, the name input at 1 and the submit
 * button at 2.
 */
package com.melvalor.app.profile;

import android.hardware.Camera;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.Phone;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.content.activity.photoVerification.CustomCameraActivity;
import com.melvalor.app.content.activity.photoVerification.PhotoVerificationActivity;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Photo verification: the stand-in's form, a selfie from the camera screen, the missing-rows check, submit, pending on the profile. */
public class PhotoVerificationTest extends AppTestBase {

    private RecyclerView rows(PhotoVerificationActivity pva) {
        RecyclerView list = pva.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void selfieAndNameAreSubmittedAndShownAsPending() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers a front-facing camera at id 0, so the custom camera screen has a camera to
        // open.
        ShadowCamera.addCameraInfo(0, front);
        State.User user = member("Gina", "female");
        synchronized (sServer.state) { sServer.state.addPhoto(user, State.png("#81C784"), 0); }
        SelfProfileActivity spa = Screens.ownProfile(phone, startSignedIn(user));

        spa.findViewById(R.id.btnPhotoVerification).performClick();
        PhotoVerificationActivity pva = waitFor(PhotoVerificationActivity.class);
        // The rows come from the server, hence the wait for the adapter to exist and to hold its
        // three items.
        assertTrue(phone.runUntil(() -> rows(pva).getAdapter() != null && rows(pva).getAdapter().getItemCount() == 3, 10000));

        rows(pva).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnSubmit).performClick();
        phone.step(200);
        // The alert quotes the hints of both unfilled rows. The whole text becomes the assertion's
        // message, so a failing run shows what was listed.
        String missing = Phone.visibleTexts(Phone.popup()).toString();
        assertTrue(missing, missing.contains("Hold up two fingers next to your face.") && missing.contains("As it appears on your ID."));
        phone.tap("OK");

        rows(pva).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rightView).performClick();
        CustomCameraActivity camera = waitFor(CustomCameraActivity.class);
        phone.step(300);
        // Capture then confirm takes the user back to the form, with the selfie attached to row 0.
        camera.findViewById(R.id.btnCapture).performClick();
        phone.step(300);
        camera.findViewById(R.id.btnConfirm).performClick();
        waitFor(PhotoVerificationActivity.class);
        phone.step(300);
        ((EditText) rows(pva).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.etInput)).setText("Gina Lee");

        rows(pva).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btnSubmit).performClick();
        // The server's status of 2 goes with the pending label checked on the profile at the end.
        // The pv_selfie setting names a key in the server's uploaded files.
        assertTrue(phone.runUntil(() -> user.photoVerificationStatus == 2 && Phone.popup() != null, 15000));
        assertEquals("Gina Lee", user.settings.get("pv_realName"));
        assertTrue(sServer.state.files.containsKey(user.settings.get("pv_selfie")));
        phone.tap("OK");
        waitFor(SelfProfileActivity.class);
        assertEquals(spa.getString(R.string.photo_verification_pending), Screens.text(spa, R.id.tvBtnPhotoVerification));
    }
}
