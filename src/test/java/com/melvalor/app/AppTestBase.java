package com.melvalor.app;

import android.app.Activity;
import android.os.Bundle;

import com.melvalor.app.content.activity.bottomview.MainContentActivity;
import com.melvalor.app.framework.connection.authorization.TokenHelper;
import com.melvalor.app.framework.fcm.MyFcmListenerService;
import com.melvalor.app.request.DataLoader;
import com.melvalor.app.framework.connection.authorization.TokenInfo;
import com.melvalor.server.State;
import com.melvalor.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Starts the server stand-in once and points the app at it before the app starts; each test gets a
 * phone to start screens on.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static StubServer sServer;
    protected Phone phone;

    @BeforeClass
    public static void startServer() {
        if (sServer == null) {
            sServer = StubServer.start();
            System.setProperty("melvalor.server", sServer.baseUrl());
        }
    }

    /** A new phone; the loader's lists, which outlive a test in this JVM, start empty as on a fresh start. */
    @Before
    public void newPhone() {
        ShadowPausedLooper.setIgnoreUncaughtExceptions(false);
        phone = new Phone();
        DataLoader.SharedLoader(RuntimeEnvironment.getApplication()).clearAllData();
        DataLoader.SharedLoader(RuntimeEnvironment.getApplication()).clearAllDelegate();
    }

    /**
     * The last test's app threads run on while Robolectric builds the next test's application, when
     * ActivityThread.currentApplication() is null for a moment; what a library's looper (Picasso's, the
     * preferences writer) throws then belongs to no test, so it is not handed on to the next one.
     */
    @After
    public void betweenTests() {
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
    }

    /** How many times the app has called path (e.g. "/api/YesNo/Listing") on the stand-in so far. */
    protected static int count(String path) {
        synchronized (sServer.calls) { return java.util.Collections.frequency(sServer.calls, path); }
    }

    /** A member of the stand-in who has finished signing up (name, gender, birthday), by phone number. */
    protected State.User member(String name, String gender) {
        synchronized (sServer.state) {
            State.User user = sServer.state.newUser();
            user.name = name;
            user.gender = gender;
            user.birthday = "1995-05-05";
            user.location = "hk";
            user.phone = user.pkey + "0000";
            user.countryCode = "852";
            user.provider = "SMS";
            user.signedUp = true;
            sServer.state.identities.put("SMS:852" + user.phone, user.pkey);
            return user;
        }
    }

    /** A message that the stand-in holds as sent by from to to, as if from's phone had sent it. */
    protected static State.Msg message(State st, State.User from, State.User to, String text) {
        synchronized (st) {
            State.Msg m = new State.Msg();
            m.pkey = st.id();
            m.from = from.pkey;
            m.to = to.pkey;
            m.message = text;
            m.date = State.now();
            st.messages.add(m);
            return m;
        }
    }

    /** A chat push from the member as FCM hands it to the app; a message shows it in the in-app top bar. */
    protected static void push(State.User from, String message) {
        Bundle data = new Bundle();
        data.putString("isChatNotification", "1");
        data.putString("skey", from.pkey);
        data.putString("randomKey", from.randomKey);
        data.putString("title", from.name);
        if (message != null) data.putString("message", message);
        MyFcmListenerService.handleMessage(RuntimeEnvironment.getApplication(), data);
    }

    /** The token that the member's last sign-in on this phone left saved. */
    protected void savedLogin(State.User user) {
        synchronized (sServer.state) {
            State.Token token = sServer.state.issueToken(user);
            TokenInfo info = new TokenInfo(sServer.state.tokenJson(token));
            TokenHelper.Selected_TokenInfo = info;
            TokenHelper.SaveSelectedToken(RuntimeEnvironment.getApplication());
        }
    }

    /** Starts the app with the member's saved login: it signs in by itself and opens the main screen. */
    protected MainContentActivity startSignedIn(State.User user) {
        savedLogin(user);
        phone.launch();
        MainContentActivity main = phone.waitFor(MainContentActivity.class, 60000);
        phone.step(500);
        return main;
    }

    protected <T extends Activity> T waitFor(Class<T> cls) {
        return phone.waitFor(cls, 30000);
    }
}
