/*
 * Stand-in for the greetings web service the greeting screens post to (the first commit names it only by
 * the placeholder hosts api.greetings.example and greetings-api.example, which can't be had). It answers
 * the three endpoints BirthdayGreetingsActivity and BirthdayGreetingCardsActivity call, computed from a
 * data folder (categories.txt, cards.txt and images/, see stubs/greetings-data), serves those images, and
 * counts downloads per card. Point the app at it with the system properties greetings.api.url and
 * greetings.cards.url (both set to baseUrl()).
 */
package com.evmelia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GreetingsServer extends StubHttpServer {

    public static final String SERVICE = "/BirthdayGreetingCards/service/";

    private final File dataDir;
    private final Map<Integer, String[]> categories = new LinkedHashMap<>(); // cat_id -> {category, icon}
    private final Map<Integer, String[]> cards = new LinkedHashMap<>();      // Id -> {cat_id, Name, image}
    private final Map<Integer, Integer> downloads = new HashMap<>();
    private final AtomicInteger requests = new AtomicInteger();

    /** Reads the data folder (see stubs/greetings-data). */
    public GreetingsServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        for (String[] row : readTable(new File(dataDir, "categories.txt"), 3)) {
            categories.put(Integer.parseInt(row[0]), new String[]{row[1], row[2]});
        }
        for (String[] row : readTable(new File(dataDir, "cards.txt"), 4)) {
            cards.put(Integer.parseInt(row[0]), new String[]{row[1], row[2], row[3]});
        }
    }

    /** The data in stubs/greetings-data, relative to the working directory (the project folder). */
    public GreetingsServer() throws IOException {
        this(new File(System.getProperty("greetings.data", "stubs/greetings-data")));
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public GreetingsServer start(int port) throws IOException {
        listen(port);
        return this;
    }

    @Override
    protected void addContexts(HttpServer server) {
        server.createContext(SERVICE + "GreetingCategory/", ex -> answer(ex, this::categories));
        server.createContext(SERVICE + "GreetingCards/", ex -> {
            String catId = form(ex).get("cat_id");
            answer(ex, () -> cards(catId));
        });
        server.createContext(SERVICE + "download/", ex -> {
            String cardId = form(ex).get("audio_id");
            answer(ex, () -> download(cardId));
        });
        server.createContext("/images/", this::image);
    }

    /** Where the card and icon images are served; the category answer's imagePath. */
    public String imageUrl() {
        return baseUrl() + "images/";
    }

    /** How many downloads the app has reported for a card. */
    public synchronized int downloadCount(int cardId) {
        Integer n = downloads.get(cardId);
        return n == null ? 0 : n;
    }

    /** How many service requests (categories, cards, download) have arrived; images not counted. */
    public int requestCount() {
        return requests.get();
    }

    private JSONObject categories() throws JSONException {
        JSONArray data = new JSONArray();
        for (Map.Entry<Integer, String[]> c : categories.entrySet()) {
            data.put(new JSONObject().put("cat_id", c.getKey()).put("category", c.getValue()[0])
                    .put("icon", c.getValue()[1]));
        }
        return new JSONObject().put("status", "1").put("imagePath", imageUrl()).put("data", data);
    }

    private JSONObject cards(String catId) throws JSONException {
        Integer id = parseId(catId);
        if (id == null || !categories.containsKey(id)) {
            return new JSONObject().put("status", "0").put("message", "Unknown category: " + catId);
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<Integer, String[]> c : cards.entrySet()) {
            if (c.getValue()[0].equals(String.valueOf(id))) {
                data.put(new JSONObject().put("Id", c.getKey()).put("Name", c.getValue()[1])
                        .put("Thumbnail", imageUrl() + c.getValue()[2]));
            }
        }
        return new JSONObject().put("status", "1").put("data", data);
    }

    private synchronized JSONObject download(String cardId) throws JSONException {
        Integer id = parseId(cardId);
        if (id == null || !cards.containsKey(id)) {
            return new JSONObject().put("status", "0").put("message", "Unknown card: " + cardId);
        }
        downloads.put(id, downloadCount(id) + 1);
        return new JSONObject().put("status", "1").put("downloads", downloads.get(id));
    }

    private interface Body {
        JSONObject make() throws JSONException;
    }

    private void answer(HttpExchange ex, Body body) throws IOException {
        requests.incrementAndGet();
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", body.make().toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/images/".length());
        File file = new File(new File(dataDir, "images"), name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !file.isFile()) {
            send(ex, 404, "text/plain", ("No image " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    /** The request's application/x-www-form-urlencoded body, as Volley sends getParams(). */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return fields(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static Integer parseId(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** '|'-separated rows of a data file, skipping blank lines and '#' comments. */
    private static List<String[]> readTable(File file, int columns) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] row = line.split("\\|");
            if (row.length != columns) {
                throw new IOException(file + ": expected " + columns + " columns: " + line);
            }
            rows.add(row);
        }
        return rows;
    }
}
