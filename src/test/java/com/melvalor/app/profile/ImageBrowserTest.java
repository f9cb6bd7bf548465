/*
 * Checks that the photo in the own profile's preview opens the full-screen image browser over
 * every photo of that member. Two photos go into server state before sign-in. The test opens the
 * own profile and taps its preview, then waits until the preview's pager holds both photos. It
 * then taps the photo and inspects the first page of the browser, which must offer the same two
 * photos.
 */
package com.melvalor.app.profile;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.memberprofile.MemberProfileActivity;
import com.melvalor.app.content.activity.memberprofile.SelfProfileActivity;
import com.melvalor.app.framework.imageBrowser.ImageBrowserActivity;
import com.melvalor.server.State;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A profile photo tapped in the profile preview opens the image browser over all the member's photos. */
public class ImageBrowserTest extends AppTestBase {

    @Test
    public void profilePhotoOpensTheBrowser() {
        State.User user = member("Ivy", "female");
        synchronized (sServer.state) {
            sServer.state.addPhoto(user, State.png("#E57373"), 0);
            sServer.state.addPhoto(user, State.png("#64B5F6"), 0);
        }
        SelfProfileActivity spa = Screens.ownProfile(phone, startSignedIn(user));
        spa.findViewById(R.id.llPreviewProfile).performClick();
        MemberProfileActivity mpa = waitFor(MemberProfileActivity.class);
        // The pager's adapter arrives only with the loaded profile, so both the null check and the
        // count of 2 are needed before the photo can be tapped.
        assertTrue(phone.runUntil(() -> ((ViewPager) mpa.findViewById(R.id.VPMemberPhoto)).getAdapter() != null
                && ((ViewPager) mpa.findViewById(R.id.VPMemberPhoto)).getAdapter().getCount() == 2, 10000));
        phone.step(300);
        mpa.findViewById(R.id.IVMemberPhoto).performClick();
        ImageBrowserActivity browser = waitFor(ImageBrowserActivity.class);
        ViewPager pages = browser.findViewById(R.id.vp_image);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(phone.runUntil(() -> {
            ImageView iv = pages.getChildAt(0).findViewById(R.id.imageView);
            // The first page shows the first photo added. One pixel of its decoded bitmap equals
            // the colour given to State.png for that photo, read as opaque ARGB with 0xFF in
            // front.
            return iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(1, 1) == 0xFFE57373;
        }, 10000));
    }
}
