// Stand-in for the app's backend, which is not here: one small HTTP server on this machine.
// POST <url> with m=languages answers the language list file, m=translate translates each text of
// the JSON array "texts" with Debian's apertium (from=auto detects the source), m=param answers
// the ad config file, m=ocr reads the uploaded picture's lines with Debian's tesseract. Asked as
// an HTTP proxy for http://ipinfo.io/json or http://ip-api.com/json it answers the country of its
// setting. Settings (system properties): standin.languages, standin.adconfig, standin.country.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class BackendStandIn {
    public static final int DEFAULT_PORT = 8765;
    private static final String MODES_DIR = "/usr/share/apertium/modes";

    private static BackendStandIn instance;

    private final HttpServer server;
    private final List<Map<String, String>> requests = new ArrayList<>();

    private BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on its port once; later calls return the running one. */
    public static synchronized BackendStandIn start() throws IOException {
        if (instance == null) {
            instance = new BackendStandIn(Integer.getInteger("standin.port", DEFAULT_PORT));
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    /** The form parameters of each POST received so far, oldest first. */
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestURI().getHost();
            if ("ipinfo.io".equals(host)) {
                reply(exchange, 200, ipInfo(exchange));
            } else if ("ip-api.com".equals(host)) {
                reply(exchange, 200, ipApi(exchange));
            } else if ("POST".equals(exchange.getRequestMethod())) {
                Map<String, String> params = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                readForm(exchange, params, files);
                synchronized (this) {
                    requests.add(params);
                }
                dispatch(exchange, params, files);
            } else {
                reply(exchange, 404, "{\"error\":\"not found\"}");
            }
        } catch (Exception e) {
            reply(exchange, 500, JSON.toJSONString(new JSONObject().fluentPut("error", String.valueOf(e.getMessage()))));
        }
    }

    private void dispatch(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files) throws Exception {
        String m = params.get("m");
        if ("languages".equals(m)) {
            reply(exchange, 200, readFile(System.getProperty("standin.languages", "src/main/assets/languages.json")));
        } else if ("param".equals(m)) {
            reply(exchange, 200, readFile(System.getProperty("standin.adconfig", "src/main/assets/audience.json")));
        } else if ("translate".equals(m)) {
            List<String> texts = JSON.parseArray(params.get("texts"), String.class);
            JSONArray answer = translate(texts, params.get("from"), params.get("to"));
            if (answer == null) {
                reply(exchange, 400, "{\"error\":\"unsupported language pair\"}");
            } else {
                reply(exchange, 200, answer.toJSONString());
            }
        } else if ("ocr".equals(m) && files.containsKey("file")) {
            reply(exchange, 200, Ocr.read(files.get("file")));
        } else {
            reply(exchange, 400, "{\"error\":\"unknown request\"}");
        }
    }

    private static String ipInfo(HttpExchange exchange) {
        // Gives only the caller's address and the country from standin.country, unlike ipinfo.io,
        // which looks the country up from the address and also answers city, region, location,
        // organisation and time zone.
        return new JSONObject().fluentPut("ip", exchange.getRemoteAddress().getAddress().getHostAddress())
                .fluentPut("country", System.getProperty("standin.country", "US")).toJSONString();
    }

    private static String ipApi(HttpExchange exchange) {
        // Gives only status, the caller's address and the country code from standin.country,
        // unlike ip-api.com, which looks the address up and also answers country name, region,
        // city, coordinates, time zone and provider.
        return new JSONObject().fluentPut("status", "success")
                .fluentPut("query", exchange.getRemoteAddress().getAddress().getHostAddress())
                .fluentPut("countryCode", System.getProperty("standin.country", "US")).toJSONString();
    }

    // --- translation through apertium ---

    static String iso3(String code) {
        String language = code.split("-")[0];
        try {
            return new Locale(language).getISO3Language();
        } catch (Exception e) {
            return language;
        }
    }

    static boolean hasMode(String from3, String to3) {
        return new File(MODES_DIR, from3 + "-" + to3 + ".mode").isFile();
    }

    /** Null when a text's language pair has no apertium mode. */
    static JSONArray translate(List<String> texts, String from, String to) throws Exception {
        String to3 = iso3(to);
        JSONArray answer = new JSONArray();
        for (String text : texts) {
            String source3 = "auto".equals(from) ? detect(text) : iso3(from);
            JSONObject response = new JSONObject();
            if ("auto".equals(from)) {
                response.put("detectedLanguage", new JSONObject().fluentPut("language", twoLetter(source3)).fluentPut("score", 1));
            }
            String translated;
            if (text.trim().isEmpty() || source3.equals(to3)) {
                translated = text;
            } else if (hasMode(source3, to3)) {
                // -u drops the marks of unknown words; the marks of words apertium could not
                // generate (# and @) go too.
                translated = apertium(source3 + "-" + to3, text, true).replaceAll("(^|(?<=\\s|\\p{Punct}))[#@]", "");
            } else {
                return null;
            }
            JSONArray translations = new JSONArray();
            translations.add(new JSONObject().fluentPut("text", translated).fluentPut("to", to));
            response.put("translations", translations);
            answer.add(response);
        }
        return answer;
    }

    private static String twoLetter(String iso3) {
        for (String language : Locale.getISOLanguages()) {
            if (new Locale(language).getISO3Language().equals(iso3)) {
                return language;
            }
        }
        return iso3;
    }

    /** The source language whose apertium analysis leaves the fewest words unknown. */
    static String detect(String text) throws Exception {
        String[] modes = new File(MODES_DIR).list((dir, name) -> name.matches("[a-z]{3}-[a-z]{3}\\.mode"));
        String best = null;
        int bestUnknown = Integer.MAX_VALUE;
        if (modes != null) {
            java.util.Arrays.sort(modes);
            for (String mode : modes) {
                String source = mode.substring(0, 3);
                int unknown = countUnknown(apertium(mode.substring(0, 7), text, false));
                if (unknown < bestUnknown) {
                    best = source;
                    bestUnknown = unknown;
                }
            }
        }
        return best == null ? "eng" : best;
    }

    private static int countUnknown(String marked) {
        int count = 0;
        for (String word : marked.split("\\s+")) {
            if (word.startsWith("*")) {
                count++;
            }
        }
        return count;
    }

    static String apertium(String mode, String text, boolean unmarked) throws Exception {
        List<String> command = new ArrayList<>();
        command.add("apertium");
        if (unmarked) {
            command.add("-u");
        }
        command.add(mode);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(text.getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
        process.waitFor(30, TimeUnit.SECONDS);
        if (process.exitValue() != 0) {
            throw new IOException("apertium failed: " + out);
        }
        return out.replaceAll("\\s+$", "");
    }

    // --- HTTP plumbing ---

    private static void readForm(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
