/*
 * Base class for tests that call the local song server. Before a class's tests, it copies
 * songs.tsv and thumb.png into a new temporary directory and starts SongServer on the port of
 * BASE_URL; after them, it stops the server. Subclasses can rewrite the copied file through the
 * shared data path, as VideoPlayerActivityTest does and then restores. waitFor lets main-thread
 * callbacks, such as Volley replies, run in between checks.
 */
package com.fenvidor.badshahsongs;

import android.os.Looper;

import com.fenvidor.badshahsongs.classes.APIs;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import server.SongServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the stand-in server on the port APIs.BASE_URL names, serving a copy of its data file. */
public abstract class ServerTest {
    protected static Path data;
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        Path dir = Files.createTempDirectory("server");
        Files.copy(Paths.get("stubs/server/thumb.png"), dir.resolve("thumb.png"));
        data = Files.copy(Paths.get("stubs/server/songs.tsv"), dir.resolve("songs.tsv"));
        // The port comes from BASE_URL, so the app's requests reach this server with no other
        // setting.
        server = SongServer.start(new URL(APIs.BASE_URL).getPort(), data);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Runs the main thread's work until the condition holds, for ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the main-thread work posted so far, such as network replies and ad
            // callbacks, which would otherwise wait.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test once 10000 ms have passed without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
