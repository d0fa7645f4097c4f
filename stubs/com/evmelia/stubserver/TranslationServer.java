/*
 * Stand-in for the Yandex translation API (https://translate.yandex.net/, which can't be had here) that
 * com.raltevo.TranslatorMainActivity calls through Retrofit (com.raltevo.APIHelper). It answers
 * POST api/v1.5/tr.json/translate?key=&text=&lang=en-<code> with {"code":200,"lang":..,"text":[..]},
 * translating word by word from the word list of the target language (stubs/translator-data/<code>.txt,
 * lines "english=translation"); words not in the list are kept. Point the app at it with the system
 * property translator.api.url set to baseUrl().
 */
package com.evmelia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslationServer extends StubHttpServer {

    private static final Pattern WORD = Pattern.compile("\\p{L}[\\p{L}\\p{M}']*");
    private static final Pattern LANG = Pattern.compile("en-([a-z]{2,3})");

    private final File dataDir;
    private final AtomicInteger requests = new AtomicInteger();

    /** Reads the word lists from dataDir (see stubs/translator-data). */
    public TranslationServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** The word lists in stubs/translator-data, relative to the working directory (the project folder). */
    public TranslationServer() {
        this(new File(System.getProperty("translator.data", "stubs/translator-data")));
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public TranslationServer start(int port) throws IOException {
        listen(port);
        return this;
    }

    @Override
    protected void addContexts(HttpServer server) {
        server.createContext("/api/v1.5/tr.json/translate", this::translate);
    }

    /** How many translate requests have arrived. */
    public int requestCount() {
        return requests.get();
    }

    private void translate(HttpExchange ex) throws IOException {
        requests.incrementAndGet();
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, new JSONObject().put("code", 405).put("message", "POST only"));
                return;
            }
            Map<String, String> query = fields(ex.getRequestURI().getRawQuery());
            // The text is read only from the query string, while the real API also takes it from a
            // form-encoded POST body.
            String text = query.get("text");
            String lang = query.get("lang");
            // Any non-empty key passes here, unlike the real API, which answers 401 for a key it
            // doesn't recognise.
            if (query.get("key") == null || query.get("key").isEmpty()) {
                send(ex, 401, new JSONObject().put("code", 401).put("message", "API key is invalid"));
                return;
            }
            if (text == null || lang == null) {
                send(ex, 502, new JSONObject().put("code", 502)
                        .put("message", "Invalid parameter: " + (text == null ? "text" : "lang")));
                return;
            }
            Matcher m = LANG.matcher(lang);
            // Only en-<code> passes here, while the real API also takes other source languages, or
            // a target code alone with the source detected.
            if (!m.matches()) {
                send(ex, 501, new JSONObject().put("code", 501)
                        .put("message", "The specified translation direction is not supported"));
                return;
            }
            String translated = wordByWord(text, words(m.group(1)));
            send(ex, 200, new JSONObject().put("code", 200).put("lang", lang)
                    .put("text", new JSONArray().put(translated)));
        } catch (JSONException e) {
            byte[] bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Replaces each listed word, keeping a leading capital, spacing and punctuation as they are. */
    private static String wordByWord(String text, Map<String, String> words) {
        StringBuilder out = new StringBuilder();
        Matcher m = WORD.matcher(text);
        int last = 0;
        while (m.find()) {
            out.append(text, last, m.start());
            String word = m.group();
            String translation = words.get(word.toLowerCase());
            if (translation == null) {
                out.append(word);
            } else if (Character.isUpperCase(word.charAt(0))) {
                out.append(Character.toUpperCase(translation.charAt(0))).append(translation.substring(1));
            } else {
                out.append(translation);
            }
            last = m.end();
        }
        return out.append(text.substring(last)).toString();
    }

    /** The word list of a language; empty when there is none (every word is then kept). */
    private Map<String, String> words(String code) throws IOException {
        Map<String, String> words = new HashMap<>();
        File file = new File(dataDir, code + ".txt");
        if (file.isFile()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    words.put(line.substring(0, eq).trim().toLowerCase(), line.substring(eq + 1).trim());
                }
            }
        }
        return words;
    }

    private static void send(HttpExchange ex, int code, JSONObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
