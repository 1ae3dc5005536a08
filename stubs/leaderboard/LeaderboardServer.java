// Stand-in for the game's outside leaderboard server, written for this game from its client
// (com.symetra.ad.ScoreUploader) only. It is not the real server: one small program on this machine,
// bound to 127.0.0.1, keeping the uploads in memory (and, if a file is given, in that file).
//
// Run:   java stubs/leaderboard/LeaderboardServer.java PORT [FILE]
// Tests: LeaderboardServer s = LeaderboardServer.start(0); ... s.getUrl() ... s.stop();
//
// Protocol (plain text, UTF-8):
//   GET or POST /upload?name=NAME&type=1..3&score=SECONDS   (POST may send the same fields as a
//       form body) -> 200 "OK", or 400 "ERROR reason". NAME is URL-encoded, 1..16 characters.
//   GET /top -> 200, one line per record, "TYPE<TAB>SECONDS<TAB>NAME", the five best (lowest seconds
//       first, earlier upload first on a tie) of difficulty 1, then 2, then 3; empty when none.
//   The file, when given, holds the uploads in the /top line format and is read back at start.
package leaderboard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LeaderboardServer {
    static final int SHOWN = 5;
    static final int MAX_NAME = 16;

    private final HttpServer server;
    private final Path file;
    private final List<Entry> entries = new ArrayList<>();

    record Entry(int type, int score, String name) {
        String line() {
            return type + "\t" + score + "\t" + name + "\n";
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java LeaderboardServer.java PORT [FILE]");
            System.exit(2);
        }
        LeaderboardServer s = start(Integer.parseInt(args[0]), args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("leaderboard stand-in listening on " + s.getUrl());
    }

    /** Starts on 127.0.0.1:port (0 = a free port), uploads kept in memory only. */
    public static LeaderboardServer start(int port) throws IOException {
        return start(port, null);
    }

    /** As start(port); a non-null file is read back first and each upload is appended to it. */
    public static LeaderboardServer start(int port, Path file) throws IOException {
        return new LeaderboardServer(port, file);
    }

    private LeaderboardServer(int port, Path file) throws IOException {
        this.file = file;
        if (file != null && Files.exists(file)) {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                Entry e = parseLine(line);
                if (e != null)
                    entries.add(e);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            boolean post = "POST".equals(method);
            if (!post && !"GET".equals(method)) {
                reply(ex, 405, "ERROR method\n");
            } else if ("/upload".equals(path)) {
                Map<String, String> p = parseForm(ex.getRequestURI().getRawQuery());
                if (post) {
                    try (InputStream in = ex.getRequestBody()) {
                        p.putAll(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                    }
                }
                String error = upload(p.get("name"), p.get("type"), p.get("score"));
                reply(ex, error == null ? 200 : 400, error == null ? "OK\n" : "ERROR " + error + "\n");
            } else if ("/top".equals(path)) {
                reply(ex, 200, top());
            } else {
                reply(ex, 404, "ERROR not found\n");
            }
        } finally {
            ex.close();
        }
    }

    /** Records one upload; returns null, or what is wrong with it. */
    String upload(String name, String type, String score) throws IOException {
        name = cleanName(name);
        if (name.isEmpty())
            return "name";
        int t = toInt(type), s = toInt(score);
        if (t < 1 || t > 3)
            return "type";
        if (s <= 0)
            return "score";
        Entry e = new Entry(t, s, name);
        synchronized (entries) {
            entries.add(e);
            if (file != null)
                Files.writeString(file, e.line(), StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        }
        System.out.println("upload: " + e.line().trim());
        return null;
    }

    /** The five best of each difficulty, in the /top line format. */
    String top() {
        List<Entry> copy;
        synchronized (entries) {
            copy = new ArrayList<>(entries);
        }
        StringBuilder sb = new StringBuilder();
        for (int t = 1; t <= 3; t++) {
            final int type = t;
            copy.stream().filter(e -> e.type() == type)
                    .sorted(Comparator.comparingInt(Entry::score)) // stable: earlier upload first on a tie
                    .limit(SHOWN).forEach(e -> sb.append(e.line()));
        }
        return sb.toString();
    }

    /** Control characters (tabs, line breaks) become spaces; at most MAX_NAME characters. */
    static String cleanName(String name) {
        if (name == null)
            return "";
        StringBuilder sb = new StringBuilder();
        name.codePoints().limit(MAX_NAME)
                .forEach(c -> sb.appendCodePoint(Character.isISOControl(c) ? ' ' : c));
        return sb.toString().trim();
    }

    static Entry parseLine(String line) {
        String[] f = line.split("\t", 3);
        if (f.length < 3)
            return null;
        int t = toInt(f[0]), s = toInt(f[1]);
        String name = cleanName(f[2]);
        return t >= 1 && t <= 3 && s > 0 && !name.isEmpty() ? new Entry(t, s, name) : null;
    }

    static int toInt(String s) {
        try {
            return s == null ? -1 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty())
            return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException ignored) {
                // a malformed %-escape: the field is left out
            }
        }
        return map;
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
