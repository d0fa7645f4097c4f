/*
 * What the two stand-in servers (GreetingsServer, TranslationServer) share: an HttpServer on 127.0.0.1
 * with a thread pool, its base address, and the helpers that read url-encoded fields and send an answer.
 */
package com.evmelia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class StubHttpServer {

    private HttpServer server;
    private ExecutorService executor;

    /** Starts on 127.0.0.1 with the contexts that addContexts makes; port 0 takes a free port. */
    protected void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        addContexts(server);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    protected abstract void addContexts(HttpServer server);

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The address the app's settings take, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The fields of an application/x-www-form-urlencoded string (a query or a form body). */
    protected static Map<String, String> fields(String encoded) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    protected static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
