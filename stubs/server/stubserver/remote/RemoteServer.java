package stubserver.remote;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import stubserver.Http;

/** Remote-control server: brands per rc_type and configurations per (bid, rc_type) from remote.json. */
public final class RemoteServer {
    public static final int PORT = 18081;
    private static HttpServer server;
    private static JsonObject data;

    private RemoteServer() {
    }

    public static synchronized void start() {
        if (Http.owns("stubserver.remote", server)) return;
        try {
            data = new JsonParser().parse(new String(Files.readAllBytes(
                    Paths.get("stubs/server/stubserver/remote/remote.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            server = Http.bind("stubserver.remote", PORT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/rc/brands", ex -> {
            Map<String, String> q = Http.params(ex.getRequestURI().getRawQuery(), true);
            String type = q.get("rc_type");
            if (!tokenOk(ex, type + q.get("channel") + q.get("model"))) return;
            JsonElement list = data.getAsJsonObject("brands").get(type);
            Http.sendJson(ex, 200, list == null ? "[]" : list.toString());
        });
        server.createContext("/rc/config", ex -> {
            Map<String, String> q = Http.params(ex.getRequestURI().getRawQuery(), true);
            int bid = Integer.parseInt(q.get("bid"));
            int type = Integer.parseInt(q.get("rc_type"));
            // the client hashes bid + rc_type as one sum, then the other values as text
            if (!tokenOk(ex, (bid + type) + q.get("fmt") + q.get("ver") + q.get("channel") + q.get("model"))) return;
            JsonElement config = data.getAsJsonObject("configs").get(bid + "_" + type);
            if (config == null) Http.sendJson(ex, 404, "{\"code\":404,\"message\":\"no configuration\"}");
            else Http.sendJson(ex, 200, config.toString());
        });
        server.start();
    }

    /** Token = uptime + "_" + MD5(values + uptime) characters 0, 2, 4, 8, 16; a wrong one is refused. */
    private static boolean tokenOk(HttpExchange ex, String values) throws IOException {
        String token = ex.getRequestHeaders().getFirst("token");
        int cut = token == null ? -1 : token.indexOf('_');
        if (cut > 0) {
            String uptime = token.substring(0, cut);
            String md5 = Http.md5(values + uptime).toUpperCase();
            String pick = "" + md5.charAt(0) + md5.charAt(2) + md5.charAt(4) + md5.charAt(8) + md5.charAt(16);
            if (pick.equals(token.substring(cut + 1))) return true;
        }
        Http.sendJson(ex, 403, "{\"code\":403,\"message\":\"token error\"}");
        return false;
    }
}
