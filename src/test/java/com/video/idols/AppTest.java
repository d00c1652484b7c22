package com.video.idols;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.video.idols.common.IdolsConst;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.IdolsServer;

/**
 * Starts the stand-in server on a free port of this machine and points the app's server settings
 * at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected IdolsServer server;

    @Before
    public void startServer() throws Exception {
        server = new IdolsServer(0);
        IdolsConst.FILTER_SERVER = server.url();
        IdolsConst.TOKEN_SERVER = server.url();
        IdolsConst.YOUTUBE_SERVER = server.url();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, as answers from the network arrive, until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        boolean held = done.getAsBoolean();
        for (int i = 0; i < 1000 && !held; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            held = done.getAsBoolean();
        }
        assertTrue("timed out", held);
    }

    /** The next activity the app asked for, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
