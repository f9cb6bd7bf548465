package com.melvalor.app;

import com.melvalor.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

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

    @Before
    public void newPhone() {
        phone = new Phone();
    }
}
