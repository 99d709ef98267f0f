/*
 * Backend replacement for the app's two API hosts (BaseApiService, both hosts on one port): a small
 * HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver and fastjson. Users, tokens, SMS
 * codes, folders, scripts, balances, trial counters, orders, uploads and feedback live in memory in
 * the public fields below; catalogues and media come from stubs/api-server/data (catalog.json, files/).
 * Every reply is computed from that state and the request. SMS codes go to System.out instead of a
 * phone. Orders stay unpaid: only test code sets Order.paid; the next read of the account applies it.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    public static class User {
        public int id, isVip, videoTime, freeVideoTime, xuanfuNum, imageNum, localVideoNum, urlVideoNum;
        public String token = "", phone = "", openId = "", userType = "", userName = "", headImg = "",
                userChannelCode = "", phoneUnique = "", version = "", vipTime = "";
    }
    public static class Folder { public int id, userId; public String name; }
    public static class Script {
        public int id, createUserId, classificationId, isLive, fetchType, drawType = 1;
        public String title = "", context = "", createData;
    }
    public static class Order {
        public int id, userId, productId, type, amount;
        public String orderNo, payType, channelCode, door, createdAt;
        public volatile boolean paid;
        public boolean applied;
    }
    public static class SmsCode { public String phone, code; public long sentAt; public boolean used; }
    public static class Job { public int id, userId, seconds, type; public String fileName; public byte[] bytes; }
    public static class Feedback { public int id; public String desc, contactInfo, fileName, createdAt; public byte[] bytes; }
    static class Part { String name, fileName = ""; byte[] bytes; }

    static final File DATA = new File("stubs/api-server/data");
    static final List<String> NEEDS_TOKEN = Arrays.asList("/app/consumer/logout", "/getFolder", "/insertTeleprompter",
            "/insertFolder", "/editXuanfuNum", "/editImageNum", "/editLocalVideoNum", "/editUrlVideoNum",
            "/deductVoiceByTextFoTime", "/baiduAPI", "/recharge", "/channelCodeIsNo");

    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    public final Map<Integer, Folder> folders = new ConcurrentSkipListMap<>(Collections.reverseOrder());
    public final Map<Integer, Script> scripts = new ConcurrentSkipListMap<>(Collections.reverseOrder());
    public final Map<Integer, Order> orders = new ConcurrentHashMap<>();
    public final Map<String, SmsCode> smsCodes = new ConcurrentHashMap<>();
    public final Map<Integer, Job> jobs = new ConcurrentHashMap<>();
    public final List<Feedback> feedback = new CopyOnWriteArrayList<>();
    /** Uploaded files (avatars) by name, served under /uploads/. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** data/catalog.json; getBuglyDown counts into its releases' "downloads". */
    public final JSONObject catalog;

    private final AtomicInteger seq = new AtomicInteger();
    private final SecureRandom rnd = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;

    private ApiServer() throws IOException {
        catalog = JSON.parseObject(new String(Files.readAllBytes(new File(DATA, "catalog.json").toPath()), StandardCharsets.UTF_8),
                Feature.OrderedField, Feature.AllowComment);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool = Executors.newCachedThreadPool());
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[api-server] " + s.url() + " (-Dteleprompter.api.url=" + s.url() + " -Dteleprompter.parse.url=" + s.url() + ")");
        Thread.currentThread().join();
    }

    /**
     * Turns an uploaded video/audio (/baiduAPI) into the text of its script (job.id) on a pool thread,
     * then sets the script's drawType to 1: a video's frames (one a second, through ffmpeg, with a white
     * margin so that a line filling a tight crop is still found) are read by tesseract (chi_sim+eng),
     * each new subtitle line once; an audio (type 1) is converted to 16 kHz
     * mono WAV and heard by pocketsphinx (English). A failed extraction leaves the script empty.
     */
    void extract(Job job) {
        pool.execute(() -> {
            StringBuilder text = new StringBuilder();
            try {
                File d = Files.createTempDirectory("job" + job.id).toFile();
                Files.write(new File(d, "in").toPath(), job.bytes);
                if (job.type == 1) {
                    run(d, "ffmpeg", "-nostdin", "-loglevel", "error", "-i", "in", "-ar", "16000", "-ac", "1", "a.wav");
                    for (String l : run(d, "pocketsphinx_continuous", "-infile", "a.wav", "-logfn", "/dev/null").split("\n"))
                        if (!l.trim().isEmpty()) text.append(text.length() > 0 ? " " : "").append(l.trim());
                } else {
                    run(d, "ffmpeg", "-nostdin", "-loglevel", "error", "-i", "in", "-vf", "fps=1,pad=iw+40:ih+40:20:20:white", "f%04d.png");
                    String last = "";
                    for (String f : new java.util.TreeSet<>(Arrays.asList(d.list((x, n) -> n.endsWith(".png"))))) {
                        String t = run(d, "tesseract", f, "stdout", "-l", "chi_sim+eng").trim().replaceAll("\\s*\\n\\s*", " ")
                                .replaceAll("(?<=[\\u4e00-\\u9fff])\\s+(?=[\\u4e00-\\u9fff])", "");
                        if (!t.isEmpty() && !t.equals(last)) text.append(text.length() > 0 ? "\n" : "").append(t);
                        last = t;
                    }
                }
                for (File f : d.listFiles()) f.delete();
                d.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            synchronized (this) {
                Script x = scripts.get(job.id);
                if (x != null) { x.context = text.toString(); x.drawType = 1; }
            }
        });
    }

    private static String run(File dir, String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).directory(dir).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException(cmd[0] + " failed");
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        String p = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if (p.startsWith("/files/") || p.startsWith("/uploads/")) {
            String n = p.substring(p.indexOf('/', 1) + 1);
            File f = new File(DATA, "files/" + n);
            byte[] b = p.startsWith("/uploads/") ? uploads.get(n) : n.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
            send(ex, b == null ? 404 : 200, type(n), b == null ? new byte[0] : b);
            return;
        }
        Map<String, Object> r;
        int code = 200;
        try {
            synchronized (this) {
                r = route(p, ex.getRequestHeaders().getFirst("Content-Type"), body, ex.getRequestURI().getRawQuery());
            }
            if (r == null) { code = 404; r = err(404, "接口不存在"); }
        } catch (NumberFormatException e) {
            r = err(400, "参数错误");
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            r = err(500, "服务器错误");
        }
        send(ex, code, "application/json; charset=utf-8", JSON.toJSONString(r).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> route(String p, String ct, byte[] body, String rawQuery) throws Exception {
        Map<String, String> q = query(rawQuery);
        Map<String, Part> parts = new HashMap<>();
        if (ct != null && ct.startsWith("multipart/")) parts = multipart(body, ct);
        else if (ct != null && ct.contains("json") && body.length > 0)
            for (Map.Entry<String, Object> e : JSON.parseObject(new String(body, StandardCharsets.UTF_8)).entrySet())
                if (e.getValue() != null) q.put(e.getKey(), String.valueOf(e.getValue()));
        User u = q.containsKey("token") ? byToken(q.get("token")) : null;
        if (NEEDS_TOKEN.contains(p) && u == null) return err(401, "登录已失效，请重新登录");
        switch (p) {
            case "/getVerificationCode": {
                String ph = s(q.get("phone"));
                if (!ph.matches("\\d{11}")) return err(400, "请输入正确的手机号");
                SmsCode c = smsCodes.get(ph);
                long now = System.currentTimeMillis();
                if (c != null && now - c.sentAt < 60_000) return err(429, "验证码已发送，请" + (60 - (now - c.sentAt) / 1000) + "秒后再试");
                c = new SmsCode();
                c.phone = ph;
                c.code = String.format("%06d", rnd.nextInt(1_000_000));
                c.sentAt = now;
                smsCodes.put(ph, c);
                System.out.println("[api-server] 短信验证码 " + ph + ": " + c.code);
                return ok(null);
            }
            case "/app/consumer/loginCode": {
                String ph = s(q.get("openId"));
                SmsCode c = smsCodes.get(ph);
                if (c == null || c.used || !c.code.equals(q.get("ncode"))) return err(400, "验证码错误");
                if (System.currentTimeMillis() - c.sentAt > 300_000) return err(400, "验证码已过期，请重新获取");
                c.used = true;
                return signInPhone(ph, q);
            }
            case "/app/consumer/loginToken": {
                String t = s(q.get("token"));
                if (!t.matches("sim:\\d{11}")) return err(401, "一键登录失败，请使用验证码登录");
                return signInPhone(t.substring(4), q);
            }
            case "/app/consumer/login": {
                String oid = s(q.get("openId")), type = s(q.get("userType"));
                if (oid.isEmpty()) return err(400, "登录失败，请重试");
                User x = find(v -> oid.equals(v.openId) && type.equals(v.userType));
                if (x != null) return signIn(x, false, q);
                x = new User();
                x.openId = oid;
                x.userType = type;
                x.userName = s(q.get("userName"));
                x.headImg = s(q.get("headImg"));
                return signIn(x, true, q);
            }
            case "/app/consumer/logout":
                users.remove(u.id);
                folders.values().removeIf(f -> f.userId == u.id);
                scripts.values().removeIf(x -> x.createUserId == u.id);
                jobs.values().removeIf(j -> j.userId == u.id);
                orders.values().removeIf(o -> o.userId == u.id);
                return ok(null);
            case "/getConsumerInfo":
            case "/app/consumer/updateHeadImgOfId": {
                User x = users.get(i(q.get("id"), 0));
                if (x == null) return err(404, "用户不存在");
                if (p.equals("/getConsumerInfo")) return ok(userJson(x, 0));
                Part f = parts.get("file");
                if (f == null || f.bytes.length == 0) return err(400, "请选择头像");
                String n = "avatar-" + x.id + "-" + seq.incrementAndGet() + f.fileName.substring(Math.max(0, f.fileName.lastIndexOf('.')));
                uploads.put(n, f.bytes);
                x.headImg = url() + "uploads/" + n;
                return ok(userJson(x, 0));
            }
            case "/getFolder": {
                List<Object> fs = new ArrayList<>(), ts = new ArrayList<>();
                for (Folder f : folders.values()) if (f.userId == u.id) fs.add(folderJson(f));
                for (Script x : scripts.values()) if (x.createUserId == u.id) ts.add(JSON.toJSON(x));
                return ok(map("classification", fs, "teleprompter", ts));
            }
            case "/insertTeleprompter": {
                int cid = i(q.get("classificationId"), 0);
                if (cid != 0 && !ownFolder(cid, u.id)) return err(404, "文件夹不存在");
                return ok(JSON.toJSON(newScript(u.id, cid, s(q.get("title")), s(q.get("context")), i(q.get("isLive"), 0))));
            }
            case "/editTeleprompter": {
                Script x = scripts.get(i(q.get("id"), 0));
                if (x == null) return err(404, "台词不存在");
                if (q.containsKey("userId") && i(q.get("userId"), 0) != x.createUserId) return err(403, "无权修改该台词");
                int cid = i(q.get("classificationId"), x.classificationId);
                if (cid != 0 && !ownFolder(cid, x.createUserId)) return err(404, "文件夹不存在");
                x.classificationId = cid;
                if (q.containsKey("title")) x.title = q.get("title");
                if (q.containsKey("context")) x.context = q.get("context");
                x.fetchType = i(q.get("fetchType"), x.fetchType);
                x.drawType = i(q.get("drawType"), x.drawType);
                x.isLive = i(q.get("isLive"), x.isLive);
                return ok(JSON.toJSON(x));
            }
            case "/removeTeleprompter":
                return scripts.remove(i(q.get("id"), 0)) == null ? err(404, "台词不存在") : ok(null);
            case "/removeTeleprompterAll":
            case "/editTeleprompterAll": {
                List<Script> list = new ArrayList<>();
                for (String id : s(q.get("ids")).split(",")) {
                    Script x = id.trim().isEmpty() ? null : scripts.get(i(id, 0));
                    if (x != null) list.add(x);
                }
                if (list.isEmpty()) return err(400, "请选择台词");
                int to = i(q.get("id"), 0);
                for (Script x : list) {
                    if (p.equals("/removeTeleprompterAll")) scripts.remove(x.id);
                    else if (to != 0 && !ownFolder(to, x.createUserId)) return err(404, "文件夹不存在");
                }
                if (p.equals("/editTeleprompterAll")) for (Script x : list) x.classificationId = to;
                return ok(map("count", list.size()));
            }
            case "/insertFolder": {
                String n = s(q.get("name")).trim();
                if (n.isEmpty()) return err(400, "请输入文件夹名称");
                Folder f = new Folder();
                f.id = seq.incrementAndGet();
                f.userId = u.id;
                f.name = n;
                folders.put(f.id, f);
                return ok(map("classification", folderJson(f)));
            }
            case "/editFolder":
            case "/removeFolder": {
                Folder f = folders.get(i(q.get("id"), 0));
                if (f == null) return err(404, "文件夹不存在");
                if (p.equals("/removeFolder")) {
                    folders.remove(f.id);
                    for (Script x : scripts.values()) if (x.classificationId == f.id) x.classificationId = 0;
                    return ok(null);
                }
                String n = s(q.get("name")).trim();
                if (n.isEmpty()) return err(400, "请输入文件夹名称");
                f.name = n;
                return ok(folderJson(f));
            }
            case "/editXuanfuNum": u.xuanfuNum++; return ok(counters(u));
            case "/editImageNum": u.imageNum++; return ok(counters(u));
            case "/editLocalVideoNum": u.localVideoNum++; return ok(counters(u));
            case "/editUrlVideoNum": u.urlVideoNum++; return ok(counters(u));
            case "/deductVoiceByTextFoTime":
                if (!deduct(u, i(q.get("len"), 0))) return err(403, "剩余时长不足，请前往购买");
                return ok(map("videoTime", u.videoTime, "freeVideoTime", u.freeVideoTime));
            case "/baiduAPI": {
                Part f = parts.get("file");
                if (f == null || f.bytes.length == 0) return err(400, "请选择要上传的文件");
                Job j = new Job();
                j.seconds = i(q.get("videoLenth"), 0);
                if (!deduct(u, j.seconds)) return err(403, "剩余精准时长不足，请购买时长");
                j.type = i(q.get("type"), 0);
                j.fileName = j.type == 1 ? URLDecoder.decode(f.fileName, "UTF-8") : f.fileName;
                Script x = newScript(u.id, 0, j.fileName.replaceAll("\\.[^.]*$", ""), "", 0);
                x.drawType = 0;
                x.fetchType = 1;
                j.id = x.id;
                j.userId = u.id;
                j.bytes = f.bytes;
                jobs.put(j.id, j);
                extract(j);
                return r(200, String.valueOf(x.id), JSON.toJSON(x));
            }
            case "/selectAlldictProduct": {
                List<Object> l = new ArrayList<>();
                for (Object o : catalog.getJSONArray("products"))
                    if (((JSONObject) o).getIntValue("type") == i(q.get("type"), 0)) l.add(o);
                return ok(l);
            }
            case "/recharge": {
                JSONObject pr = product(i(q.get("productId"), 0));
                if (pr == null) return err(404, "商品不存在");
                String pay = s(q.get("payType"));
                if (!pay.equals("1") && !pay.equals("2")) return err(400, "请选择支付方式");
                Order o = new Order();
                o.id = seq.incrementAndGet();
                o.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
                o.userId = u.id;
                o.productId = pr.getIntValue("id");
                o.type = pr.getIntValue("type");
                o.amount = pr.getIntValue("amount");
                o.payType = pay;
                o.channelCode = s(q.get("channelCode"));
                o.door = s(q.get("door"));
                o.createdAt = new Timestamp(System.currentTimeMillis()).toString();
                orders.put(o.id, o);
                return ok(payInfo(o, pr.getString("productName")));
            }
            case "/channelCodeIsNo": {
                String c = s(q.get("code")).trim();
                if (!catalog.getJSONArray("channelCodes").contains(c)) return err(404, "邀请码无效");
                u.userChannelCode = c;
                return ok(map("code", c));
            }
            case "/appFaq": {
                Feedback f = new Feedback();
                f.desc = s(q.get("desc"));
                if (f.desc.trim().isEmpty()) return err(400, "请填写反馈内容");
                f.id = seq.incrementAndGet();
                f.contactInfo = s(q.get("contactInfo"));
                f.createdAt = new Timestamp(System.currentTimeMillis()).toString();
                Part file = parts.get("file");
                if (file != null) { f.fileName = file.fileName; f.bytes = file.bytes; }
                feedback.add(f);
                return ok(map("id", f.id));
            }
            case "/getBugly": {
                for (String ch : new String[]{s(q.get("ch")), ""}) {
                    JSONObject best = null;
                    for (Object o : catalog.getJSONArray("releases")) {
                        JSONObject x = (JSONObject) o;
                        if (ch.equals(x.getString("channel")) && (best == null || i(x.getString("versionCode"), 0) > i(best.getString("versionCode"), 0))) best = x;
                    }
                    if (best != null) return ok(abs(best));
                }
                return err(404, "暂无版本信息");
            }
            case "/getBuglyDown":
                for (Object o : catalog.getJSONArray("releases")) {
                    JSONObject x = (JSONObject) o;
                    if (x.getIntValue("id") == i(q.get("id"), 0)) {
                        x.put("downloads", x.getIntValue("downloads") + 1);
                        return ok(map("id", x.getIntValue("id"), "downloads", x.getIntValue("downloads")));
                    }
                }
                return err(404, "版本不存在");
            case "/getSystemJsp": {
                Map<String, Object> m = ok(null);
                m.put("userAgreement", abs(catalog.getJSONObject("config").getString("userAgreement")));
                m.put("privacyPolicy", abs(catalog.getJSONObject("config").getString("privacyPolicy")));
                return m;
            }
            case "/appBanner/getBanner":
                return catalog.getJSONArray("banners").isEmpty() ? err(404, "暂无教程") : ok(abs(catalog.get("banners")));
            case "/getGenre": return ok(catalog.get("genres"));
            case "/appBanner/getAnchorVoiceGenre": return ok(catalog.get("anchorGenres"));
            case "/getAdConfig": return ok(catalog.get("adConfig"));
            case "/appBanner/getAnchorVoice":
            case "/hotVideo/appGetAllHotVideoOfGenre": {
                boolean a = p.endsWith("Voice");
                String g = s(q.get(a ? "explain" : "videoGenre"));
                List<Object> l = new ArrayList<>();
                for (Object o : catalog.getJSONArray(a ? "anchors" : "hotVideos"))
                    if (g.isEmpty() || g.equals(((JSONObject) o).getString(a ? "genreId" : "videoGenre"))) l.add(o);
                if (a) return ok(abs(l));
                int size = Math.max(1, i(q.get("pageSize"), 10)), from = (Math.max(1, i(q.get("pageNum"), 1)) - 1) * size;
                return ok(abs(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()))));
            }
            case "/realDyUrl": {
                Matcher m = Pattern.compile("https?://[^\\s，。]+").matcher(s(q.get("url")));
                if (!m.find()) return err(400, "未识别到链接");
                String link = m.group();
                if (link.startsWith(url() + "files/") && link.endsWith(".mp4")) return ok(map("videoPath", link));
                String[] seg = link.replaceAll("[?#].*", "").split("/");
                String f = catalog.getJSONObject("links").getString(seg[seg.length - 1]);
                return f == null ? err(404, "无法解析该链接") : ok(map("videoPath", abs(f)));
            }
            default:
                return null;
        }
    }

    private Map<String, Object> signInPhone(String ph, Map<String, String> q) {
        User x = find(v -> ph.equals(v.phone));
        if (x != null) return signIn(x, false, q);
        x = new User();
        x.phone = ph;
        x.userName = "用户" + ph.substring(7);
        return signIn(x, true, q);
    }

    private Map<String, Object> signIn(User x, boolean created, Map<String, String> q) {
        if (created) {
            x.id = seq.incrementAndGet();
            x.videoTime = catalog.getJSONObject("config").getIntValue("giftSeconds");
            x.userChannelCode = s(q.get("userChannelCode"));
            users.put(x.id, x);
        }
        x.phoneUnique = s(q.get("phoneUnique"));
        if (q.containsKey("version")) x.version = q.get("version");
        x.token = UUID.randomUUID().toString().replace("-", "");
        return ok(userJson(x, created ? 1 : 0));
    }

    private User find(Predicate<User> f) {
        for (User x : users.values()) if (f.test(x)) return x;
        return null;
    }

    private User byToken(String t) {
        return t == null || t.isEmpty() ? null : find(x -> t.equals(x.token));
    }

    /** Lets an expired VIP lapse, then applies each paid, not yet applied order of the user once. */
    private void settle(User x) {
        String today = LocalDate.now().toString();
        if (x.isVip == 1 && !x.vipTime.isEmpty() && x.vipTime.compareTo(today) < 0) {
            x.isVip = 0;
            x.freeVideoTime = 0;
        }
        for (Order o : orders.values()) {
            if (!o.paid || o.applied || o.userId != x.id) continue;
            o.applied = true;
            JSONObject pr = product(o.productId);
            int months = pr.getIntValue("months");
            if (months > 0) {
                String from = x.isVip == 1 && x.vipTime.compareTo(today) > 0 ? x.vipTime : today;
                x.vipTime = LocalDate.parse(from).plusMonths(months).toString();
                x.isVip = 1;
                x.freeVideoTime += pr.getIntValue("giftSeconds");
            }
            x.videoTime += pr.getIntValue("seconds");
        }
    }

    private Map<String, Object> userJson(User x, int firstLogin) {
        settle(x);
        JSONObject m = (JSONObject) JSON.toJSON(x);
        m.put("expTime", x.vipTime);
        m.put("isFirstLogin", firstLogin);
        m.put("shareUrl", abs(catalog.getJSONObject("config").getString("shareUrl")));
        m.put("kfQQ", catalog.getJSONObject("config").getString("kfQQ"));
        return m;
    }

    private boolean deduct(User x, int len) {
        settle(x);
        if (len < 0 || x.freeVideoTime + x.videoTime < len) return false;
        int free = Math.min(len, x.freeVideoTime);
        x.freeVideoTime -= free;
        x.videoTime -= len - free;
        return true;
    }

    private Script newScript(int uid, int cid, String title, String context, int live) {
        Script x = new Script();
        x.id = seq.incrementAndGet();
        x.createUserId = uid;
        x.classificationId = cid;
        x.title = title;
        x.context = context;
        x.isLive = live;
        x.createData = new Timestamp(System.currentTimeMillis()).toString();
        scripts.put(x.id, x);
        return x;
    }

    private boolean ownFolder(int id, int uid) {
        Folder f = folders.get(id);
        return f != null && f.userId == uid;
    }

    private Map<String, Object> folderJson(Folder f) {
        int n = 0;
        for (Script x : scripts.values()) if (x.classificationId == f.id && x.createUserId == f.userId) n++;
        return map("id", f.id, "name", f.name, "number", n);
    }

    private static Map<String, Object> counters(User x) {
        return map("xuanfuNum", x.xuanfuNum, "imageNum", x.imageNum, "localVideoNum", x.localVideoNum, "urlVideoNum", x.urlVideoNum);
    }

    private JSONObject product(int id) {
        for (Object o : catalog.getJSONArray("products")) if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        return null;
    }

    /** The order as the two pay SDKs take it; merchant ids and keys stay placeholders. */
    private Map<String, Object> payInfo(Order o, String subject) throws Exception {
        String nonce = Long.toHexString(rnd.nextLong()), ts = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepayid here is this server's own order number, whereas with WeChat Pay the prepay
        // id is issued by WeChat's own order API, so the WeChat SDK cannot complete a payment from
        // this data.
        String signed = "appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=YOUR_WX_PARTNER_ID&prepayid="
                + o.orderNo + "&timestamp=" + ts + "&key=YOUR_WX_PARTNER_KEY";
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8))) sign.append(String.format("%02X", b));
        Map<String, Object> wx = map("appId", "YOUR_WECHAT_APP_ID", "partnerId", "YOUR_WX_PARTNER_ID", "prepayId", o.orderNo,
                "packageText", "Sign=WXPay", "noncestr", nonce, "timestamp", ts, "sign", sign.toString());
        String biz = JSON.toJSONString(map("out_trade_no", o.orderNo, "total_amount", String.format("%.2f", o.amount / 100.0),
                "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
        // This Alipay order string has no sign or sign_type field, unlike the signed order string
        // that Alipay's app SDK takes for alipay.trade.app.pay.
        String ali = "app_id=YOUR_ALIPAY_APP_ID&biz_content=" + URLEncoder.encode(biz, "UTF-8") + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&timestamp=" + URLEncoder.encode(o.createdAt.substring(0, 19), "UTF-8") + "&version=1.0";
        return map("orderId", o.id, "orderNo", o.orderNo, "wxPay", wx, "aliPayResInfo", ali);
    }

    /** Catalogue values "files/…" as absolute URLs of this server. */
    private Object abs(Object o) {
        if (o instanceof String) return ((String) o).startsWith("files/") ? url() + o : o;
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) m.put((String) e.getKey(), abs(e.getValue()));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<?>) o) l.add(abs(x));
            return l;
        }
        return o;
    }

    /** Both envelopes: statusCode/message (BaseResponse) and status/msg (typed beans). */
    private static Map<String, Object> r(int status, String msg, Object data) {
        Map<String, Object> m = map("statusCode", status, "message", msg, "status", status, "msg", msg);
        if (data != null) m.put("data", data);
        return m;
    }

    private static Map<String, Object> ok(Object data) { return r(200, "成功", data); }

    private static Map<String, Object> err(int status, String msg) { return r(status, msg, null); }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static String s(String v) { return v == null ? "" : v; }

    private static int i(String v, int d) { return v == null || v.trim().isEmpty() ? d : (int) Double.parseDouble(v.trim()); }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int e = kv.indexOf('=');
            if (!kv.isEmpty()) q.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
        return q;
    }

    /** Splits the body by its boundary; each part's own content is kept as opaque bytes. */
    private static Map<String, Part> multipart(byte[] b, String ct) {
        Map<String, Part> parts = new HashMap<>();
        String bd = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] d = bd.getBytes(StandardCharsets.ISO_8859_1), next = ("\r\n" + bd).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(b, d, 0); at >= 0 && at + d.length + 2 <= b.length && b[at + d.length] != '-'; ) {
            int hs = at + d.length + 2, he = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), hs);
            int end = he < 0 ? -1 : indexOf(b, next, he + 4);
            if (end < 0) break;
            String head = new String(b, hs, he - hs, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = attr(head, "name");
            if (attr(head, "filename") != null) p.fileName = attr(head, "filename");
            p.bytes = Arrays.copyOfRange(b, he + 4, end);
            if (p.name != null) parts.put(p.name, p);
            at = end + 2;
        }
        return parts;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] s, int from) {
        outer:
        for (int k = Math.max(0, from); k <= b.length - s.length; k++) {
            for (int j = 0; j < s.length; j++) if (b[k + j] != s[j]) continue outer;
            return k;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static String type(String n) {
        String e = n.substring(n.lastIndexOf('.') + 1).toLowerCase();
        switch (e) {
            case "mp4": return "video/mp4";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "html": return "text/html; charset=utf-8";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
