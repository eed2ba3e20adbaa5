package com.lenovo.heihei.games;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: waiting for results posted to the main looper, a finger drag, and
 * a server with one fixed answer.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10 s cap makes a condition that never holds fail instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // Checked once more, so a condition that turned true on the last idle still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A finger down at y, moved by dy in 40 steps, then lifted. */
    public static void drag(View layout, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        // x stays at 100 throughout; only y changes, so the drag is purely vertical.
        dispatch(layout, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 40; i++) {
            // Steps are 16 ms apart and dy * i / 40 reaches dy at step 40; for dy 400, that is 10
            // px per step over 640 ms.
            dispatch(layout, MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, y + dy * i / 40, 0));
        }
        // The finger lifts at the last move's point, so the up adds no distance.
        dispatch(layout, MotionEvent.obtain(t, t + 41 * 16, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    /** Answers every request on 127.0.0.1:port with body after delayMs; stop it with stop(0). */
    public static HttpServer answer(int port, byte[] body, long delayMs) throws IOException {
        // A backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                // The delay lets a test see the loading state before the answer arrives.
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the answer is still sent.
                Thread.currentThread().interrupt();
            }
            // With the body length given up front, the response is not chunked.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static void dispatch(View layout, MotionEvent ev) {
        layout.dispatchTouchEvent(ev);
        // Events are recycled after dispatch, so views must not keep a reference to them.
        ev.recycle();
    }
}
