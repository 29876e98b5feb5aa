package standin;

import com.google.gson.*;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

/** Server stand-in: the data the app servers keep, in memory, built from seed.json; JSON helpers. */
final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject seed;
    final Map<Integer, JsonObject> contents = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, String> sms = new HashMap<>(), smsSent = new HashMap<>();
    final Set<String> verifiedPhones = new HashSet<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, List<Mark>> history = new HashMap<>();
    final Map<String, Integer> searches = new HashMap<>();
    final Map<String, Integer> usedCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Random random = new Random(7);
    int seq = 1000;

    static final class User {
        int id, points, downloads, streak;
        String phone, pwd, nick, gender = "3", photo = "", birthday = "", area = "", email = "", intro = "", token;
        long vipUntil;
        boolean resetOk;
        final Map<String, String> binds = new HashMap<>();
        final List<Mark> collects = new ArrayList<>();
        final Set<Integer> subs = new LinkedHashSet<>(), bought = new LinkedHashSet<>();
        final Set<String> likes = new HashSet<>();
        final List<SongList> lists = new ArrayList<>();
        final List<JsonObject> addresses = new ArrayList<>(), exchanges = new ArrayList<>(), pointLog = new ArrayList<>();
        final Map<String, Integer> signDays = new TreeMap<>();

        boolean vip() { return vipUntil > System.currentTimeMillis(); }
    }

    static final class Mark { int id, type; long time; }

    static final class SongList { int id; String title, image = ""; boolean def; final List<Integer> songs = new ArrayList<>(); }

    static final class Order { String sn, amount, action; int id, uid, target, model; boolean paid; long start, end; }

    static final class Comment { int id, uid, parent; String key, text; long time; final Set<Integer> tops = new HashSet<>(); }

    Store() {
        seed = GSON.fromJson(new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement e : seed.getAsJsonArray("contents")) contents.put(I(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("rankings")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("pool", I(r, "type"));
            r.addProperty("type", 15);
            contents.put(I(r, "id"), r);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject s = e.getAsJsonObject();
            User u = newUser(S(s, "phone"), md5(S(s, "password")));
            u.nick = S(s, "nick");
            u.points = I(s, "points");
        }
    }

    // ---- JSON helpers ----
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], j(kv[k + 1]));
        return o;
    }

    static JsonElement j(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(j(x));
            return a;
        }
        return new JsonPrimitive(v == null ? "" : v.toString());
    }

    static JsonObject ok(Object... kv) {
        JsonObject r = o("code", "000", "message", "成功");
        for (Map.Entry<String, JsonElement> e : o(kv).entrySet()) r.add(e.getKey(), e.getValue());
        return r;
    }

    static JsonObject err(String code, String msg) { return o("code", code, "message", msg); }

    static int I(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String S(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String S(JsonObject o, String k, String d) { String s = S(o, k); return s.isEmpty() ? d : s; }

    static List<JsonObject> arr(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o != null && o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    static List<Integer> ints(JsonObject o, String k) {
        List<Integer> l = new ArrayList<>();
        if (o != null && o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsInt());
        return l;
    }

    static <T> List<T> page(List<T> all, Req r) {
        boolean am = r.p.containsKey("pageNo");
        int per = am ? r.i("pageSize", 10) : r.i("per_page", 30), p = am ? r.i("pageNo", 0) + 1 : Math.max(1, r.i("page", 1));
        if (per <= 0) return all;
        int from = (p - 1) * per;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    static JsonObject pageInfo(int total, Req r) {
        int per = r.i("per_page", 30);
        return o("total_contents", total, "total_page", per <= 0 ? 1 : (total + per - 1) / per, "cur_page", String.valueOf(Math.max(1, r.i("page", 1))));
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String date(long t, String f) { return new SimpleDateFormat(f, Locale.CHINA).format(new Date(t)); }

    static String now() { return date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"); }

    static String img(String name) { return "@/img/" + name + ".png"; }

    // ---- users ----
    User newUser(String phone, String pwdMd5) {
        User u = new User();
        u.id = users.size() + 1;
        u.phone = phone;
        u.pwd = pwdMd5;
        u.nick = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        SongList l = new SongList();
        l.id = ++seq;
        l.title = "我喜欢的音乐";
        l.def = true;
        u.lists.add(l);
        users.put(u.id, u);
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    boolean smsOk(String phone, String code) { return !code.isEmpty() && code.equals(sms.get(phone)); }

    String login(User u) { return u.token = UUID.randomUUID().toString().replace("-", ""); }

    JsonObject userJson(User u) {
        return o("user_id", u.id, "user_name", u.phone, "nick", u.nick, "user_photo", u.photo, "phoneNumber", u.phone, "phone_num", u.phone,
                "name", u.nick, "gender", u.gender, "token", u.token == null ? "" : u.token, "mmsId", u.id, "QQ", "", "birthday", u.birthday,
                "area", u.area, "email", u.email, "intro", u.intro, "ifmember", u.vip() ? "1" : "0",
                "songDownLoadTotals", u.downloads, "freesongDownLoadTotals", Math.max(0, 20 - u.downloads));
    }

    void points(User u, int n, String why) {
        u.points += n;
        u.pointLog.add(0, o("integralMessage", why, "time", now(), "integralInfo", (n > 0 ? "+" : "") + n));
    }

    // ---- contents ----
    JsonObject c(int id) { return contents.get(id); }

    static int id(JsonObject c) { return I(c, "id"); }

    static int type(JsonObject c) { return I(c, "type"); }

    List<JsonObject> all(int type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : contents.values()) if (type(c) == type && I(c, "parent") == 0 && I(c, "accompany") == 0) l.add(c);
        return l;
    }

    List<JsonObject> children(JsonObject p) {
        List<JsonObject> l = new ArrayList<>();
        int t = type(p), id = id(p);
        if (t == 10) for (int i : ints(p, "items")) l.add(c(i));
        else if (t == 15) {
            l.addAll(all(I(p, "pool")));
            l.sort((a, b) -> I(b, "hits") - I(a, "hits"));
        } else for (JsonObject c : contents.values())
            if (I(c, "parent") == id || t == 9 && I(c, "singerId") == id && type(c) == 2 && I(c, "parent") == 0 && I(c, "accompany") == 0) l.add(c);
        return l;
    }

    List<JsonObject> list(List<Integer> ids) {
        List<JsonObject> l = new ArrayList<>();
        for (int i : ids) if (c(i) != null) l.add(c(i));
        return l;
    }

    void inc(JsonObject c, String k, int d) { c.addProperty(k, Math.max(0, I(c, k) + d)); }

    String singer(JsonObject c) { return S(c(I(c, "singerId")), "title"); }

    static boolean priced(String p) {
        try { return Double.parseDouble(p) > 0; } catch (Exception e) { return false; }
    }

    JsonObject payOwner(JsonObject c) {
        JsonObject p = c(I(c, "parent"));
        return !priced(S(c, "price")) && p != null && priced(S(p, "price")) ? p : c;
    }

    boolean locked(JsonObject c, User u) {
        JsonObject p = payOwner(c);
        if (!priced(S(p, "price"))) return false;
        if (u == null) return true;
        if (u.bought.contains(id(c)) || u.bought.contains(id(p))) return false;
        return !(u.vip() && (type(p) == 3 || type(p) == 7));
    }

    boolean collected(User u, int id) {
        if (u != null) for (Mark m : u.collects) if (m.id == id) return true;
        return false;
    }

    int commentCount(String key) {
        int n = 0;
        for (Comment m : comments) if (m.key.equals(key)) n++;
        return n;
    }

    /** One programme as the app's list parsers read it: the union of the keys they ask for. */
    JsonObject item(JsonObject c, User u) {
        int id = id(c), t = type(c);
        JsonObject par = c(I(c, "parent"));
        String image = t == 9 || t == 16 || t == 15 || par == null ? img("c" + id) : img("c" + id(par));
        String intro = S(c, "introduce", S(c, "sub_title", S(c, "title")));
        int kids = t == 2 || t == 3 ? I(c, "eps") : children(c).size();
        JsonObject acc = c(I(c, "accompanyId"));
        String price = S(c, "price", "0.00");
        return o("id", id, "title", S(c, "title"), "sub_title", S(c, "sub_title", t == 2 ? singer(c) : ""), "type", t,
                "videoContentType", I(c, "videoContentType"), "storyContentType", I(c, "storyContentType"),
                "img_url", image, "image_url", image, "img_gsurl", image, "image_gsurl", image,
                "hits", String.valueOf(I(c, "hits")), "ifPay", locked(c, u) ? "1" : "0", "price", price,
                "original_price", S(c, "original_price", price), "priceIos", price, "payTotal", I(c, "payTotal"),
                "contentTotal", kids, "updateTotal", kids, "counts", String.valueOf(kids), "number", 0,
                "collectTotal", I(c, "collectTotal"), "collect", collected(u, id) ? "1" : "0", "comment_num", commentCount("c:" + id),
                "shareTotal", I(c, "shareTotal"), "downloadTotal", I(c, "downloadTotal"), "ref_url", "@/web/c" + id + ".html",
                "introduce", intro, "intext", intro, "introtext", intro, "singer", singer(c), "singerId", String.valueOf(I(c, "singerId")),
                "singerName", singer(c), "anthor", singer(c), "plateNumber", par == null ? "" : S(par, "title"), "modified", S(c, "modified", "2024-01-01"),
                "ifLossless", S(c, "ifLossless", "0"), "mvId", String.valueOf(I(c, "mvId")), "accompanyId", String.valueOf(I(c, "accompanyId")),
                "accompanyPay", acc != null && priced(S(acc, "price")) ? "1" : "0", "accompanyPrice", acc == null ? "0" : S(acc, "price"),
                "p_id", "nmg." + id, "videoTime", I(c, "dur") * 1000, "auditionType", locked(c, u) ? I(c, "auditionType") : 0,
                "ifMusicDownload", S(c, "ifMusicDownload", "1"), "anchorName", S(c, "anchorName", par == null ? "" : S(par, "anchorName")), "anchorImage", img("anchor" + id),
                "digitalalbumPrice", par != null && type(par) == 16 ? Double.parseDouble(S(par, "price", "0")) : t == 16 ? Double.parseDouble(price) : 0.0,
                "digitalalbumPayTotal", I(par != null ? par : c, "payTotal"), "relateType", 0, "ifBook", 0, "commendId", 0);
    }

    List<JsonObject> items(List<JsonObject> l, User u) {
        List<JsonObject> a = new ArrayList<>();
        for (JsonObject c : l) {
            JsonObject it = item(c, u);
            it.addProperty("number", a.size() + 1);
            a.add(it);
        }
        return a;
    }

    JsonArray streams(String path, boolean video, boolean lossless) {
        List<Object> l = new ArrayList<>();
        String[][] names = video ? new String[][]{{"标清", "1"}, {"高清", "2"}} : lossless ? new String[][]{{"标准", "1"}, {"高品", "2"}, {"极高", "JG"}, {"SQ无损", "SQ"}} : new String[][]{{"标准", "1"}, {"高品", "2"}};
        for (int k = 0; k < names.length; k++) {
            String url = k == 0 ? path : path.replaceFirst("(\\.mp[34])$", "_q" + names[k][1] + "$1");
            l.add(o("isdefault", k == 0 ? "1" : "0", "displayName", names[k][0], "streamURL", url, "countParams", "", "downLoadUrl", url, "type", names[k][1]));
        }
        return (JsonArray) j(l);
    }

    /** get_content_detail's entry: the item plus play URLs, counts and the pay state for this user. */
    JsonObject detail(JsonObject c, User u) {
        JsonObject d = item(c, u);
        int id = id(c), t = type(c);
        JsonObject par = c(I(c, "parent"));
        d.addProperty("type", String.valueOf(t));
        d.addProperty("topTotal", String.valueOf(I(c, "topTotal")));
        d.addProperty("isTop", u != null && u.likes.contains("c" + id) ? "1" : "0");
        d.addProperty("subscribe", u != null && u.subs.contains(par == null ? id : id(par)) ? "1" : "0");
        d.addProperty("ifVideoDownload", t == 3 ? 1 : 0);
        d.addProperty("digitalalbumId", par != null && type(par) == 16 ? id(par) : 0);
        d.addProperty("ifDigitalalbumIdContent", par != null && type(par) == 16 ? "1" : "0");
        String pic = S(d, "img_url");
        if (t == 2 || t == 7) d.add("play_url", o("stream", streams("@/media/" + id + ".mp3", false, "1".equals(S(c, "ifLossless"))),
                "pictureUrl", pic, "LyricInternetUrl", t == 2 ? "@/lrc/" + id + ".lrc" : "", "type", 1));
        else if (t == 3) {
            JsonArray eps = new JsonArray();
            int n = Math.max(1, I(c, "eps"));
            for (int k = 1; k <= n; k++)
                eps.add(o("stream", streams("@/media/" + id + "_" + k + ".mp4", true, false), "pictureUrl", pic, "LyricInternetUrl", "",
                        "title", n == 1 ? S(c, "title") : "第" + k + "集", "videoTime", String.valueOf(I(c, "dur") / n)));
            d.add("play_url", eps);
        } else d.add("play_url", new JsonObject());
        return d;
    }

    /** The header ("sections" entry) of an album, musician page, song list or ranking. */
    JsonObject header(JsonObject p, User u) {
        JsonObject h = item(p, u);
        int id = id(p);
        h.addProperty("share_url", S(h, "ref_url"));
        h.addProperty("shareUrl", S(h, "ref_url"));
        h.addProperty("subscribe", u != null && u.subs.contains(id) ? "1" : "0");
        h.addProperty("subscribeTotal", String.valueOf(I(p, "subscribeTotal")));
        h.addProperty("anchorInfo", S(p, "anchorName").isEmpty() ? "" : S(p, "anchorName") + "，主播");
        h.addProperty("commentTotal", String.valueOf(commentCount("c:" + id)));
        return h;
    }

    JsonObject commentJson(Comment m, User u) {
        User w = users.get(m.uid);
        JsonArray kids = new JsonArray();
        for (Comment k : comments) if (k.parent == m.id) kids.add(commentJson(k, u));
        return o("id", m.id, "comment", m.text, "nick", w.nick, "user_photo", w.photo, "created", date(m.time, "yyyy-MM-dd HH:mm"),
                "topCounts", String.valueOf(m.tops.size()), "ifTop", u != null && m.tops.contains(u.id) ? "1" : "0", "comments", kids);
    }

    JsonArray commentList(String key, User u, Req r) {
        List<Comment> l = new ArrayList<>();
        for (Comment m : comments) if (m.key.equals(key) && m.parent == 0) l.add(0, m);
        JsonArray a = new JsonArray();
        for (Comment m : page(l, r)) a.add(commentJson(m, u));
        return a;
    }

    Comment addComment(String key, User u, int parent, String text) {
        Comment m = new Comment();
        m.id = ++seq;
        m.key = key;
        m.uid = u.id;
        m.parent = parent;
        m.text = text;
        m.time = System.currentTimeMillis();
        comments.add(m);
        return m;
    }

    Comment comment(int id) {
        for (Comment m : comments) if (m.id == id) return m;
        return null;
    }
}
