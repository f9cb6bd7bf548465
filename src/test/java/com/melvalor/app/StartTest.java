/*
 * Starts the app with no saved login and checks what the landing screen gets from the server's
 * answers. The first test sets the sign-in methods to "google,sms", waits for LandingActivity, and
 * checks that app info and app config were both requested. It then checks that the method buttons
 * appear in the order the string lists them. The second test turns off the SMS details and checks
 * that the Apple sign-in URL is still saved. It sets the SMS details back afterwards.
 */
package com.melvalor.app;

import android.view.View;
import android.view.ViewGroup;

import com.melvalor.app.content.activity.main.LandingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: SplashActivity's steps against the stand-in lead, with no saved login, to the landing screen. */
public class StartTest extends AppTestBase {

    @Test
    public void startShowsLandingWithTheConfiguredSignInMethods() {
        // Writes to the shared server state are made while holding its lock, as every test block
        // here does.
        synchronized (sServer.state) {
            sServer.state.signInMethod = "google,sms";
        }
        phone.launch();
        LandingActivity landing = phone.waitFor(LandingActivity.class, 60000);
        phone.step(500);

        assertTrue(sServer.calls.contains("/api/General/GetAppInfo"));
        assertTrue(sServer.calls.contains("/api/General/GetAppConfig"));
        ViewGroup methods = landing.findViewById(R.id.layout_login_method);
        // The string "google,sms" has two entries, so there are two children, in string order:
        // Google at index 0, SMS at index 1.
        assertEquals(2, methods.getChildCount());
        assertEquals(R.id.btnLoginWithGoogle, methods.getChildAt(0).getId());
        assertEquals(R.id.btnLoginWithSMS, methods.getChildAt(1).getId());
        assertEquals(View.VISIBLE, methods.getChildAt(0).getVisibility());
        List<String> texts = Phone.visibleTexts(landing.getWindow().getDecorView());
        // The message is the list of texts found, so a failure shows what the screen held.
        assertTrue(texts.toString(), texts.size() > 0);
    }

    @Test
    public void configWithoutSmsDetailsStillStartsAndKeepsTheAppleSignIn() {
        synchronized (sServer.state) {
            sServer.state.signInMethod = "google,apple";
            sServer.state.smsInfo = false;
        }
        try {
            phone.launch();
            phone.waitFor(LandingActivity.class, 60000);
            // The saved URL is the server's base URL plus "/apple/signin", read from the
            // "melvalor" preferences.
            assertEquals(sServer.baseUrl() + "/apple/signin", RuntimeEnvironment.getApplication().getSharedPreferences("melvalor", 0).getString("signInWithAppleUrl", ""));
        } finally {
            synchronized (sServer.state) {
                sServer.state.smsInfo = true;
            }
        }
    }
}
