package com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvavo.retrofitwrapper.WebRequest;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import stubs.server.State;
import stubs.server.StubServer;

/**
 * The stand-in server of one test (use as {@code @Rule public final ServerRule server = new
 * ServerRule();}): started before the test with app.base.url pointing at it; after the test it
 * waits until no request is in flight, so no late answer reaches the next test, then stops.
 * Answers come on worker threads and reach the screens through the main looper: {@link #await}
 * runs the looper until a condition holds, {@link #settle} until no request is left.
 */
public class ServerRule extends ExternalResource {

    private StubServer server;

    @Override
    protected void before() throws Throwable {
        server = StubServer.start(0);
        System.setProperty("app.base.url", server.baseUrl());
    }

    @Override
    protected void after() {
        try {
            settle();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            System.clearProperty("app.base.url");
            server.stop();
        }
    }

    public State state() {
        return server.state();
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    /** Runs the main looper until the condition holds (30 s at most: builds may share the machine). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("not in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until every request sent has been answered and handled. */
    public static void settle() throws InterruptedException {
        await(() -> WebRequest.inFlight() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }
}
