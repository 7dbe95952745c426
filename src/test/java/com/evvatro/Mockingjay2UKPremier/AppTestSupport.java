package com.evvatro.Mockingjay2UKPremier;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Path;

import stub.StubServer;
import java.util.function.BooleanSupplier;

/** Starts the stand-in servers of stubs/ and waits for the app's background work. */
public class AppTestSupport {

    public static void startServers() throws Exception {
        StubServer.start(Path.of("stubs/data"));
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
