package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import standin.Store.*;

import java.text.SimpleDateFormat;
import java.util.*;

import static standin.Store.*;

/** Server stand-in: the actions of /api/amservices.php, events and live rooms (replies {suc, message, data}). */
final class Am {
    private static final Set<String> LOGIN = new HashSet<>(Arrays.asList(("getHuodongDataByMemberId getUserApplyStatus isSignIn multiselectTopApplyForm "
            + "topApplyForm uploadApplyFile addApplyForm addBallotData getDrawRaffleChance getDrawRaffleTimes doDrawRaffle addCommentData addTopDataComment").split(" ")));
    private final Store d;
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, String> ballots = new HashMap<>();
    final Set<String> onSite = new HashSet<>();
    /** Sign-ups by "activityId:uid", and uploaded form files by resourceId. */
    final Map<String, JsonObject> signUps = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> files = new HashMap<>();

    Am(Store d) { this.d = d; }

    private static JsonObject suc(Object data) { return o("suc", 1, "message", "成功", "data", data); }

    private static JsonObject fail(String msg) { return o("suc", 0, "message", msg, "data", new JsonObject()); }

    JsonObject handle(String a, Req r) {
        if (r.stale || LOGIN.contains(a) && r.user == null) return r.stale ? o("suc", 0, "code", "013", "message", "登录已过期，请重新登录", "data", new JsonObject()) : fail("请先登录");
        User u = r.user;
        String day = date(System.currentTimeMillis(), "yyyyMMdd");
        JsonObject act = find("activities", "id", r.i("activityId", 0)), raffle = find("raffles", "id", r.i("drawRaffleId", 0));
        switch (a) {
            case "getHuodongData": {
                List<JsonObject> all = arr(d.seed, "activities"), l = new ArrayList<>();
                for (JsonObject x : page(all, r)) l.add(o("id", I(x, "id"), "activityName", S(x, "activityName"), "startTime", S(x, "startTime"), "endTime", S(x, "endTime"),
                        "subject", S(x, "subject"), "form", S(x, "form"), "pictureUrl", img("act" + I(x, "id")), "status", status(x), "participantsNumber", forms(I(x, "id")).size(),
                        "description", S(x, "description"), "sponsorUrlList", sponsors(x, "sponsor", "linkAddress")));
                return suc(o("total", all.size(), "pageNo", r.i("pageNo", 0), "count", l.size(), "activityList", l));
            }
            case "getHuodongDataByMemberId": {
                List<Object> l = new ArrayList<>();
                for (JsonObject x : arr(d.seed, "activities")) {
                    JsonObject mine = signUps.get(I(x, "id") + ":" + u.id);
                    if (mine != null) l.add(o("id", I(x, "id"), "activityName", S(x, "activityName"), "activityTime", S(x, "startTime") + "~" + S(x, "endTime"),
                            "status", status(x), "checkStatus", I(mine, "checkStatus"), "pictureUrl", img("act" + I(x, "id"))));
                }
                return suc(o("list", l));
            }
            case "getHuodongDetailData": {
                if (act == null) return fail("活动不存在");
                int id = I(act, "id"), n = forms(id).size();
                boolean open = "2".equals(status(act));
                List<Object> backers = new ArrayList<>(), orgs = new ArrayList<>(), ads = new ArrayList<>();
                for (JsonElement e : act.getAsJsonArray("sponsors")) {
                    backers.add(o("id", backers.size() + 1, "backerName", e.getAsString(), "backerURL", "@/web/backer.html", "backerResourceId", 0, "backerThumbnail", img("backer")));
                    orgs.add(o("id", orgs.size() + 1, "organizerName", e.getAsString(), "organizerURL", "@/web/organizer.html", "organizerResourceId", 0, "organizerThumbnail", img("organizer")));
                }
                if (!S(act, "liveRoomId").isEmpty()) ads.add(o("resourceId", id, "url", "@/media/ad" + id + ".mp4", "transcodeStatus", 1, "coverUrl", img("act" + id)));
                return suc(o("id", id, "activityName", S(act, "activityName"), "applyCount", n, "cardinalNumber", 100, "participantsNumber", n,
                        "startTime", S(act, "startTime"), "endTime", S(act, "endTime"), "subject", S(act, "subject"), "form", S(act, "form"), "address", S(act, "address"),
                        "longitude", act.get("longitude") == null ? 0 : act.get("longitude").getAsDouble(), "latitude", act.get("latitude") == null ? 0 : act.get("latitude").getAsDouble(),
                        "pictureUrl", img("act" + id), "shareUrl", "@/web/act" + id + ".html", "status", status(act), "description", S(act, "description"),
                        "activityDetail", S(act, "activityDetail"), "isSupportApply", I(act, "works") > 0, "isSupportSignUp", true, "isApplyValid", open,
                        "isVoteValid", open && I(act, "voteTimes") > 0, "applyType", I(act, "applyType"), "applyFormType", I(act, "applyFormType"),
                        "liveRoomId", S(act, "liveRoomId"), "signUpRaffleId", act.has("signUpRaffleId") ? I(act, "signUpRaffleId") : I(act, "raffleId"), "applyRaffleId", I(act, "raffleId"), "applyRaffleTimes", 1,
                        "relatedSignedRaffleId", I(act, "signedRaffleId"), "raffleId", I(act, "raffleId"), "isMultiselect", I(act, "isMultiselect"), "multiselectNumber", I(act, "multiselectNumber"),
                        "voteTimes", I(act, "voteTimes"), "sponsorUrlList", sponsors(act, "sponsorName", "sponsorURL"), "backers", backers, "organizers", orgs,
                        "adVideo", ads, "vote", o("voteId", I(act, "voteId"), "voteRaffleId", I(act, "voteRaffleId"))));
            }
            case "getUserApplyStatus": {
                if (act == null) return fail("活动不存在");
                JsonObject mine = signUps.get(I(act, "id") + ":" + u.id);
                int taken = 0;
                for (JsonObject x : signUps.values()) if (I(x, "activityId") == I(act, "id") && I(x, "checkStatus") != 2) taken++;
                return suc(o("isApply", mine != null, "count", works(u, act), "total", I(act, "works"), "timesOver", mine == null && I(act, "quota") > 0 && taken >= I(act, "quota"),
                        "checkStatus", I(mine, "checkStatus")));
            }
            case "isSignIn":
                return act == null ? fail("活动不存在") : suc(o("isSignIn", onSite.contains(I(act, "id") + ":" + u.id)));
            case "getHuodongJoinListData": {
                if (act == null) return fail("活动不存在");
                List<JsonObject> l = forms(I(act, "id"));
                if (r.i("sortByWhat", 1) == 2) l.sort((p, q) -> I(q, "supportCount") - I(p, "supportCount"));
                else l.sort((p, q) -> S(q, "applyTime").compareTo(S(p, "applyTime")));
                List<Object> out = new ArrayList<>();
                for (JsonObject f : page(l, r)) out.add(formItem(f));
                String voted = u == null ? "" : ballots.getOrDefault("f:" + u.id + ":" + I(act, "id") + ":" + day, "");
                return suc(o("pageNo", r.i("pageNo", 0), "pageSize", r.i("pageSize", 10), "count", l.size(), "listShareUrl", "@/web/act" + I(act, "id") + ".html",
                        "isVote", u != null && votes(u, act, day) >= I(act, "voteTimes"), "voteApplyFormIds", voted, "applyFormType", I(act, "applyFormType"), "applyFormList", out));
            }
            case "topApplyForm":
            case "multiselectTopApplyForm": {
                List<JsonObject> picked = new ArrayList<>();
                for (String s : (a.equals("topApplyForm") ? r.s("applyFormId") : r.s("applyFormIds")).split(",")) {
                    JsonObject f = find("applyForms", "id", App.num(s));
                    if (f != null) picked.add(f);
                }
                if (picked.isEmpty()) return fail("作品不存在");
                act = find("activities", "id", I(picked.get(0), "activityId"));
                if (!"2".equals(status(act))) return fail("活动不在投票时间内");
                if (a.startsWith("multi") && picked.size() > Math.max(1, I(act, "multiselectNumber"))) return fail("最多可选" + I(act, "multiselectNumber") + "个作品");
                if (votes(u, act, day) + picked.size() > I(act, "voteTimes")) return fail("今日投票次数已用完");
                String key = "f:" + u.id + ":" + I(act, "id") + ":" + day;
                for (JsonObject f : picked) {
                    d.inc(f, "supportCount", 1);
                    ballots.merge(key, String.valueOf(I(f, "id")), (p, q) -> p + "," + q);
                }
                counts.merge("v:" + u.id + ":" + I(act, "id") + ":" + day, picked.size(), Integer::sum);
                return o("suc", 1, "message", "投票成功");
            }
            case "getApplyFormDetail": {
                JsonObject f = find("applyForms", "id", r.i("applyFormId", 0));
                if (f == null) return fail("作品不存在");
                List<Object> custom = new ArrayList<>(), pics = new ArrayList<>();
                JsonObject model = find("applyModels", "modelId", I(f, "modelId"));
                if (model != null) for (JsonObject c : arr(model, "custom")) {
                    JsonElement v = f.getAsJsonObject("values").get(S(c, "customUUID"));
                    custom.add(o("customType", I(c, "customType"), "customUUID", S(c, "customUUID"), "displayName", S(c, "displayName"), "fileType", I(c, "fileType"),
                            "value", v != null ? v : I(c, "customType") >= 4 ? new JsonArray() : ""));
                }
                else {
                    custom.add(o("customType", 1, "customUUID", "title", "displayName", "作品名称", "fileType", 0, "value", S(f, "title")));
                    custom.add(o("customType", 2, "customUUID", "profile", "displayName", "作品介绍", "fileType", 0, "value", S(f, "profile")));
                    for (JsonElement e : f.getAsJsonArray("pictures")) pics.add(o("resourceId", pics.size() + 1, "transcodeStatus", 1, "url", img(e.getAsString()), "coverUrl", img(e.getAsString())));
                    custom.add(o("customType", 5, "customUUID", "pictures", "displayName", "作品图片", "fileType", 3, "value", pics));
                    if (I(f, "video") != 0) custom.add(o("customType", 5, "customUUID", "video", "displayName", "作品视频", "fileType", 1,
                            "value", Collections.singletonList(o("resourceId", I(f, "video"), "transcodeStatus", 1, "url", "@/media/" + I(f, "video") + "_1.mp4", "coverUrl", img("c" + I(f, "video"))))));
                }
                return suc(o("id", I(f, "id"), "memberId", I(f, "uid"), "topTimes", I(f, "supportCount"), "title", S(f, "title"), "profile", S(f, "profile"),
                        "applyTime", S(f, "applyTime"), "memberNickName", S(f, "nick"), "memberProfile", img("member" + I(f, "id")), "shareUrl", "@/web/work" + I(f, "id") + ".html",
                        "applyCheckStatus", f.has("checkStatus") ? I(f, "checkStatus") : 1, "custom", custom));
            }
            case "getApplyFormModel": {
                JsonObject m = null;
                for (JsonObject x : arr(d.seed, "applyModels")) if (I(x, "activityId") == r.i("activityId", 0) && I(x, "targetType") == r.i("targetType", 0)) m = x;
                return m == null ? fail("该活动无需填写表单") : suc(m);
            }
            case "uploadApplyFile": {
                if (r.file == null || r.file.length == 0) return fail("请选择文件");
                int id = ++d.seq;
                String url = "@/upload/apply" + id;
                d.uploads.put(url.substring(9), r.file);
                files.put(id, o("uid", u.id, "url", url));
                return suc(o("resourceId", id, "url", url));
            }
            case "addApplyForm": {
                JsonObject m = find("applyModels", "modelId", r.i("modelId", 0)), mine = act == null ? null : signUps.get(I(act, "id") + ":" + u.id);
                if (act == null || m == null || I(m, "activityId") != I(act, "id")) return fail("报名表不存在");
                if (!"2".equals(status(act))) return fail("活动不在报名时间内");
                boolean work = I(m, "targetType") == 2;
                if (!work && mine != null && I(mine, "checkStatus") != 2) return fail("您已经报过名了");
                if (work && I(mine, "checkStatus") != 1) return fail("报名审核通过后才能上传作品");
                if (work && I(act, "works") > 0 && works(u, act) >= I(act, "works")) return fail("您提交的作品已达到上限");
                Map<String, JsonElement> sent = new HashMap<>();
                try {
                    for (JsonElement e : GSON.fromJson(r.s("valueList"), JsonArray.class)) sent.put(S(e.getAsJsonObject(), "customUUID"), e.getAsJsonObject().get("value"));
                } catch (RuntimeException e) {
                    return fail("表单内容有误");
                }
                JsonObject values = new JsonObject();
                List<Object> pics = new ArrayList<>();
                for (JsonObject c : arr(m, "custom")) {
                    JsonElement v = sent.get(S(c, "customUUID"));
                    JsonArray kept = new JsonArray();
                    if (v != null && v.isJsonArray()) for (JsonElement e : v.getAsJsonArray()) {
                        JsonObject up = e.isJsonObject() ? files.get(I(e.getAsJsonObject(), "resourceId")) : null;
                        if (I(c, "customType") != 5) kept.add(e);
                        else if (up != null && I(up, "uid") == u.id) {
                            kept.add(o("resourceId", I(e.getAsJsonObject(), "resourceId"), "transcodeStatus", 1, "url", S(up, "url"), "coverUrl", S(up, "url")));
                            if (I(c, "fileType") == 3) pics.add(S(up, "url"));
                        }
                    }
                    boolean list = I(c, "customType") >= 4;
                    if (list ? kept.size() == 0 : v == null || !v.isJsonPrimitive() || v.getAsString().trim().isEmpty()) {
                        if (I(c, "allowNull") == 0) return fail((I(c, "customType") >= 3 ? "请选择" : "请填写") + S(c, "displayName"));
                    } else values.add(S(c, "customUUID"), list ? kept : new JsonPrimitive(v.getAsString().trim()));
                }
                if (!work) {
                    signUps.put(I(act, "id") + ":" + u.id, o("activityId", I(act, "id"), "uid", u.id, "checkStatus", 0, "values", values));
                    return o("suc", 1, "message", "报名成功，请等待审核");
                }
                JsonObject f = o("id", ++d.seq, "activityId", I(act, "id"), "uid", u.id, "modelId", I(m, "modelId"), "title", S(values, "title"), "profile", S(values, "profile"),
                        "nick", u.nick, "applyTime", now(), "pictures", pics, "supportCount", 0, "values", values);
                d.seed.getAsJsonArray("applyForms").add(f);
                return o("suc", 1, "message", "作品提交成功");
            }
            case "ballotDetailed": {
                JsonObject b = find("ballots", "id", r.i("voteId", 0));
                if (b == null) return fail("投票不存在");
                int sum = 0;
                List<Object> items = new ArrayList<>();
                for (JsonElement e : b.getAsJsonArray("items")) {
                    int id = e.getAsJsonArray().get(0).getAsInt(), n = counts.getOrDefault("b:" + I(b, "id") + ":" + id, 0);
                    sum += n;
                    items.add(o("itemId", id, "itemTitle", e.getAsJsonArray().get(1), "imagePath", img("ballot" + id), "amount", n));
                }
                boolean voted = u != null && ballots.containsKey("b:" + I(b, "id") + ":" + u.id);
                return suc(o("data", o("id", I(b, "id"), "title", S(b, "title"), "ballotImagePath", img("ballot"), "description", S(b, "description"),
                        "subtopicTitle", S(b, "subtopicTitle"), "status", voted ? 2 : 1, "sum", sum, "multipleChoise", I(b, "multipleChoise"),
                        "drawRaffleId", I(b, "drawRaffleId"), "itemList", items)));
            }
            case "addBallotData": {
                JsonObject b = find("ballots", "id", r.i("ballotId", 0));
                if (b == null) return suc(o("suc", 0));
                if (ballots.containsKey("b:" + I(b, "id") + ":" + u.id)) return suc(o("suc", 2));
                List<String> ids = new ArrayList<>(Arrays.asList(r.s("itemIds").split(",")));
                Set<String> valid = new HashSet<>();
                for (JsonElement e : b.getAsJsonArray("items")) valid.add(e.getAsJsonArray().get(0).getAsString());
                if (ids.isEmpty() || !valid.containsAll(ids) || ids.size() > 1 && I(b, "multipleChoise") != 1) return suc(o("suc", 0));
                for (String id : ids) counts.merge("b:" + I(b, "id") + ":" + id, 1, Integer::sum);
                ballots.put("b:" + I(b, "id") + ":" + u.id, r.s("itemIds"));
                return suc(o("suc", 1));
            }
            case "getDrawRaffleChance": {
                if (raffle == null) return o("result", "0", "suc", 0, "message", "抽奖不存在", "data", new JsonObject());
                String type = r.s("contentType"), cid = r.s("contentId");
                if (type.equals("5")) cid += "#" + works(u, find("activities", "id", r.i("contentId", 0)));
                boolean earned = type.matches("[134]") ? ballots.containsKey("b:" + cid + ":" + u.id) : type.equals("2") ? signUps.containsKey(cid + ":" + u.id) : !cid.endsWith("#0");
                if (!earned) return o("result", "0", "suc", 0, "message", "未满足抽奖条件", "data", new JsonObject());
                boolean fresh = ballots.putIfAbsent("c:" + u.id + ":" + I(raffle, "id") + ":" + type + ":" + cid, "1") == null;
                if (fresh) counts.merge("t:" + u.id + ":" + I(raffle, "id"), 1, Integer::sum);
                return o("result", fresh ? "1" : "0", "suc", 1, "message", fresh ? "获得一次抽奖机会" : "已领取过抽奖机会", "data", o("daffleForm", String.valueOf(I(raffle, "raffleForm"))));
            }
            case "findOneDrawRaffleById": {
                if (raffle == null) return fail("抽奖不存在");
                return suc(o("id", I(raffle, "id"), "raffleName", S(raffle, "raffleName"), "startDate", S(raffle, "startDate"), "endDate", S(raffle, "endDate"),
                        "raffleType", 1, "raffleForm", I(raffle, "raffleForm"), "nodeUserId", 0, "nodeCode", "", "resourceId", 0, "resourceUrl", img("raffle" + I(raffle, "id")),
                        "backgroundMusicId", 0, "subhead", S(raffle, "subhead"), "details", S(raffle, "details"), "status", "2".equals(status(raffle)) ? 1 : 0,
                        "drawtimeFlag", "2".equals(status(raffle)) ? 1 : 0));
            }
            case "getDrawRaffleTimes": {
                if (raffle == null) return fail("抽奖不存在");
                int n = counts.getOrDefault("t:" + u.id + ":" + I(raffle, "id"), 0);
                return suc(o("surplusTimes", n, "message", n == 0 ? "您的抽奖次数已用完" : "还有" + n + "次抽奖机会"));
            }
            case "doDrawRaffle": {
                if (raffle == null) return fail("抽奖不存在");
                int id = I(raffle, "id"), result;
                String tk = "t:" + u.id + ":" + id;
                JsonObject won = null;
                String fk = "free:" + u.id + ":" + id + ":" + day;
                boolean free = r.i("freeFlag", 0) == 1 && !ballots.containsKey(fk);
                if (!"2".equals(status(raffle))) result = 2;
                else if (!free && counts.getOrDefault(tk, 0) <= 0) result = 3;
                else {
                    if (free) ballots.put(fk, "1");
                    else counts.merge(tk, -1, Integer::sum);
                    int n = counts.merge("draws:" + id, 1, Integer::sum);
                    List<JsonObject> aw = arr(raffle, "awards");
                    if (n % Math.max(1, I(raffle, "winEvery")) == 0)
                        for (int k = 0; k < aw.size() && won == null; k++) {
                            JsonObject w = aw.get((n / Math.max(1, I(raffle, "winEvery")) + k) % aw.size());
                            if (I(w, "stock") > 0) won = w;
                        }
                    if (won != null) {
                        d.inc(won, "stock", -1);
                        if (I(won, "raffleType") == 2) d.points(u, I(won, "coins"), "抽奖获得");
                    }
                    result = won == null ? 0 : 1;
                }
                return o("suc", 1, "message", result == 1 ? "恭喜中奖" : result == 3 ? "抽奖次数已用完" : result == 2 ? "不在抽奖时间内" : "很遗憾，未中奖",
                        "data", o("drawRaffleId", id, "surplusTimes", counts.getOrDefault(tk, 0), "result", result, "raffleType", won == null ? 0 : I(won, "raffleType"),
                                "raffleForm", I(raffle, "raffleForm"), "awardid", won == null ? "" : S(won, "id"), "awardName", won == null ? "" : S(won, "awardName"),
                                "awardType", I(won, "awardType"), "coins", I(won, "coins")));
            }
            case "listAwardByDrawRaffleId": {
                if (raffle == null) return fail("抽奖不存在");
                List<Object> l = new ArrayList<>();
                for (JsonObject w : arr(raffle, "awards"))
                    l.add(o("awardName", S(w, "awardName"), "details", I(w, "raffleType") == 2 ? I(w, "coins") + "积分" : "实物奖品，剩余" + I(w, "stock") + "份", "resourceUrl", img("award" + I(w, "id"))));
                return suc(o("awards", l));
            }
            case "getBroadcastList": {
                List<Object> rec = new ArrayList<>(), all = new ArrayList<>();
                for (JsonObject c : d.all(14)) {
                    all.add(radio(c));
                    if (I(c, "rec") == 1) rec.add(radio(c));
                }
                return suc(o("recommendList", rec, "broadcastList", all));
            }
            case "getBroadcastInfo": {
                JsonObject c = d.c(r.i("broadcastId", 0));
                if (c == null || type(c) != 14) return fail("电台不存在");
                d.inc(c, "hits", 1);
                return suc(radio(c));
            }
            case "getLiveroomInfo": {
                JsonObject lr = find("liverooms", "id", r.i("liveroomId", 0));
                if (lr == null) return fail("直播间不存在");
                d.inc(lr, "partCount", 1);
                List<Object> backers = new ArrayList<>();
                for (JsonElement e : lr.getAsJsonArray("backers"))
                    backers.add(o("id", backers.size() + 1, "backerName", e.getAsString(), "backerURL", "@/web/backer.html", "backerThumbnail", img("backer"), "backerResourceId", 0));
                int id = I(lr, "id");
                return suc(o("id", id, "code", S(lr, "code"), "title", S(lr, "title"), "startTime", S(lr, "startTime"), "status", App.num(status(lr)),
                        "imgUrl", img("live" + id), "partCount", I(lr, "partCount"), "playUrl", "@/media/live" + id + ".mp4", "replayUrl", "@/media/replay" + id + ".mp4",
                        "description", S(lr, "description"), "shareUrl", "@/web/live" + id + ".html", "backers", backers,
                        "vote", o("relatedVoteId", I(lr, "voteId"), "relatedVoteRaffleId", I(lr, "voteRaffleId")),
                        "comment", o("relatedRaffleId", I(lr, "raffleId"), "relatedRaffleChance", I(lr, "raffleChance"))));
            }
            case "listGuestReviewByLiveroomidAndSpeechId": {
                List<JsonObject> l = new ArrayList<>();
                int cursor = r.i("speechId", 0);
                for (JsonObject s : arr(d.seed, "speeches"))
                    if (I(s, "roomId") == r.i("liveroomId", 0) && (cursor == 0 || I(s, "speechId") < cursor)) l.add(0, s);
                List<Object> out = new ArrayList<>();
                for (JsonObject s : l.subList(0, Math.min(l.size(), r.i("pageSize", 10) <= 0 ? l.size() : r.i("pageSize", 10)))) {
                    JsonObject g = find("guests", "guestId", I(s, "guestId"));
                    List<Object> pics = new ArrayList<>();
                    if (s.has("pictures")) for (JsonElement e : s.getAsJsonArray("pictures")) pics.add(o("url", img(e.getAsString())));
                    out.add(o("guestId", I(g, "guestId"), "guestName", S(g, "guestName"), "guestImgUrl", img("guest" + I(g, "guestId")), "roleName", S(g, "roleName"),
                            "speechId", String.valueOf(I(s, "speechId")), "createTime", S(s, "createTime"), "text", S(s, "text"), "topCount", I(s, "topCount"), "pictureList", pics,
                            "videoUrl", I(s, "video") == 0 ? "" : "@/media/" + I(s, "video") + "_1.mp4", "videoPictureUrl", I(s, "video") == 0 ? "" : img("c" + I(s, "video"))));
                }
                return suc(o("list", out));
            }
            case "getGuestInfoByGuestid": {
                JsonObject g = find("guests", "guestId", r.i("guestId", 0));
                return g == null ? fail("嘉宾不存在") : suc(g);
            }
            case "listCommentByContentIdAndType":
            case "listCommentByContentIdAndTypeAndCommentId": {
                String key = "am:" + r.s("contentType") + ":" + r.s("contentId");
                int cursor = r.i("commentId", 0);
                List<Comment> l = new ArrayList<>();
                for (Comment m : d.comments) if (m.key.equals(key)) l.add(0, m);
                int total = l.size();
                if (a.endsWith("CommentId")) {
                    l.removeIf(m -> cursor != 0 && m.id >= cursor);
                    r.p.put("pageNo", "0");
                }
                List<Object> out = new ArrayList<>();
                for (Comment m : page(l, r)) {
                    User w = d.users.get(m.uid);
                    out.add(o("id", String.valueOf(m.id), "userId", w.id, "topCount", m.tops.size(), "memberName", w.nick, "portrait", w.photo,
                            "createdTime", date(m.time, "yyyy-MM-dd HH:mm:ss"), "comment", m.text));
                }
                return suc(o("list", out, "totalCount", total));
            }
            case "addCommentData": {
                if (r.s("comment").isEmpty()) return fail("评论内容不能为空");
                Comment m = d.addComment("am:" + r.s("contentType") + ":" + r.s("contentId"), u, 0, r.s("comment"));
                return o("suc", 1, "message", "评论成功", "data", o("id", m.id));
            }
            case "addTopDataComment": {
                Comment m = d.comment(r.i("commentId", 0));
                if (m == null) return fail("评论不存在");
                return m.tops.add(u.id) ? o("suc", 1, "message", "点赞成功") : fail("您已点过赞");
            }
            default: return fail("未知接口: " + a);
        }
    }

    private JsonObject find(String list, String key, int id) {
        for (JsonObject x : arr(d.seed, list)) if (I(x, key) == id) return x;
        return null;
    }

    private List<JsonObject> forms(int activityId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : arr(d.seed, "applyForms")) if (I(f, "activityId") == activityId) l.add(f);
        return l;
    }

    private int works(User u, JsonObject act) {
        int n = 0;
        for (JsonObject f : forms(I(act, "id"))) if (I(f, "uid") == u.id) n++;
        return n;
    }

    /** The reviewer's decision on a sign-up: 1 passed, 2 refused. */
    boolean review(int activityId, int uid, int checkStatus) {
        JsonObject s = signUps.get(activityId + ":" + uid);
        if (s != null) s.addProperty("checkStatus", checkStatus);
        return s != null;
    }

    private int votes(User u, JsonObject act, String day) { return counts.getOrDefault("v:" + u.id + ":" + I(act, "id") + ":" + day, 0); }

    /** "1" not started, "2" running, "3" over, from its start and end times. */
    static String status(JsonObject x) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long now = System.currentTimeMillis();
            String s = S(x, "startTime", S(x, "startDate")), e = S(x, "endTime", S(x, "endDate"));
            return now < f.parse(s).getTime() ? "1" : now > f.parse(e).getTime() ? "3" : "2";
        } catch (Exception ex) {
            return "2";
        }
    }

    private static JsonArray sponsors(JsonObject x, String name, String url) {
        JsonArray a = new JsonArray();
        for (JsonElement e : x.getAsJsonArray("sponsors")) a.add(o("id", a.size() + 1, name, e.getAsString(), url, "@/web/sponsor.html"));
        return a;
    }

    private static JsonObject formItem(JsonObject f) {
        List<Object> pics = new ArrayList<>(), vid = new ArrayList<>();
        for (JsonElement e : f.getAsJsonArray("pictures")) pics.add(o("url", pic(e.getAsString())));
        if (I(f, "video") != 0) vid.add(o("url", "@/media/" + I(f, "video") + "_1.mp4", "coverUrl", img("c" + I(f, "video"))));
        long mins = 0;
        try {
            mins = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(S(f, "applyTime")).getTime()) / 60000;
        } catch (Exception ignored) {
        }
        return o("applyFormId", I(f, "id"), "applyFormTitle", S(f, "title"), "supportCount", I(f, "supportCount"), "pictures", pics, "video", vid,
                "memberProfile", img("member" + I(f, "id")), "applyFormProfile", S(f, "profile"), "memberNickName", S(f, "nick"),
                "applyTimeStr", mins >= 1440 ? mins / 1440 + "天" : mins / 60 + "小时" + mins % 60 + "分钟", "applyTime", S(f, "applyTime"));
    }

    private static String pic(String name) { return name.startsWith("@/") ? name : img(name); }

    private static JsonObject radio(JsonObject c) {
        int id = id(c);
        return o("id", id, "name", S(c, "title"), "logoUrl", img("logo_radio" + id), "bigUrl", img("c" + id), "recommendPicUrl", img("rec_radio" + id),
                "playUrl", "@/media/radio" + id + ".mp3", "description", S(c, "introduce"), "shareUrl", "@/web/c" + id + ".html");
    }
}
