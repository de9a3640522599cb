package stubserver.content;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import stubserver.Http;

/**
 * Stand-in for the app's content server at http://127.0.0.1:18080/api/<module>?<params>: users, gold, sign-in,
 * reading gifts, rewards, withdraw flow, push bindings and ad clicks in memory; content and starting values
 * from content.json.
 */
public final class ContentServer {
    public static final int PORT = 18080;
    static final String BASE = "http://127.0.0.1:" + PORT + "/api/";
    public static final Map<String, Integer> adClicks = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, String>> last = new ConcurrentHashMap<>();
    private static final List<User> users = new ArrayList<>();
    private static JSONObject content;
    private static HttpServer server;

    public static class User {
        public String userid, userpass, deviceid, openid, nickname, alipayAccount, alipayName, withdrawCode;
        public int gold, signDays, readMinutes, videoRewards, progressRewards;
        public boolean signedToday;
        public int[] giftStatus = new int[5];
        public Map<String, String> pushBindings = new HashMap<>();
        public List<JSONObject> withdrawals = new ArrayList<>();
    }

    public static synchronized void start() {
        if (Http.owns("stubserver.content", server)) return;
        reset();
        try {
            server = Http.bind("stubserver.content", PORT);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/api/", ContentServer::handle);
        server.createContext("/img/", ContentServer::image);
        server.start();
    }

    public static synchronized void reset() {
        try {
            content = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/stubserver/content/content.json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        users.clear();
        adClicks.clear();
        last.clear();
    }

    public static synchronized JSONObject content() {
        return content;
    }

    /** the user with this device id (or user id), null if none */
    public static synchronized User user(String id) {
        for (User u : users) if (u.deviceid.equals(id) || u.userid.equals(id)) return u;
        return null;
    }

    public static Map<String, String> lastParams(String action) {
        return last.get(action);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String module = ex.getRequestURI().getPath().substring(5);
        String body;
        synchronized (ContentServer.class) {
            try {
                Map<String, String> p = params(ex.getRequestURI().getRawQuery());
                String action = p.getOrDefault("action", "");
                last.put(action, p);
                body = module.equals("h5") ? page(action, p)
                        : JSON.toJSONString(answer(action, p), SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.WriteMapNullValue);
            } catch (RuntimeException | IOException e) {
                body = fail("请求参数有误").toJSONString();
            }
        }
        Http.send(ex, 200, (body.startsWith("{") ? "application/json" : "text/html") + ";charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** the images the content names: a 60x60 square in a colour made from the file name */
    private static void image(HttpExchange ex) throws IOException {
        BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(ex.getRequestURI().getPath().hashCode() | 0x404040));
        g.fillRect(0, 0, 60, 60);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Http.send(ex, 200, "image/png", png.toByteArray());
    }

    /** plain params (values URL-decoded) or data=<Base64 URL-safe of the whole string> */
    private static Map<String, String> params(String query) throws IOException {
        if (query == null || !query.startsWith("data=")) return Http.params(query, true);
        return Http.params(new String(Base64.getUrlDecoder().decode(URLDecoder.decode(query.substring(5), "UTF-8")), StandardCharsets.UTF_8), false);
    }

    private static JSONObject answer(String action, Map<String, String> p) {
        switch (action) {
            case "getsplashinfo":
                return content.getIntValue("splashcode") == 0 ? ok(content.get("splash")) : fail("暂无开屏内容");
            case "getadinfo":
                return content.getIntValue("adcode") == 0 ? ok(content.get("adinfo")) : fail("暂无广告配置");
            case "getexitadinfo":
                return content.getIntValue("exitadcode") == 0 ? ok(content.get("exitad")) : fail("暂无退出广告");
            case "getappupdateinfo":
            case "getrightfloatdata":
                return ok(content.get("rightfloat"));
            case "getappsetting":
                return ok(content.get("appsetting"));
            case "reportadclick":
                String adno = p.getOrDefault("adno", "");
                if (adno.isEmpty()) return fail("广告编号为空");
                adClicks.merge(adno, 1, Integer::sum);
                return ok(adClicks.get(adno));
            case "userautologin":
                return login(p);
        }
        User u = who(p);
        if (u == null) return fail("用户未登录或验证失败");
        JSONObject f = content.getJSONObject("fuli");
        switch (action) {
            case "commonpage":
                return "v5.getfuliindex".equals(p.get("listtype")) ? ok(index(u, f)) : fail("页面不存在");
            case "getuserqiandaoresult":
                if (u.signedToday) return fail("今天已经签到过了");
                JSONArray golds = f.getJSONArray("signgold");
                u.signedToday = true;
                return reward(u, golds.getIntValue(u.signDays++ % golds.size()));
            case "reportaction":
                return report(u, f, p);
            case "getcapitalmoneywithdrawinfo":
                JSONObject w = content.getJSONObject("withdraw"), info = new JSONObject();
                info.put("restmoney", String.format("%.2f", u.gold / rate()));
                info.put("withdrawlist", w.get("modes"));
                info.put("tips", w.get("tips"));
                return ok(info);
            case "getcapitalmoneywithdrawdata":
                return withdraw(u, p.get("withdrawmode"), false);
            case "getcapitalmoneywithdrawcoderesult":
                if (!u.withdrawCode.equals(p.get("withdrawcode"))) return fail("提现码错误，请重新输入");
                return withdraw(u, p.get("withdrawmode"), true);
            case "userbindbankinfo":
                String account = p.getOrDefault("account", "");
                if (account.isEmpty()) return fail("请输入支付宝账号");
                u.alipayAccount = account;
                u.alipayName = p.get("name");
                JSONObject bound = ok(account);
                bound.put("message", "支付宝账号绑定成功");
                return bound;
            case "userbindpushaccount":
                String name = p.getOrDefault("pushname", ""), id = p.getOrDefault("pushid", "");
                if (name.isEmpty() || id.isEmpty()) return fail("推送账号为空");
                u.pushBindings.put(name, id);
                return ok(name);
        }
        return fail("未知的请求：" + action);
    }

    private static JSONObject login(Map<String, String> p) {
        String device = p.getOrDefault("deviceid", ""), openid = p.getOrDefault("openid", device);
        User u = null;
        for (User x : users) if (x.openid.equals(openid) || x.deviceid.equals(device)) u = x;
        if (u == null) {
            JSONObject start = content.getJSONObject("user");
            u = new User();
            u.userid = String.valueOf(10001 + users.size());
            u.userpass = UUID.randomUUID().toString().substring(0, 8);
            u.deviceid = device;
            u.openid = openid;
            u.gold = start.getIntValue("gold");
            u.signDays = start.getIntValue("signdays");
            u.readMinutes = start.getIntValue("readminutes");
            u.withdrawCode = start.getString("withdrawcode");
            u.nickname = "书友" + u.userid;
            users.add(u);
        }
        if (!p.getOrDefault("nickname", "").isEmpty()) u.nickname = p.get("nickname");
        JSONObject info = new JSONObject(), data = new JSONObject();
        info.put("userid", u.userid);
        info.put("userpass", u.userpass);
        info.put("nickname", u.nickname);
        data.put("userInfo", info);
        data.put("changduSeconds", content.getString("changduseconds"));
        data.put("changduURL", content.getString("changduurl") + "?userid=" + u.userid);
        data.put("userRecom", content.get("userrecom"));
        return ok(data);
    }

    /** by user id and pass when the app has a user, else by device id */
    private static User who(Map<String, String> p) {
        String id = p.getOrDefault("userid", "");
        if (id.isEmpty()) {
            for (User u : users) if (u.deviceid.equals(p.getOrDefault("deviceid", ""))) return u;
            return null;
        }
        for (User u : users) if (u.userid.equals(id)) return u.userpass.equals(p.get("userpass")) ? u : null;
        return null;
    }

    private static JSONObject index(User u, JSONObject f) {
        JSONObject d = new JSONObject(), sign = new JSONObject(), invite = new JSONObject();
        JSONArray golds = f.getJSONArray("signgold"), gifts = new JSONArray();
        d.put("jinbi", String.valueOf(u.gold));
        d.put("tixianrate", f.getString("tixianrate"));
        sign.put("signjackpot", golds.getString(golds.size() - 1));
        sign.put("signdays", String.valueOf(u.signDays));
        sign.put("signmode", f.getString("signmode"));
        sign.put("todaysign", u.signedToday ? "1" : "0");
        d.put("signinfo", sign);
        d.put("videomoney", f.getString("videomoney"));
        d.put("lucktext", f.getString("lucktext"));
        d.put("luckrecom", f.get("luckrecom"));
        d.put("todayread", String.valueOf(u.readMinutes));
        gifts(u, f);
        for (int i = 0; i < 5; i++) {
            JSONObject g = (JSONObject) f.getJSONArray("readgift").getJSONObject(i).clone();
            g.put("status", String.valueOf(u.giftStatus[i]));
            gifts.add(g);
        }
        d.put("readgift", gifts);
        invite.put("maxmoney", f.getString("maxmoney"));
        invite.put("usercode", code(u));
        invite.put("news", f.get("news"));
        invite.put("bannerrecom", f.get("bannerrecom"));
        d.put("inviteuser", invite);
        d.put("bannerdata", f.get("bannerdata"));
        d.put("picnav", f.get("picnav"));
        d.put("tasklist", f.get("tasklist"));
        return d;
    }

    /** a gift not yet claimed (2) is open (1) once the user has read its minutes today, else 0 */
    private static void gifts(User u, JSONObject f) {
        for (int i = 0; i < 5; i++)
            if (u.giftStatus[i] != 2) u.giftStatus[i] = u.readMinutes >= f.getJSONArray("readgift").getJSONObject(i).getIntValue("readtime") ? 1 : 0;
    }

    private static JSONObject report(User u, JSONObject f, Map<String, String> p) {
        switch (p.getOrDefault("actiontype", "")) {
            case "1":
                u.progressRewards++;
                return reward(u, f.getIntValue("progressgold"));
            case "3":
                u.videoRewards++;
                return reward(u, Integer.parseInt(p.get("gold")));
            case "4":
                gifts(u, f);
                JSONArray defs = f.getJSONArray("readgift");
                for (int i = 0; i < 5; i++) {
                    if (!defs.getJSONObject(i).getString("readtime").equals(p.get("readtime"))) continue;
                    if (u.giftStatus[i] == 0) return fail("今日阅读时长不足");
                    if (u.giftStatus[i] == 2) return fail("该礼包已领取");
                    u.giftStatus[i] = 2;
                    return reward(u, defs.getJSONObject(i).getIntValue("readgift"));
                }
                return fail("礼包不存在");
        }
        return fail("未知的上报类型");
    }

    private static JSONObject reward(User u, int gold) {
        u.gold += gold;
        JSONObject r = new JSONObject();
        r.put("gold", String.valueOf(gold));
        r.put("jinbi", String.valueOf(u.gold));
        return ok(r);
    }

    /** short balance → refused; no Alipay account → bind it; a mode with a code → ask it; else withdrawn → confirm */
    private static JSONObject withdraw(User u, String mode, boolean codeChecked) {
        JSONObject m = null, d = new JSONObject();
        for (Object o : content.getJSONObject("withdraw").getJSONArray("modes"))
            if (((JSONObject) o).getString("withdrawmode").equals(mode)) m = (JSONObject) o;
        if (m == null) return fail("提现方式不存在");
        int cost = (int) Math.round(m.getDoubleValue("money") * rate());
        if (u.gold < cost) return fail("余额不足，无法提现");
        if (u.alipayAccount == null) {
            d.put("withdrawresult", "tobindalipayaccount");
        } else if (!codeChecked && "1".equals(m.getString("needcode"))) {
            d.put("withdrawresult", "towithdrawcode");
            d.put("withdrawcodeurl", BASE + "h5?action=withdrawcode");
        } else {
            u.gold -= cost;
            JSONObject record = new JSONObject(), confirm = new JSONObject(), recom = new JSONObject();
            record.put("money", m.getString("money"));
            record.put("account", u.alipayAccount);
            record.put("time", String.format("%tF %<tT", new Date()));
            u.withdrawals.add(record);
            confirm.put("money", m.getString("money"));
            confirm.put("text", "提现申请已提交，将转入支付宝 " + u.alipayAccount + "，预计1-3个工作日到账");
            recom.put("recomOp", "openweb");
            recom.put("opPara", BASE + "h5?action=withdrawrecord&userid=" + u.userid + "&userpass=" + u.userpass);
            confirm.put("confirmrecom", recom);
            d.put("withdrawresult", "toconfirm");
            d.put("confirm", confirm);
        }
        return ok(d);
    }

    /** the user's invite code, made from the user id */
    private static String code(User u) {
        return Integer.toString(Integer.parseInt(u.userid) * 97, 36).toUpperCase();
    }

    private static double rate() {
        return content.getJSONObject("fuli").getDoubleValue("tixianrate");
    }

    /** the h5 pages: texts from the data file, or the user's own sign-in, invite, apprentice and withdraw pages */
    private static String page(String action, Map<String, String> p) {
        JSONObject text = content.getJSONObject("pages").getJSONObject(action);
        if (text != null) return html(text.getString("title"), "<p>" + text.getString("text") + "</p>");
        User u = who(p);
        if (u == null) return fail("用户未登录或验证失败").toJSONString();
        JSONObject f = content.getJSONObject("fuli");
        String code = code(u);
        StringBuilder b = new StringBuilder();
        switch (action) {
            case "signin":
                b.append("<p>已连续签到 ").append(u.signDays).append(" 天，今日").append(u.signedToday ? "已签到" : "未签到")
                        .append("</p><p>我的金币：").append(u.gold).append("</p><ol>");
                for (Object g : f.getJSONArray("signgold")) b.append("<li>+").append(g).append(" 金币</li>");
                return html("签到", b.append("</ol>").toString());
            case "invite":
                b.append("<p>我的邀请码：").append(code).append("</p><p>邀请好友最高得 ").append(f.getString("maxmoney")).append(" 元</p>");
                for (Object n : f.getJSONArray("news")) b.append("<p>").append(n).append("</p>");
                return html("邀请好友", b.toString());
            case "tudi":
                return html("我的徒弟", "<p>把邀请码 " + code + " 分享给好友，好友填写后成为你的徒弟，徒弟阅读你也得金币</p>");
            case "withdrawrecord":
                for (JSONObject r : u.withdrawals)
                    b.append("<li>").append(r.getString("time")).append(" 提现 ").append(r.getString("money")).append(" 元 → ").append(r.getString("account")).append("</li>");
                return html("提现记录", u.withdrawals.isEmpty() ? "<p>暂无提现记录</p>" : "<ul>" + b + "</ul>");
        }
        return fail("页面不存在：" + action).toJSONString();
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static JSONObject ok(Object data) {
        JSONObject r = new JSONObject();
        r.put("code", 0);
        r.put("message", "成功");
        r.put("data", data);
        return r;
    }

    private static JSONObject fail(String message) {
        JSONObject r = new JSONObject();
        r.put("code", 1);
        r.put("message", message);
        return r;
    }
}
