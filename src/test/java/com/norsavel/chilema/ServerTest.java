package com.norsavel.chilema;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import server.StubServer;

/** Shares one in-process stub server per test class and points the app's server setting at it. */
public abstract class ServerTest {

    /** A location fix in 福田区, 深圳市 for the location stand-in. */
    protected static final String SHENZHEN = "22.5431,114.0579,市民中心,广东省,深圳市,440304";

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("chilema.server", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("chilema.server");
        System.clearProperty("chilema.location");
    }

    /** Runs the main looper until the condition holds: the server answers on other threads. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }
}
