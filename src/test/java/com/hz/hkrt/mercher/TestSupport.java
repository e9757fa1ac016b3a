package com.hz.hkrt.mercher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the replacement server (once per JVM) and points the app at it, and waits for the
 * app's asynchronous HTTP callbacks by idling the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Must run before the app's Api class is first used, e.g. in a @BeforeClass. */
    public static String startServer() {
        return StubServer.start();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
