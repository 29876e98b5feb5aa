package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Store.*;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.Store.*;

/**
 * Server stand-in: the actions of the old event module (ui/active) on the events and entries of the
 * seed (vote lists, votes, sign-ups, the user's sign-ups), the sign-up service that files a sign-up
 * (/bl/addRegisterMember.jspa), and the file server that takes a sign-up's files over a socket: a
 * header line "Content-Length=n;filename=f;uuid=u", the reply "uuid=u;position=p;path=url", then
 * the file's bytes from p. It keeps what arrives, so a stopped upload resumes where it stopped.
 */
final class ActVote {
    static final Set<String> ACTIONS = new HashSet<>(Arrays.asList(("get_news_vote_list get_news_votecontent_list get_news_vote "
            + "set_news_votecount isRegisterForActivity listActivityByMemberId getFileUploadInfo").split(" ")));
    private final Store d;
    private final Am am;
    private final StandInServer lock;
    private final ServerSocket fileServer;
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Set<String> votes = new HashSet<>();

    /** A file on the file server, by the uuid it gave the file. */
    private static final class Upload { String uuid, name; long total; boolean receiving; final ByteArrayOutputStream bytes = new ByteArrayOutputStream(); }

    ActVote(Store d, Am am, StandInServer lock) {
        this.d = d;
        this.am = am;
        this.lock = lock;
        try {
            fileServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Thread t = new Thread(() -> {
            while (!fileServer.isClosed()) {
                try {
                    Socket c = fileServer.accept();
                    Thread w = new Thread(() -> receive(c), "standin-files");
                    w.setDaemon(true);
                    w.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "standin-fileserver");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        try {
            fileServer.close();
        } catch (IOException ignored) {
        }
    }

    JsonObject handle(String a, Req r) {
        if (r.stale || r.user == null && !a.startsWith("get")) return App.gate(r);
        User u = r.user;
        JsonObject f = find("applyForms", r.i("id", 0));
        switch (a) {
            case "get_news_vote_list": {
                List<Object> l = new ArrayList<>();
                for (JsonObject x : arr(d.seed, "activities"))
                    l.add(o("id", I(x, "id"), "title", S(x, "activityName"), "img_url", img("act" + I(x, "id")), "intext", S(x, "description"),
                            "optimes", S(x, "startTime"), "edtimes", S(x, "endTime"), "actVotestate", App.num(Am.status(x))));
                return ok("content_lists", l);
            }
            case "get_news_votecontent_list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : arr(d.seed, "applyForms")) if (I(x, "activityId") == r.i("id", 0)) l.add(x);
                if (r.i("type", 1) == 2) l.sort((p, q) -> I(q, "supportCount") - I(p, "supportCount"));
                else l.sort((p, q) -> S(q, "applyTime").compareTo(S(p, "applyTime")));
                List<Object> out = new ArrayList<>();
                for (JsonObject x : page(l, r)) out.add(entry(x));
                return ok("content_lists", out);
            }
            case "get_news_vote":
                return f == null ? err("004", "作品不存在") : ok("content", entry(f));
            case "set_news_votecount": {
                if (f == null) return err("004", "作品不存在");
                String refused = !"2".equals(Am.status(find("activities", I(f, "activityId")))) ? "活动不在投票时间内"
                        : !votes.add(u.id + ":" + I(f, "id") + ":" + date(System.currentTimeMillis(), "yyyyMMdd")) ? "今天已为该作品投过票" : null;
                if (refused == null) d.inc(f, "supportCount", 1);
                JsonObject out = refused == null ? ok("message", "投票成功") : err("002", refused);
                out.addProperty("votecount", I(f, "supportCount"));
                return out;
            }
            case "isRegisterForActivity":
                return ok("result", am.signUps.containsKey(r.i("id", 0) + ":" + u.id) ? 1 : 0);
            case "listActivityByMemberId": {
                List<Object> l = new ArrayList<>();
                for (JsonObject x : arr(d.seed, "activities")) {
                    JsonObject mine = am.signUps.get(I(x, "id") + ":" + u.id);
                    if (mine != null) l.add(o("id", I(x, "id"), "title", S(x, "activityName"), "img_url", img("act" + I(x, "id")), "status", I(mine, "checkStatus")));
                }
                return ok("content_lists", page(l, r));
            }
            case "getFileUploadInfo": {
                String host = fileServer.getInetAddress().getHostAddress();
                return ok("lists", Arrays.asList(o("type", 1, "host", host, "port", fileServer.getLocalPort()), o("type", 2, "host", host, "port", fileServer.getLocalPort())));
            }
            default: return err("404", "未知接口: " + a);
        }
    }

    /** The sign-up service: files the sign-up of a member whose pictures are all on the file server ("result" 1). */
    JsonObject bl(String path, Req r) {
        if (!path.endsWith("/addRegisterMember.jspa")) return null;
        User u = d.users.get(r.i("userId", 0));
        String xml = r.s("programXml");
        JsonObject act = find("activities", App.num(String.join("", tag(xml, "cmsActivityId"))));
        if (u == null || act == null) return o("result", "0", "message", "报名信息有误");
        if (!"2".equals(Am.status(act))) return o("result", "0", "message", "活动不在报名时间内");
        JsonObject mine = am.signUps.get(I(act, "id") + ":" + u.id);
        if (mine != null && I(mine, "checkStatus") != 2) return o("result", "0", "message", "您已经报过名了");
        List<String> pictures = tag(xml, "picture");
        for (String p : pictures) if (!complete(p)) return o("result", "0", "message", "报名文件未上传完成");
        JsonObject values = o("name", r.s("userName"), "phone", r.s("phoneNumber"), "gender", r.s("gender"), "age", r.s("age"),
                "content", String.join("", tag(xml, "content")), "pictures", pictures);
        am.signUps.put(I(act, "id") + ":" + u.id, o("activityId", I(act, "id"), "uid", u.id, "checkStatus", 0, "values", values));
        return o("result", "1", "message", "报名成功，请等待审核");
    }

    private JsonObject find(String list, int id) {
        for (JsonObject x : arr(d.seed, list)) if (I(x, "id") == id) return x;
        return null;
    }

    private static JsonObject entry(JsonObject f) {
        List<Object> pics = new ArrayList<>();
        for (JsonElement e : f.getAsJsonArray("pictures")) pics.add(e.getAsString().startsWith("@/") ? e.getAsString() : img(e.getAsString()));
        return o("id", I(f, "id"), "title", S(f, "title"), "img_url", pics.isEmpty() ? "" : pics.get(0), "intext", S(f, "profile"),
                "votecount", I(f, "supportCount"), "images", pics);
    }

    private static List<String> tag(String xml, String name) {
        List<String> l = new ArrayList<>();
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        while (m.find()) l.add(m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&"));
        return l;
    }

    /** Called holding the lock. The sender archives as soon as it has written its last bytes: those still being read are awaited. */
    private boolean complete(String path) {
        for (Upload up : uploads.values())
            if (path.equals(url(up))) {
                try {
                    while (up.receiving && up.bytes.size() < up.total) lock.wait(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return up.bytes.size() == up.total;
            }
        return false;
    }

    private String url(Upload up) { return lock.baseUrl() + "/upload/" + up.name; }

    /** One connection of the file server: the header, the reply with the position it holds, then the bytes from there. */
    private void receive(Socket s) {
        try (Socket c = s) {
            c.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1 && b != '\n'; ) if (b != '\r') line.write(b);
            Map<String, String> h = new HashMap<>();
            for (String kv : line.toString("UTF-8").split(";")) if (kv.contains("=")) h.put(kv.substring(0, kv.indexOf('=')).trim(), kv.substring(kv.indexOf('=') + 1).trim());
            Upload up;
            synchronized (lock) {
                up = uploads.get(h.getOrDefault("uuid", ""));
                if (up == null) {
                    String name = h.getOrDefault("filename", "");
                    up = new Upload();
                    up.uuid = UUID.randomUUID().toString().replace("-", "");
                    up.name = up.uuid + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                    up.total = Long.parseLong(h.getOrDefault("Content-Length", "0"));
                    uploads.put(up.uuid, up);
                }
            }
            // one sender of a file at a time: the next one starts where the last one stopped
            synchronized (up) {
                synchronized (lock) { up.receiving = true; }
                try {
                    long pos = up.bytes.size();
                    OutputStream out = c.getOutputStream();
                    out.write(("uuid=" + up.uuid + ";position=" + pos + ";path=" + url(up) + "\r\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    byte[] buf = new byte[16 * 1024];
                    for (int n; pos < up.total && (n = in.read(buf, 0, (int) Math.min(buf.length, up.total - pos))) > 0; pos += n)
                        synchronized (lock) {
                            up.bytes.write(buf, 0, n);
                            if (pos + n == up.total) d.uploads.put(up.name, up.bytes.toByteArray());
                        }
                } finally {
                    synchronized (lock) {
                        up.receiving = false;
                        lock.notifyAll();
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // the sender stopped: what arrived stays, and its next connection resumes from there
        }
    }
}
