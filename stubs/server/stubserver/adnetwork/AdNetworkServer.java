package stubserver.adnetwork;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Http;

/**
 * Stand-in for the ad network at http://api.adnetwork.example/api/sdk/... , reached through the JVM proxy
 * settings: init, getaddata (ads from adnetwork.json), reportdata (recorded), plus /track/ and /files/ for the
 * tracking and download URLs the ads carry. Every sdk call must carry the right sign.
 */
public final class AdNetworkServer {
    public static final int PORT = 18082;
    /** accepted init, reportdata requests and tracking URLs hit, in arrival order */
    public static final List<Map<String, String>> inits = new CopyOnWriteArrayList<>();
    public static final List<Map<String, String>> events = new CopyOnWriteArrayList<>();
    public static final List<String> tracked = new CopyOnWriteArrayList<>();

    private static final List<String> BASE = Arrays.asList("package", "packagesign", "sdkversion", "apiversion", "imei", "appkey", "timestamp");
    private static final Map<String, List<String>> SIGNED = new HashMap<>();
    static {
        SIGNED.put("init", Arrays.asList("devicetype", "phonemodel", "bdr", "tp", "brd", "sw", "sh", "deny", "sn", "oaid", "andid", "mac", "nt", "country", "language"));
        SIGNED.put("getaddata", Arrays.asList("posid", "usersex"));
        SIGNED.put("reportdata", Arrays.asList("posid", "adid", "adcode", "eventtype", "displaytime"));
    }

    private static HttpServer server;
    private static JSONObject data;

    private AdNetworkServer() {
    }

    public static synchronized void start() {
        if (Http.owns("stubserver.adnetwork", server)) return;
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/stubserver/adnetwork/adnetwork.json")), StandardCharsets.UTF_8));
            server = Http.bind("stubserver.adnetwork", PORT);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/api/sdk/", AdNetworkServer::api);
        server.createContext("/track/", ex -> {
            tracked.add(ex.getRequestURI().toString());
            Http.sendJson(ex, 200, "");
        });
        // any file under /files/ is served as a few hundred bytes made from its name
        server.createContext("/files/", ex -> {
            StringBuilder sb = new StringBuilder();
            while (sb.length() < 600) sb.append(ex.getRequestURI().getPath());
            Http.sendJson(ex, 200, sb.toString());
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(PORT));
    }

    private static void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> p = Http.params("POST".equals(ex.getRequestMethod()) ? new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery(), false);
        JSONObject answer = new JSONObject();
        if (!SIGNED.containsKey(endpoint)) {
            answer.put("code", 404);
            answer.put("message", "未知接口");
        } else if (!signOk(p, SIGNED.get(endpoint))) {
            answer.put("code", 1001);
            answer.put("message", "签名错误");
        } else {
            Object ad = "getaddata".equals(endpoint) ? data.getJSONObject("ads").get(p.get("posid")) : null;
            if ("init".equals(endpoint)) inits.add(p);
            if ("reportdata".equals(endpoint)) events.add(p);
            boolean noAd = "getaddata".equals(endpoint) && ad == null;
            answer.put("code", noAd ? 2001 : 0);
            answer.put("message", noAd ? "无广告" : "成功");
            if (ad != null) answer.put("data", ad);
        }
        Http.sendJson(ex, 200, answer.toJSONString());
    }

    private static boolean signOk(Map<String, String> p, List<String> keys) {
        String secret = p.get("appkey") == null ? null : data.getJSONObject("apps").getString(p.get("appkey"));
        if (secret == null) return false;
        TreeMap<String, String> signed = new TreeMap<>();
        for (String k : BASE) signed.put(k, p.get(k));
        for (String k : keys) signed.put(k, p.get(k));
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        return Http.md5(sb + secret).equalsIgnoreCase(p.get("sign"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
