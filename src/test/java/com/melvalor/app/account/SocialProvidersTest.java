/*
 * Drives each social sign-in button on the landing screen and checks that the member linked to
 * that provider identity ends up signed in. Each test first registers a provider-prefixed token as
 * an identity of a new member in the server state. It then launches the app through landing, taps
 * the provider button and supplies the result that provider would give. For Google that is an
 * account passed to onActivityResult, for Apple the link on the page the dialog loaded, and for
 * Facebook a LoginResult passed to the app's registered callback. signedInAs then waits for the
 * main screen showing that member and checks that ExternalLogin was called.
 */
package com.melvalor.app.account;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.melvalor.app.AppTestBase;
import com.melvalor.app.R;
import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.content.activity.main.LandingActivity;
import com.melvalor.app.content.dialog.AppleLoginDialog;
import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.helper.AccountHelper;
import com.melvalor.server.State;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Google, Apple and Facebook sign-in of members those providers are linked to: ExternalLogin with the provider, then the main screen. */
public class SocialProvidersTest extends AppTestBase {

    /**
     * Maps the identity key (provider, colon, token) to the member's key under the server state's
     * lock, the same lock the tests use for every read or write of that state. It is done before
     * launch so the mapping is in place when the button's token reaches the server.
     */
    private LandingActivity landing(State.User user, String identity) {
        synchronized (sServer.state) {
            sServer.state.identities.put(identity, user.pkey);
        }
        phone.launch();
        LandingActivity landing = phone.waitFor(LandingActivity.class, 60000);
        // Runs the phone another 500 ms so the landing screen settles before its buttons are
        // clicked.
        phone.step(500);
        return landing;
    }

    private void signedInAs(State.User user) {
        // Both conditions must hold together: the top screen is the main screen, and the app's
        // current member key equals this member's key. The check fails after 30000 ms.
        assertTrue(phone.runUntil(() -> phone.top() instanceof MainContentActivity && user.pkey.equals(AppGlobal.mMember().mPkey), 30000));
        // Shows from the server's record of called paths that sign-in went through the
        // external-login endpoint.
        assertTrue(sServer.calls.contains("/api/Account/ExternalLogin"));
    }

    @Test
    public void googleAccountSignsIn() throws Exception {
        State.User gina = member("Gina", "female");
        LandingActivity landing = landing(gina, "Google:google-test-id-token");
        landing.findViewById(R.id.btnLoginWithGoogle).performClick();
        ShadowActivity.IntentForResult started = shadowOf(landing).getNextStartedActivityForResult(); // the Google sign-in screen
        assertNotNull(started);
        // The request code is what routes the result fed back below to the Google handling.
        assertEquals(AccountHelper.Google_REQUEST_CODE, started.requestCode);

        // Builds a signed-in account from JSON through the library's factory. Its tokenId equals
        // the token registered in landing, and its expiry is one hour ahead in epoch seconds.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g1\",\"tokenId\":\"google-test-id-token\",\"email\":\"gina@example.com\","
                + "\"serverAuthCode\":\"google-test-code\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\","
                + "\"obfuscatedIdentifier\":\"g1\",\"grantedScopes\":[\"email\"]}");
        Intent data = new Intent().putExtra("googleSignInAccount", account);
        // onActivityResult is protected, so it is reached by reflection on Activity and invoked on
        // the landing instance, where the landing screen's override runs.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(landing, started.requestCode, Activity.RESULT_OK, data);
        signedInAs(gina);
    }

    @Test
    public void applePageSignsIn() throws Exception {
        State.User ada = member("Ada", "female");
        LandingActivity landing = landing(ada, "Apple:apple-test-token");
        landing.findViewById(R.id.btnLoginWithApple).performClick();
        AppleLoginDialog apple = waitFor(AppleLoginDialog.class);
        WebView web = apple.findViewById(R.id.webview);
        String page;
        // The shadow web view renders nothing, so the page it last loaded is fetched directly over
        // a URL connection.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Takes the first href on that page; the test fails if there is none.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        // Passing the link to the dialog's WebViewClient lets the dialog's own URL handling act on
        // it as if the page had navigated there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)); // the user taps "Continue"
        signedInAs(ada);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void facebookLoginResultSignsIn() throws Exception {
        State.User fay = member("Fay", "female");
        LandingActivity landing = landing(fay, "Facebook:fb-test-token");
        landing.findViewById(R.id.btnLoginWithFacebook).performClick();
        // Only checks that a screen was started for result. The login is then completed by calling
        // the app's callback directly.
        assertNotNull(shadowOf(landing).getNextStartedActivityForResult()); // the Facebook login screen

        // The token string matches the registered identity. It is issued for the app's own
        // Facebook app id, and both expiry dates are one hour from now.
        AccessToken token = new AccessToken("fb-test-token", landing.getString(R.string.facebook_app_id), "fb-user-1",
                Arrays.asList("email", "user_birthday"), Collections.emptyList(), Collections.emptyList(), AccessTokenSource.WEB_VIEW,
                new Date(System.currentTimeMillis() + 3600000), new Date(), new Date(System.currentTimeMillis() + 3600000));
        Field callback = AccountHelper.class.getDeclaredField("facebookCallBack"); // the callback the app registered with LoginManager
        // The field is private, so it is opened by reflection and read from the shared
        // AccountHelper for this activity. It is then given a successful result with the email
        // permission granted.
        callback.setAccessible(true);
        ((FacebookCallback<LoginResult>) callback.get(AccountHelper.SharedHelper(landing)))
                .onSuccess(new LoginResult(token, Collections.singleton("email"), Collections.emptySet()));
        signedInAs(fay);
    }
}
