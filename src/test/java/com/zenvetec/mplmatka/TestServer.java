package com.zenvetec.mplmatka;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * A server on this machine that the app is pointed at while a test runs: each path answers what
 * the test sets (null: HTTP 500), and every request is kept as "path body" (GET: "path?query").
 */
public class TestServer extends ExternalResource {
    final Map<String, Function<String, String>> handlers = new ConcurrentHashMap<>();
    final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(query == null ? path + " " + body : path + "?" + query);
            Function<String, String> handler = handlers.get(path);
            String reply = handler == null ? null : handler.apply(query == null ? body : query);
            byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(reply == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("mplmatka.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    TestServer reply(String path, String json) {
        handlers.put(path, body -> json);
        return this;
    }

    /** The requests made to the path, in order. */
    List<String> sent(String path) {
        List<String> list = new CopyOnWriteArrayList<>();
        for (String r : requests) if (r.startsWith(path + " ") || r.startsWith(path + "?")) list.add(r);
        return list;
    }

    @Override
    protected void after() {
        close();
    }

    void close() {
        server.stop(0);
        System.clearProperty("mplmatka.server");
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    /** Lets requests in flight come back, for tests that expect nothing to change. */
    static void settle() {
        long end = System.currentTimeMillis() + 300;
        until(() -> System.currentTimeMillis() > end);
    }

    /** Sets the default time zone so that the local time is now 12:00 (until 12:01). */
    static void noon() {
        int utc = (int) (System.currentTimeMillis() / 60_000 % 1440);
        int offset = Math.floorMod(720 - utc + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /** The activity that the app started last, or null. */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A test resource as text. */
    static String resource(String name) {
        InputStream in = TestServer.class.getResourceAsStream("/" + name);
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    private static String read(InputStream in) {
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
