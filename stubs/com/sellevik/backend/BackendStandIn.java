/*
 * Stand-in for the app's backend (the tenant server behind company_url, the vendor's admin server
 * behind admin_url and the third-party data server behind thirdform_url). The real hosts hold 500+
 * endpoints and are not rebuilt: this is a small HTTP server on localhost that answers each path
 * with the data held for it in a folder, wrapped as the real host would wrap it, and records every
 * request so that a test can read what the app sent.
 *
 * Folder layout: <dir>/<host>/<path>.json, host being "company", "admin" or "third", e.g.
 * company/jurisdiction/phone/login/login.json. A file holds the reply's data; a file whose JSON is an
 * object with a "status" key is the whole reply. "${base}" in a file is replaced with the server's
 * address, so data can name company URLs on it. company replies are AES-encoded as the tenant server
 * encodes them; a path with no file gets {"status":1,"msg":"no data for <path>"}. A file holding only
 * an HTTP error status, such as 500, is answered with that status and no body, as a failing host is.
 */
package com.sellevik.backend;

import com.sellevik.p2pswidget.utils.AES256Cipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendStandIn {

    public static final String COMPANY = "company";
    public static final String ADMIN = "admin";
    public static final String THIRD = "third";

    /** One request the app sent. */
    public static class Request {
        public final String host;
        public final String path;
        public final Map<String, String> form;
        /** json_data decoded with the app's cipher, or null when the request had none. */
        public final String json;

        Request(String host, String path, Map<String, String> form, String json) {
            this.host = host;
            this.path = path;
            this.form = form;
            this.json = json;
        }
    }

    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final HttpServer server;
    private final AtomicInteger answering = new AtomicInteger();
    private final String base;

    /** Loads every <host>/<path>.json under the folder and starts listening on a free local port. */
    public BackendStandIn(File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        if (folder != null) {
            load(folder, "");
        }
        server.createContext("/", exchange -> {
            answering.incrementAndGet();
            try {
                handle(exchange);
            } finally {
                answering.decrementAndGet();
            }
        });
        server.start();
    }

    private void load(File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                load(f, prefix + f.getName() + "/");
            } else if (f.getName().endsWith(".json")) {
                String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                String key = prefix + f.getName().substring(0, f.getName().length() - 5);
                replies.put(key, text.replace("${base}", base));
            }
        }
    }

    /** The address of a host on this server, e.g. for the admin_url setting. */
    public String url(String host) {
        return base + host + "/";
    }

    /** Holds (or replaces) the data for one path from code, like a file in the folder. */
    public void put(String host, String path, String json) {
        replies.put(host + "/" + path, json.replace("${base}", base));
    }

    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request to a path, or null. */
    public Request last(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Stops once the requests being answered are out (for at most two seconds) and the app has had a
     * moment to take their replies, so that no reply of one test reaches the app during the next.
     */
    public void stop() {
        long until = System.currentTimeMillis() + 2000;
        try {
            do {
                Thread.sleep(30);
            } while (answering.get() > 0 && System.currentTimeMillis() < until);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String full = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        int slash = full.indexOf('/');
        String host = slash < 0 ? full : full.substring(0, slash);
        String path = slash < 0 ? "" : full.substring(slash + 1);
        String body = read(exchange.getRequestBody());
        Map<String, String> form = new LinkedHashMap<>();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String json = form.get("json_data");
        requests.add(new Request(host, path, form,
                json == null || json.isEmpty() ? null : AES256Cipher.AES_Decode(json)));

        String held = replies.get(host + "/" + path);
        String reply;
        if (held != null && held.trim().matches("[45]\\d\\d")) {
            exchange.sendResponseHeaders(Integer.parseInt(held.trim()), -1);
            exchange.close();
            return;
        }
        if (held == null) {
            reply = "{\"status\":1,\"msg\":\"no data for " + path + "\"}";
        } else if (isEnvelope(held)) {
            reply = held;
        } else {
            reply = "{\"status\":0,\"msg\":\"\",\"data\":" + held + "}";
        }
        if (COMPANY.equals(host)) {
            try {
                reply = AES256Cipher.AES_Encode(reply);
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static boolean isEnvelope(String json) {
        com.google.gson.JsonElement element = new com.google.gson.JsonParser().parse(json);
        return element.isJsonObject() && element.getAsJsonObject().has("status");
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
