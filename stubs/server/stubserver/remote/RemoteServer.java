package stubserver.remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import stubserver.Ports;

/** Remote-control server: brands per rc_type and configurations per (bid, rc_type) from remote.json. */
public final class RemoteServer {
    public static final int PORT = 18081;
    private static HttpServer server;
    private static JsonObject data;

    private RemoteServer() {
    }

    public static synchronized void start() {
        if (Ports.owns("stubserver.remote", server)) return;
        try {
            data = new JsonParser().parse(new String(Files.readAllBytes(
                    Paths.get("stubs/server/stubserver/remote/remote.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            server = Ports.bind("stubserver.remote", PORT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/rc/brands", ex -> {
            Map<String, String> q = query(ex);
            String type = q.get("rc_type");
            if (!tokenOk(ex, type + q.get("channel") + q.get("model"))) return;
            JsonElement list = data.getAsJsonObject("brands").get(type);
            send(ex, 200, list == null ? "[]" : list.toString());
        });
        server.createContext("/rc/config", ex -> {
            Map<String, String> q = query(ex);
            int bid = Integer.parseInt(q.get("bid"));
            int type = Integer.parseInt(q.get("rc_type"));
            // the client hashes bid + rc_type as one sum, then the other values as text
            if (!tokenOk(ex, (bid + type) + q.get("fmt") + q.get("ver") + q.get("channel") + q.get("model"))) return;
            JsonElement config = data.getAsJsonObject("configs").get(bid + "_" + type);
            if (config == null) send(ex, 404, "{\"code\":404,\"message\":\"no configuration\"}");
            else send(ex, 200, config.toString());
        });
        server.start();
    }

    /** Token = uptime + "_" + MD5(values + uptime) characters 0, 2, 4, 8, 16; a wrong one is refused. */
    private static boolean tokenOk(HttpExchange ex, String values) throws IOException {
        String token = ex.getRequestHeaders().getFirst("token");
        int cut = token == null ? -1 : token.indexOf('_');
        if (cut > 0) {
            String uptime = token.substring(0, cut);
            String md5 = md5(values + uptime);
            String pick = "" + md5.charAt(0) + md5.charAt(2) + md5.charAt(4) + md5.charAt(8) + md5.charAt(16);
            if (pick.equals(token.substring(cut + 1))) return true;
        }
        send(ex, 403, "{\"code\":403,\"message\":\"token error\"}");
        return false;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
