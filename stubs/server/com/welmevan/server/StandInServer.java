// Stand-in for the account and pay server: plain, in memory, on 127.0.0.1; also serves the files it is given.
package com.welmevan.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StandInServer {

    private static class User {
        public long userId;
        public String phoneNum;
        public String password = "";
        public long createTs;
        public List<Map<String, Object>> payHistory = new ArrayList<>();
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Map<String, Object>> payList = List.of(
            pay("baoyue", "包月", 15.0, 31, 1),
            pay("baoyue_shouci", "首月特惠", 6.0, 31, 0),
            pay("baoji", "包季", 40.0, 93, 1),
            pay("baonian", "包年", 98.0, 366, 1));
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, File> dirs = new HashMap<>();
    private long nextUserId = 1;
    private long nextOrderId = 1;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        log("listening on " + url());
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code "sent" to this number, or null. */
    public synchronized String sentCode(String phone) {
        return codes.get(phone);
    }

    /** Test code only: records a paid purchase of payId at buyTs (seconds) for a known number. */
    public synchronized void addPayHistory(String phone, String payId, long buyTs) {
        Map<String, Object> pay = new LinkedHashMap<>();
        pay.put("recharge_type", payId);
        pay.put("buy_ts", buyTs);
        users.get(phone).payHistory.add(pay);
    }

    public synchronized void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    /** Serves every file under dir at prefix + its relative path. */
    public synchronized void serveDir(String prefix, File dir) {
        dirs.put(prefix, dir);
    }

    private static void log(String s) {
        System.out.println("[stand-in server] " + s);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!"POST".equals(ex.getRequestMethod())) {
            byte[] data = file(path);
            send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
            return;
        }
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        log(path + " " + p);
        Map<String, Object> r = answer(path, p);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    private byte[] file(String path) throws IOException {
        if (files.containsKey(path)) {
            return files.get(path);
        }
        for (Map.Entry<String, File> e : dirs.entrySet()) {
            if (path.startsWith(e.getKey())) {
                File f = new File(e.getValue(), path.substring(e.getKey().length()));
                if (f.isFile()) {
                    return Files.readAllBytes(f.toPath());
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static Map<String, Object> status(int code, String desc) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("status_code", code);
        r.put("desc", desc);
        return r;
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private Map<String, Object> answer(String path, Map<String, String> p) {
        String phone = get(p, "phone_num");
        String code = get(p, "verify_code");
        String password = get(p, "password");
        String device = get(p, "device_uuid");
        User user = users.get(phone);
        User signedIn = sessions.get(device);
        Map<String, Object> r = status(200, "");
        switch (path) {
            case "/api/user/pre_check/":
                r.put("register", user == null ? 0 : 1);
                r.put("pass", user == null || user.password.isEmpty() ? 0 : 1);
                return r;
            case "/api/user/send_sms_verify_code/":
                String sent = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, sent);
                log("SMS code for " + phone + ": " + sent);
                return r;
            case "/api/user/login/":
                if (!code.isEmpty()) {
                    if (!code.equals(codes.get(phone))) {
                        return status(400, "验证码错误");
                    }
                    codes.remove(phone);
                } else if (password.isEmpty() || user == null || user.password.isEmpty()) {
                    return status(422, "请输入短信验证码");
                } else if (!password.equals(user.password)) {
                    return status(401, "密码错误");
                }
                if (user == null) {
                    user = new User();
                    user.userId = nextUserId++;
                    user.phoneNum = phone;
                    user.password = password;
                    user.createTs = System.currentTimeMillis() / 1000;
                    users.put(phone, user);
                    log("registered " + phone + " as user " + user.userId);
                }
                if (device.isEmpty()) {
                    device = UUID.randomUUID().toString();
                }
                sessions.put(device, user);
                r.put("user_id", user.userId);
                r.put("device_uuid", device);
                r.put("phone_num", user.phoneNum);
                r.put("create_ts", user.createTs);
                r.put("now_ts", System.currentTimeMillis() / 1000);
                r.put("pay_history", user.payHistory);
                return r;
            case "/api/user/reset_password/":
                if (!code.equals(codes.get(phone))) {
                    return status(400, "验证码错误");
                }
                if (user == null) {
                    return status(404, "该手机号未注册");
                }
                codes.remove(phone);
                user.password = password;
                return r;
            case "/api/pay/pay_config/":
                r.put("vip_benefit", List.of(Map.of("name", "会员", "pay_list", payList)));
                return r;
            case "/api/pay/alipay_sync_notify/":
                Map<?, ?> result = gson.fromJson(get(p, "alipay_result"), Map.class);
                if (result == null || !"9000".equals(result.get("resultStatus"))) {
                    r.put("desc", "未支付");
                    return r;
                }
                return status(400, "无法核实支付结果");
        }
        if (signedIn == null) {
            return status(410, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/api/user/logout/":
                sessions.remove(device);
                return r;
            case "/api/user/delete/":
                users.remove(signedIn.phoneNum);
                sessions.values().removeIf(u -> u == signedIn);
                log("deleted user " + signedIn.userId);
                return r;
            case "/api/user/query_user_info/":
                r.put("user_info", Map.of("user_id", signedIn.userId, "phone_num", signedIn.phoneNum,
                        "create_ts", signedIn.createTs));
                r.put("now_ts", System.currentTimeMillis() / 1000);
                r.put("pay_history", signedIn.payHistory);
                return r;
            case "/api/pay/alipay_order/":
                for (Map<String, Object> pay : payList) {
                    if (pay.get("pay_id").equals(get(p, "pay_id"))) {
                        r.put("pay_url", "out_trade_no=" + nextOrderId++ + "&subject=" + pay.get("name")
                                + "&total_amount=" + pay.get("pay_price") + "&user_id=" + signedIn.userId);
                        return r;
                    }
                }
                return status(400, "未知的支付类型");
        }
        return status(404, "未知接口");
    }

    private static Map<String, Object> pay(String id, String name, double price, int days, int allowRepeat) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pay_id", id);
        m.put("name", name);
        m.put("pay_price", price);
        m.put("days", days);
        m.put("allow_repeat", allowRepeat);
        return m;
    }
}
