/*
 * Answers app requests by action name: `handle` first turns away any stale session, and any action
 * in the `LOGIN` set that arrives without a user, with the code from `gate`. It then builds an
 * `ok` or `err` reply from the seed data in `d.seed` and from the mutable state held in `Store`.
 * That state covers contents, users, play history keyed by user or phone id, search counts, SMS
 * codes and orders, and later calls read what earlier calls changed. Creating an order only
 * records it, and the payment actions only return signed request strings. The buyer gets VIP time
 * or the bought item only once `paid` is called, after which the return-payment actions report
 * success.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.Store.*;

import java.util.*;

import static standin.Store.*;

/** Server stand-in: the actions of /api/appservices.php (replies {code, message, ...}). */
final class App {
    private static final Set<String> LOGIN = new HashSet<>(Arrays.asList(("add_collect get_collect_list add_subscribe get_subscribe_list add_comment "
            + "add_digitalalbumcomment userTop digitalalbum_userTop get_mysong_lists change_mysong_lists update_mysong_lists get_mysong_contentlists "
            + "upload_photo change_user_info get_user_info my_binding_lists binding_third_party_platform change_password my_packagePay_lists "
            + "addGoodsOrder addSubmitCourseOrder addSubmitOrder get_mypurchased exchange_vipcodekey get_user_signiIinfo get_myshippingAddress "
            + "update_myshippingAddress addSubmitIntegralMallOrder get_myexchange_lists get_myexchangecontents submit_myshipping get_myintegrals").split(" ")));
    private static final String[] PLATFORMS = {"1", "wechat", "2", "qq", "3", "sina"};
    private final Store d;

    App(Store d) { this.d = d; }

    static JsonObject gate(Req r) { return r.stale ? err("013", "登录已过期，请重新登录") : err("001", "请先登录"); }

    JsonObject handle(String a, Req r) {
        if (r.stale || LOGIN.contains(a) && r.user == null) return gate(r);
        User u = r.user;
        JsonObject c = d.c(r.i("id", 0)), js = d.seed;
        switch (a) {
            case "getLogoImg": {
                List<Object> l = new ArrayList<>();
                for (int t = 1; t <= 7; t++) l.add(o("type", t, "imageurl", img("logo" + t)));
                return ok("lists", l);
            }
            case "get_MobileHomePage": {
                List<Object> l = new ArrayList<>();
                for (JsonObject s : arr(js, "splash")) l.add(o("img_url", img(S(s, "img")), "url", S(s, "url"), "ordering", l.size() + 1, "duration", I(s, "duration")));
                return ok("home_page", o("image", l));
            }
            case "getAppShareUrl": return ok("shareUrl", "@/web/share.html");
            case "sq_homepage_recommend": {
                JsonObject h = js.getAsJsonObject("home");
                List<Object> daily = new ArrayList<>();
                for (int t : ints(h, "daily")) daily.add(o("likeType", t, "content_lists", d.items(window(t, 0), u)));
                return ok("recommend_lists", banners(h, u, r.i("recommend_num", 0)), "recommended_daily_lists", o("section_title", "猜你喜欢", "content_lists", daily),
                        "dynamic_conten_lists", sections(h, u));
            }
            case "recommendedDaily_change_list": {
                // changeNum counts the changes asked for before (the app sends 0 first): answer the batch after the one on screen
                JsonObject s = section(r.i("section_id", 0));
                List<JsonObject> l = s == null ? window(r.i("type", 2), r.i("changeNum", 0) + 1) : rotate(d.list(ints(s, "items")), r.i("changeNum", 0), 4);
                return ok("content_lists", d.items(l, u));
            }
            case "get_dynamic_conten_list":
            case "get_childrenforcontent_lists": {
                JsonObject s = section(r.i("section_id", 0));
                if (s == null) return err("004", "栏目不存在");
                return ok("content_lists", page(d.items(d.list(ints(s, "items")), u), r));
            }
            case "get_coursevideo_homepage":
            case "get_children_homepage_recommend": {
                JsonObject h = js.getAsJsonObject(a.startsWith("get_course") ? "course" : "children");
                return ok("recommend_lists", banners(h, u, 0), "dynamic_conten_lists", sections(h, u));
            }
            case "videoreading_homepage_recommend":
            case "music_homepage_recommend": {
                JsonObject h = js.getAsJsonObject("channels").getAsJsonObject(r.s("type"));
                if (h == null) return err("004", "频道不存在");
                JsonObject rk = d.c(I(h, "ranking"));
                return ok("id", I(rk, "id"), "type", I(rk, "pool"), "recommend_lists", banners(h, u, 0), "elite_lists", d.items(d.list(ints(h, "elite")), u),
                        "dynamic_conten_lists", sections(h, u));
            }
            case "get_category_list": {
                List<Object> l = new ArrayList<>();
                for (JsonObject k : arr(js, "categories")) if (I(k, "type") == r.i("type", 0)) l.add(o("id", I(k, "id"), "title", S(k, "title"), "isleaf", 1));
                return ok("category_lists", l);
            }
            case "get_section_list": {
                // an old channel page: one page of a category's items, each with its web link
                if (cat(r.i("id", 0)) == null) return err("004", "栏目不存在");
                return ok("content_lists", page(linked(inCat(r.i("id", 0)), u), r));
            }
            case "get_classify_lists": {
                // the old "all categories" page: each category an old channel screen lists, as the classify type that opens it
                int[] kind = {0, 6, 0, 4, 0, 3, 0, 5};
                List<Object> l = new ArrayList<>();
                for (JsonObject k : arr(js, "categories"))
                    if (I(k, "type") < kind.length && kind[I(k, "type")] > 0)
                        l.add(o("id", I(k, "id"), "title", S(k, "title"), "img_url", img("cat" + I(k, "id")), "type", kind[I(k, "type")], "sid", I(k, "id"), "url", ""));
                return ok("classify_lists", l);
            }
            case "storyHomePage": {
                // the old story home: a banner of stories, a grid of the story categories, then each category with its stories
                List<JsonObject> top = d.all(7), cats = new ArrayList<>();
                List<Object> l = new ArrayList<>();
                for (JsonObject k : arr(js, "categories"))
                    if (I(k, "type") == 7) {
                        cats.add(o("id", I(k, "id"), "title", S(k, "title"), "img_url", img("cat" + I(k, "id"))));
                        l.add(o("id", I(k, "id"), "section_title", S(k, "title"), "style", 2, "content_lists", linked(inCat(I(k, "id")), u), "section_lists", new JsonArray()));
                    }
                l.add(0, o("id", 0, "section_title", "推荐", "style", 0, "content_lists", linked(top.subList(0, Math.min(r.i("recommend_num", 4), top.size())), u), "section_lists", new JsonArray()));
                l.add(1, o("id", 0, "section_title", "分类", "style", 1, "content_lists", new JsonArray(), "section_lists", cats));
                return ok("dynamic_conten_lists", l);
            }
            case "get_section_contentlist": {
                List<JsonObject> l = new ArrayList<>(), rec = new ArrayList<>();
                for (JsonObject x : inCat(r.i("sid", 0))) if (type(x) == 0) l.add(x);
                l.sort((p, q) -> S(q, "modified").compareTo(S(p, "modified")));
                for (JsonObject x : l) if (I(x, "rec") == 1) rec.add(x);
                return ok("commend_content_lists", r.i("page", 1) == 1 ? d.items(rec, u) : new JsonArray(), "content_lists", page(d.items(l, u), r));
            }
            case "get_shortvideocontent_list": {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : d.all(3)) if (I(x, "videoContentType") == 1 && (r.i("id", 0) == 0 || I(x, "cat") == r.i("id", 0))) l.add(x);
                return ok("content_lists", page(d.items(l, u), r));
            }
            case "get_videocontent_list": return ok("content_lists", page(d.items(kind(3, 0), u), r));
            case "get_content_detail": {
                if (c == null) return err("004", "内容不存在");
                d.inc(c, "hits", 1);
                int t = type(c);
                JsonObject par = d.c(I(c, "parent"));
                if (t == 2 || t == 3 || t == 7) mark(r, t == 7 && par != null ? par : c);
                return ok("content_detail", Collections.singletonList(d.detail(c, u)));
            }
            case "get_content_relatedAndcomment": {
                if (c == null) return err("004", "内容不存在");
                List<JsonObject> rel = related(c, kind(type(c), I(c, "videoContentType")));
                return ok("related_lists", d.items(rel.subList(0, Math.min(4, rel.size())), u), "comment_lists", d.commentList("c:" + id(c), u, r));
            }
            case "get_similarToRecommend": {
                if (c == null) return err("004", "内容不存在");
                List<JsonObject> lists = new ArrayList<>(), vids = new ArrayList<>();
                for (JsonObject x : d.all(10)) if (ints(x, "items").contains(id(c))) lists.add(x);
                for (JsonObject x : kind(3, 0)) if (id(x) == I(c, "mvId") || I(x, "singerId") == I(c, "singerId")) vids.add(x);
                return ok("relatedSong_lists", d.items(lists, u), "listening_lists", d.items(related(c, d.all(2)), u),
                        "video_lists", d.items(vids.isEmpty() ? kind(3, 0) : vids, u));
            }
            case "get_content_list": {
                JsonObject p = d.c(r.i("item_id", 0)), k = cat(r.i("item_id", 0));
                if (p == null && k != null) { // an old channel page (ui/video/VideoGridViewFragment) names a category
                    List<JsonObject> l = d.items(inCat(I(k, "id")), u);
                    return ok("sections", Collections.singletonList(o("id", I(k, "id"), "title", S(k, "title"))), "page", pageInfo(l.size(), r), "content_lists", page(l, r));
                }
                if (p == null) return err("004", "内容不存在");
                if (r.i("page", 1) == 1 && (type(p) == 9 || type(p) == 10)) mark(r, p);
                List<JsonObject> l = d.items(d.children(p), u);
                if (r.i("orderby", 0) == 1) Collections.reverse(l);
                return ok("sections", Collections.singletonList(d.header(p, u)), "page", pageInfo(l.size(), r), "content_lists", page(l, r));
            }
            case "get_content_list_other": {
                JsonObject p = d.c(r.i("item_id", 0));
                if (p == null) return err("004", "内容不存在");
                List<JsonObject> other = new ArrayList<>(), vids = new ArrayList<>();
                for (JsonObject x : d.all(type(p))) if (x != p && I(x, "storyContentType") == I(p, "storyContentType")) other.add(x);
                for (JsonObject x : kind(3, 0)) if (I(x, "singerId") == id(p)) vids.add(x);
                Req vp = new Req();
                vp.p.put("page", r.s("video_page"));
                vp.p.put("per_page", r.s("video_per_page").isEmpty() ? "0" : r.s("video_per_page"));
                return ok("sections", Collections.singletonList(d.header(p, u)), "commend_lists", d.items(other, u), "video_lists", o("lists", page(d.items(vids, u), vp)));
            }
            case "get_other_contentlist": {
                // an old column type: its sub-columns (news categories) and one page of its items
                JsonObject t = js.getAsJsonObject("others").getAsJsonObject(r.s("type"));
                if (t.has("services")) {
                    // the convenience column: its header picture and its services, each with its link ("" where the app opens its own screen)
                    List<Object> l = new ArrayList<>();
                    for (JsonObject s : arr(t, "services"))
                        l.add(o("id", I(s, "id"), "title", S(s, "title"), "img_url", img("svc" + I(s, "id")), "ifBook", 0, "ifPay", "0", "sub_title", "", "introduce", "",
                                "hits", 0, "type", 0, "url", S(s, "url")));
                    return ok("sections", Collections.singletonList(o("image_url", img(S(t, "image")))), "content_lists", l);
                }
                List<Object> cats = new ArrayList<>();
                List<JsonObject> l = d.list(ints(t, "items"));
                for (JsonObject k : arr(js, "categories"))
                    if (ints(t, "cats").contains(I(k, "id"))) {
                        cats.add(o("id", I(k, "id"), "title", S(k, "title")));
                        l.addAll(inCat(I(k, "id")));
                    }
                return ok("category_lists", cats, "content_lists", page(d.items(l, u), r));
            }
            case "get_hitstop_lists": {
                List<Object> l = new ArrayList<>();
                for (JsonObject k : d.all(15)) {
                    List<JsonObject> top = d.children(k);
                    int hits = 0;
                    for (JsonObject x : top) hits += I(x, "hits");
                    l.add(o("id", id(k), "title", S(k, "title"), "type", I(k, "pool"), "hits", hits, "img_url", img("c" + id(k)),
                            "content_list", d.items(top.subList(0, Math.min(3, top.size())), u)));
                }
                return ok("hitstop_lists", l);
            }
            case "get_hitstopcontent_list": {
                if (c == null || type(c) != 15) return err("004", "榜单不存在");
                return ok("sections", Collections.singletonList(d.header(c, u)), "content_lists", d.items(d.children(c), u));
            }
            case "get_hotsearch_lists": {
                List<String> w = new ArrayList<>();
                for (JsonElement e : js.getAsJsonArray("hotWords")) w.add(e.getAsString());
                for (String k : d.searches.keySet()) if (!w.contains(k) && d.searches.get(k) > 1) w.add(k);
                w.sort((p, q) -> d.searches.getOrDefault(q, 0) - d.searches.getOrDefault(p, 0));
                List<Object> l = new ArrayList<>();
                for (String k : w.subList(0, Math.min(10, w.size()))) l.add(o("word", k));
                return ok("lists", l);
            }
            case "search_list": {
                String kw = r.s("key_word");
                if (!kw.isEmpty() && r.i("page", 1) == 1) d.searches.merge(kw, 1, Integer::sum);
                int t = r.i("type", 0);
                List<JsonObject> l = new ArrayList<>(), best = new ArrayList<>();
                for (JsonObject x : d.contents.values()) {
                    int xt = type(x);
                    if (!match(x, kw) || xt == 15 || I(x, "accompany") == 1 || I(x, "parent") != 0 && xt != 2) continue;
                    if (r.i("item_id", 0) != 0 && I(x, "cat") != r.i("item_id", 0) && I(x, "parent") != r.i("item_id", 0)) continue;
                    if (t == 0 || xt == t && (t != 3 || I(x, "videoContentType") == r.i("videoContentType", 0)) && (t != 7 || I(x, "storyContentType") == r.i("storyContentType", 0))) l.add(x);
                    if (t == 2 && xt == 9 && !kw.isEmpty()) best.add(x);
                }
                return ok("best_lists", d.items(best, u), "content_lists", page(d.items(l, u), r));
            }
            case "get_lablesections_lists": {
                List<Object> l = new ArrayList<>();
                int g = 0;
                for (JsonObject grp : arr(js, "labelGroups")) {
                    List<Object> k = new ArrayList<>();
                    for (JsonElement e : grp.getAsJsonArray("labels"))
                        k.add(o("id", e.getAsJsonArray().get(0), "title", e.getAsJsonArray().get(1), "type", I(grp, "model"), "img_url", img("l" + e.getAsJsonArray().get(0))));
                    l.add(o("title", S(grp, "title"), "image", img("lg" + ++g), "contents", k));
                }
                return ok("lablesections_lists", l);
            }
            case "get_model_lable": {
                int t = r.i("type", 2), g = 0;
                boolean any = false;
                for (JsonObject grp : arr(js, "labelGroups")) any |= I(grp, "model") == t;
                List<Object> l = new ArrayList<>();
                for (JsonObject grp : arr(js, "labelGroups")) {
                    g++;
                    if (I(grp, "model") != (any ? t : 2)) continue;
                    List<Object> k = new ArrayList<>();
                    for (JsonElement e : grp.getAsJsonArray("labels"))
                        k.add(o("id", e.getAsJsonArray().get(0), "title", e.getAsJsonArray().get(1), "type", grp.has("kind") ? I(grp, "kind") : I(grp, "model")));
                    l.add(o("title", S(grp, "title"), "image", img("lg" + g), "content_lists", k));
                }
                return ok("lable_lists", l);
            }
            case "get_lableforcontent_lists":
            case "get_courselableforcontent_lists":
            case "get_lablefordigitalalbum_lists": {
                List<JsonObject> l = new ArrayList<>();
                int t = r.i("type", 0);
                for (JsonObject x : d.contents.values()) {
                    boolean course = type(x) == 3 && I(x, "videoContentType") == 2 || type(x) == 7 && I(x, "storyContentType") == 1;
                    boolean fits = a.startsWith("get_course") ? course && (t != 3 && t != 7 || type(x) == t) : a.contains("digital") ? type(x) == 16 : type(x) != 15;
                    if (fits && I(x, "parent") == 0 && labels(x, r.s("lableIds"))) l.add(x);
                }
                return ok("content_lists", page(d.items(l, u), r));
            }
            case "get_digitalalbum_homepage": {
                List<JsonObject> l = d.all(16);
                int ob = r.i("orderby", 1);
                Comparator<JsonObject> by = (p, q) -> id(q) - id(p);
                if (ob == 2) by = (p, q) -> I(q, "payTotal") - I(p, "payTotal");
                if (ob == 3) by = Comparator.comparingDouble(p -> Double.parseDouble(S(p, "price", "0")));
                l.sort(by);
                return ok("recommend_lists", r.i("page", 1) == 1 ? banners(js, u, 0, "digitalBanners") : new JsonArray(), "content_lists", page(d.items(l, u), r));
            }
            case "get_digitalalbum_detail": {
                if (c == null || type(c) != 16) return err("004", "专辑不存在");
                return ok("sections", Collections.singletonList(d.header(c, u)), "content_lists", page(d.items(d.children(c), u), r));
            }
            case "get_collect_top_subscribe": {
                int m = r.i("mode", 1), id = r.i("id", 0);
                boolean s = u != null && (m == 1 ? d.collected(u, id) : m == 2 ? u.likes.contains("c" + id) : u.subs.contains(id));
                return ok("status", s ? "1" : "0");
            }
            case "add_collect": {
                boolean add = "add".equals(r.s("model"));
                for (String s : r.s("id").split(",")) {
                    JsonObject x = d.c(num(s));
                    if (x == null) return err("004", "内容不存在");
                    boolean had = d.collected(u, id(x));
                    u.collects.removeIf(m -> m.id == id(x));
                    if (add) u.collects.add(0, mk(id(x), r.i("type", type(x))));
                    if (add != had) d.inc(x, "collectTotal", add ? 1 : -1);
                }
                return ok("message", add ? "收藏成功" : "已取消收藏");
            }
            case "get_collect_list": {
                List<JsonObject> l = new ArrayList<>();
                for (Mark m : u.collects) {
                    JsonObject x = d.c(m.id);
                    if (m.type == r.i("type", 0) && (m.type != 3 || I(x, "videoContentType") == r.i("videoContentType", 0))
                            && (m.type != 7 || I(x, "storyContentType") == r.i("storyContentType", 0))) l.add(stamp(d.item(x, u), m));
                }
                return ok("content_lists", page(l, r));
            }
            case "add_subscribe": {
                if (c == null) return err("004", "内容不存在");
                boolean add = "add".equals(r.s("model")), had = u.subs.contains(id(c));
                if (add) u.subs.add(id(c));
                else u.subs.remove(id(c));
                if (add != had) d.inc(c, "subscribeTotal", add ? 1 : -1);
                return ok("message", add ? "订阅成功" : "已取消订阅");
            }
            case "get_subscribe_list": {
                List<JsonObject> rest = new ArrayList<>(d.all(7));
                rest.removeIf(x -> u.subs.contains(id(x)));
                return ok("subscribe_lists", d.items(d.list(new ArrayList<>(u.subs)), u), "commend_lists", d.items(rest, u));
            }
            case "get_history_list": {
                List<JsonObject> l = new ArrayList<>();
                for (Mark m : d.history.getOrDefault(who(r), new ArrayList<>()))
                    if (m.type == r.i("type", m.type)) l.add(stamp(d.item(d.c(m.id), u), m));
                return ok("history_lists", page(l, r));
            }
            case "delhistory": {
                List<String> ids = Arrays.asList(r.s("id").split(","));
                d.history.getOrDefault(who(r), new ArrayList<>()).removeIf(m -> ids.contains(String.valueOf(m.id)));
                return ok("message", "删除成功");
            }
            case "getTotal": {
                int h = d.history.getOrDefault(who(r), new ArrayList<>()).size();
                return u == null ? ok("songTotal", 0, "collectTotal", 0, "subscribeTotal", 0, "historyTotal", h, "mypurchasedTotal", 0)
                        : ok("songTotal", u.lists.size(), "collectTotal", u.collects.size(), "subscribeTotal", u.subs.size(), "historyTotal", h, "mypurchasedTotal", u.bought.size());
            }
            case "add_comment":
            case "add_digitalalbumcomment": {
                if (c == null) return err("004", "内容不存在");
                String key = (a.equals("add_comment") ? "c:" : "d:") + id(c);
                if (r.s("comment").isEmpty()) return err("002", "评论内容不能为空");
                Comment p = d.comment(r.i("commentId", 0));
                if (r.i("commentId", 0) != 0 && (p == null || !p.key.equals(key))) return err("004", "评论不存在");
                d.addComment(key, u, p == null ? 0 : p.id, r.s("comment"));
                return ok("message", "评论成功", "comment_num", String.valueOf(d.commentCount(key)));
            }
            case "get_comment_list": {
                if (c == null) return err("004", "内容不存在");
                return ok("comment_list", d.commentList("c:" + id(c), u, r), "content_detail", o("images", img("c" + id(d.payOwner(c))), "title", S(c, "title"), "singer", d.singer(c)),
                        "page", pageInfo(d.commentCount("c:" + id(c)), r));
            }
            case "get_digitalalbumcomment_lists": return ok("comment_list", d.commentList("d:" + r.i("id", 0), u, r));
            case "userTop":
            case "digitalalbum_userTop": {
                boolean like = r.i("type", 1) == 1;
                if (a.equals("userTop") && r.i("model", 2) == 1) {
                    if (c == null) return err("004", "内容不存在");
                    if (like ? u.likes.add("c" + id(c)) : u.likes.remove("c" + id(c))) d.inc(c, "topTotal", like ? 1 : -1);
                } else {
                    Comment m = d.comment(r.i("id", 0));
                    if (m == null) return err("004", "评论不存在");
                    if (like) m.tops.add(u.id);
                    else m.tops.remove(u.id);
                }
                return ok("message", like ? "点赞成功" : "已取消点赞");
            }
            case "set_total": {
                int mode = r.i("mode", 0);
                if (c == null) return err("004", "内容不存在");
                if (mode == 1) {
                    if (u == null) return gate(r);
                    if (d.locked(c, u)) return err("010", "应版权方要求，付费后才能下载");
                    if ("0".equals(S(c, "ifMusicDownload"))) return err("011", "该歌曲不支持下载");
                    if (!u.vip() && u.downloads >= 20) return err("012", "免费下载次数已用完，开通会员可无限下载");
                    u.downloads++;
                }
                d.inc(c, mode == 1 ? "downloadTotal" : mode == 2 ? "shareTotal" : "hits", 1);
                return ok("message", mode == 1 ? "开始下载" : "成功");
            }
            // ---- account ----
            case "get_MessageCode": {
                String ph = r.s("phoneNumber");
                int f = r.i("flag", 0);
                if (!ph.matches("1\\d{10}")) return err("002", "请输入正确的手机号");
                if (f == 0 && d.byPhone(ph) != null) return err("002", "该手机号已注册");
                if ((f == 1 || f == 4) && d.byPhone(ph) == null) return err("003", "该手机号未注册");
                String code = String.format("%04d", d.random.nextInt(10000));
                d.sms.put(ph, code);
                d.smsSent.put(ph, code);
                return ok("message", "验证码已发送");
            }
            case "new_register":
            case "register": {
                String ph = r.s("phoneNumber");
                if (!ph.matches("1\\d{10}")) return err("002", "请输入正确的手机号");
                if (d.byPhone(ph) != null) return err("002", "该手机号已注册");
                if (!d.smsOk(ph, r.s("code"))) return err("005", "验证码错误");
                if (r.s("password").equals(md5("")) || a.equals("register") && !r.s("password").equals(r.s("verifyPassword"))) return err("002", "请输入有效的密码");
                d.sms.remove(ph);
                User n = d.newUser(ph, r.s("password"));
                d.login(n);
                return ok("message", "注册成功", "user", d.userJson(n));
            }
            case "new_login":
            case "login": {
                User n = d.byPhone(r.s("user_name"));
                if ("mobile".equals(r.s("loginType"))) {
                    if (n == null) return err("003", "该手机号未注册");
                    if (!d.smsOk(n.phone, r.s("password"))) return err("005", "验证码错误");
                    d.sms.remove(n.phone);
                } else if (n == null || !n.pwd.equalsIgnoreCase(r.s("password"))) return err("005", "账号或密码错误");
                d.login(n);
                return ok("message", "登录成功", "user", d.userJson(n));
            }
            case "other_login": {
                String t = r.s("type"), oid = r.s("chenk_code");
                if (oid.isEmpty()) return err("002", "授权失败");
                for (User n : d.users.values())
                    if (oid.equals(n.binds.get(t))) {
                        d.login(n);
                        JsonObject j = d.userJson(n);
                        j.addProperty("chenk_code", oid);
                        j.addProperty("type", r.i("type", 0));
                        j.addProperty("gender", num(n.gender));
                        return ok("message", "登录成功", "user", j);
                    }
                return ok("message", "请绑定手机号", "user", o("user_id", 0, "user_name", "", "nick", r.s("nick"), "user_photo", r.s("user_photo"), "phoneNumber", "",
                        "gender", r.i("gender", 0), "token", "", "chenk_code", oid, "type", r.i("type", 0), "mmsId", 0, "songDownLoadTotals", 0, "freesongDownLoadTotals", 0, "ifmember", "0"));
            }
            case "issetPhoneNumber": return d.byPhone(r.s("phoneNumber")) != null ? ok("message", "手机号已注册") : err("003", "该手机号未注册");
            case "bindingPhoneNumber":
            case "bindingphoneNumber": {
                String ph = r.s("phoneNumber");
                if (!d.smsOk(ph, r.s("code"))) return err("005", "验证码错误");
                d.sms.remove(ph);
                if (r.i("isTrue", 0) == 0) {
                    d.verifiedPhones.add(ph);
                    return ok("message", "验证成功");
                }
                User n = d.byPhone(ph);
                if (n == null) return err("003", "该手机号未注册");
                if (!r.s("chenk_code").isEmpty()) n.binds.put(r.s("type"), r.s("chenk_code"));
                d.login(n);
                return ok("message", "绑定成功", "user_id", n.id, "user_name", n.phone, "token", n.token, "mmsId", n.id);
            }
            case "setPassWord": {
                String ph = r.s("phoneNumber");
                if (!d.verifiedPhones.contains(ph) || d.byPhone(ph) != null) return err("005", "请先验证手机号");
                if (!r.s("newPassword").equals(r.s("verifyPassword"))) return err("002", "两次输入的密码不一致");
                d.verifiedPhones.remove(ph);
                User n = d.newUser(ph, r.s("newPassword"));
                if (!r.s("nick").isEmpty()) n.nick = r.s("nick");
                n.photo = r.s("user_photo");
                n.gender = r.s("gender");
                if (!r.s("chenk_code").isEmpty()) n.binds.put(r.s("type"), r.s("chenk_code"));
                d.login(n);
                return ok("message", "设置成功", "user_id", n.id, "user_name", n.phone, "token", n.token, "mmsId", n.id);
            }
            case "verificationCode": {
                User n = d.byPhone(r.s("phonenumber"));
                if (n == null) return err("003", "该手机号未注册");
                if (!d.smsOk(n.phone, r.s("code"))) return err("005", "验证码错误");
                d.sms.remove(n.phone);
                n.resetOk = true;
                return ok("message", "验证成功", "uName", n.phone, "uid", n.id);
            }
            case "change_uPassWord": {
                User n = d.users.get(r.i("uId", 0));
                if (n == null || !n.resetOk || !n.phone.equals(r.s("uName"))) return err("005", "请先验证手机号");
                n.pwd = r.s("new_password");
                n.resetOk = false;
                n.token = null;
                return ok("message", "密码修改成功");
            }
            case "change_password": {
                if (!u.pwd.equalsIgnoreCase(r.s("old_password"))) return err("005", "原密码错误");
                u.pwd = r.s("new_password");
                return ok("message", "密码修改成功");
            }
            case "detection_nick": {
                for (User n : d.users.values()) if (n.nick.equals(r.s("nick")) && n != u) return err("002", "昵称已被使用");
                return ok("message", "昵称可用");
            }
            case "change_user_info": {
                if (r.p.containsKey("nick")) u.nick = r.s("nick");
                if (r.p.containsKey("gender")) u.gender = r.s("gender");
                if (r.p.containsKey("birthday")) u.birthday = r.s("birthday");
                if (r.p.containsKey("area")) u.area = r.s("area");
                u.intro = r.s("intro");
                return ok("message", "修改成功");
            }
            case "get_user_info": return ok("user", d.userJson(u));
            case "upload_photo": {
                if (r.file == null || r.file.length == 0) return err("002", "请选择图片");
                SongList l = list(u, r.i("songId", 0));
                if (r.i("type", 1) == 2 && l == null) return err("004", "歌单不存在");
                String url = "@/upload/u" + u.id + "_" + ++d.seq;
                d.uploads.put(url.substring(9), r.file);
                if (r.i("type", 1) == 2) l.image = url;
                else u.photo = url;
                return ok("message", "上传成功", "user_photo", url);
            }
            case "my_binding_lists": {
                List<Object> l = new ArrayList<>();
                for (int k = 0; k < PLATFORMS.length; k += 2)
                    l.add(o("chenk_code", u.binds.getOrDefault(PLATFORMS[k], ""), "type", u.binds.containsKey(PLATFORMS[k]) ? 1 : 0, "title", PLATFORMS[k + 1]));
                return ok("content_lists", l);
            }
            case "binding_third_party_platform": {
                String t = r.s("type"), oid = r.s("chenk_code");
                if (r.i("isRermove", 0) == 1) {
                    u.binds.remove(t);
                    return ok("message", "解绑成功");
                }
                for (User n : d.users.values()) if (n != u && oid.equals(n.binds.get(t))) return err("002", "该账号已绑定其他用户");
                if (oid.isEmpty()) return err("002", "授权失败");
                u.binds.put(t, oid);
                return ok("message", "绑定成功");
            }
            // ---- song lists ----
            case "get_mysong_lists": return ok("songLists", songLists(u.lists));
            case "change_mysong_lists": {
                int t = r.i("type", 1);
                SongList l = t == 1 ? new SongList() : list(u, r.i("id", 0));
                if (l == null) return err("004", "歌单不存在");
                if (t != 2 && r.s("title").isEmpty()) return err("002", "请输入歌单名称");
                if (t == 2) {
                    if (l.def) return err("002", "默认歌单不能删除");
                    u.lists.remove(l);
                    return ok("message", "删除成功", "songLists", new JsonArray());
                }
                l.title = r.s("title");
                if (t == 1) {
                    l.id = ++d.seq;
                    u.lists.add(l);
                }
                return ok("message", t == 1 ? "创建成功" : "修改成功", "songLists", songLists(Collections.singletonList(l)));
            }
            case "update_mysong_lists": {
                SongList l = list(u, r.i("songId", 0));
                if (l == null) return err("004", "歌单不存在");
                for (String s : r.s("id").split(",")) {
                    JsonObject x = d.c(num(s));
                    if (x == null) continue;
                    l.songs.remove((Integer) id(x));
                    if (r.i("type", 1) == 1) l.songs.add(id(x));
                }
                return ok("message", r.i("type", 1) == 1 ? "已添加到歌单" : "已从歌单移除");
            }
            case "get_mysong_contentlists": {
                SongList l = list(u, r.i("id", 0));
                if (l == null) return err("004", "歌单不存在");
                return ok("page", pageInfo(l.songs.size(), r), "songContentLists", page(d.items(d.list(l.songs), u), r));
            }
            case "get_all_easy_content_lists": {
                SongList l = u == null ? null : list(u, r.i("id", 0));
                if (l == null && c == null) return err("004", "内容不存在");
                return ok("content_lists", d.items(l != null ? d.list(l.songs) : d.children(c), u));
            }
            // ---- VIP, orders, pay ----
            case "packagePay_lists": {
                List<Object> l = new ArrayList<>();
                for (JsonObject p : arr(js, "packages")) l.add(pkg(p));
                return ok("endTime", u != null && u.vip() ? date(u.vipUntil, "yyyy-MM-dd") : "", "ifPayPackage", u != null && u.vip() ? "1" : "0", "content_lists", l);
            }
            case "packagePay_detail": {
                JsonObject p = pkg(r.i("id", 0));
                if (p == null) return err("004", "套餐不存在");
                JsonObject j = pkg(p);
                j.addProperty("introduce", S(p, "introduce"));
                return ok("content", j);
            }
            case "my_packagePay_lists": {
                List<Object> l = new ArrayList<>();
                for (Order x : d.orders.values())
                    if (x.uid == u.id && x.paid && x.model == 0 && x.action.equals("addGoodsOrder")) {
                        JsonObject p = pkg(pkg(x.target));
                        p.addProperty("startTime", String.valueOf(x.start / 1000));
                        p.addProperty("endTime", String.valueOf(x.end / 1000));
                        p.addProperty("ifEffective", System.currentTimeMillis() < x.end ? 1 : 0);
                        l.add(p);
                    }
                return ok("content_lists", l);
            }
            case "addGoodsOrder":
            case "addSubmitCourseOrder":
            case "addSubmitOrder": {
                int target = r.i(a.equals("addGoodsOrder") ? "packagePayId" : "payId", 0), model = r.i("model", a.equals("addSubmitOrder") ? 0 : 3);
                String amount;
                if (a.equals("addGoodsOrder") && model == 0) {
                    JsonObject p = pkg(target);
                    if (p == null) return err("004", "套餐不存在");
                    amount = S(p, "price");
                } else {
                    JsonObject x = d.c(target);
                    if (x == null || a.equals("addSubmitOrder") && type(x) != 16) return err("004", "内容不存在");
                    if (!d.locked(x, u)) return err("006", "您已拥有该内容，无需购买");
                    x = d.payOwner(x);
                    target = id(x);
                    amount = S(x, "price");
                }
                Order x = new Order();
                x.id = ++d.seq;
                x.sn = "NMG" + date(System.currentTimeMillis(), "yyyyMMddHHmmss") + x.id;
                x.uid = u.id;
                x.target = target;
                x.model = model;
                x.action = a;
                x.amount = amount;
                d.orders.put(x.sn, x);
                return ok("message", "下单成功", "order_sn", x.sn, "order_id", x.id, "order_amount", amount, "price", amount, "phoneNumber", u.phone);
            }
            case "payment":
            case "paymentCourseContents":
            case "paymentContents": {
                Order x = d.orders.get(r.s("order_sn"));
                if (x == null || x.id != r.i("order_id", 0)) return err("004", "订单不存在");
                if (x.paid) return err("007", "订单已支付");
                String ts = String.valueOf(System.currentTimeMillis() / 1000);
                if ("weixin".equals(r.s("type"))) {
                    JsonObject w = o("appid", "wx00standin0000", "noncestr", md5(x.sn + ts).substring(0, 16), "package", "Sign=WXPay", "partnerid", "1900000109",
                            "prepayid", "wx" + x.sn, "timestamp", ts);
                    w.addProperty("sign", md5(w.toString()).toUpperCase());
                    return ok("datas", w);
                }
                if ("alipay".equals(r.s("type"))) {
                    String s = "app_id=2021000000000000&biz_content={\"out_trade_no\":\"" + x.sn + "\",\"total_amount\":\"" + x.amount
                            + "\",\"subject\":\"" + subject(x) + "\"}&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + ts + "&version=1.0";
                    s += "&sign=" + md5(s); // the old package screens (ui/product) read a package order's as datas.alipay_url
                    return ok("datas", x.model == 0 && x.action.equals("addGoodsOrder") ? o("alipay_url", s) : s);
                }
                return err("008", "请选择支付方式");
            }
            case "returnpayment":
            case "returnpaymentCourseContents":
            case "returnpaymentContents": {
                Order x = d.orders.get(r.s("order_sn"));
                if (x == null || x.id != r.i("order_id", 0)) return err("004", "订单不存在");
                return x.paid ? ok("message", "支付成功") : err("009", "订单未支付");
            }
            case "get_mypurchased": {
                List<JsonObject> l = new ArrayList<>();
                for (int id : u.bought) if (r.i("type", 0) == 0 || type(d.c(id)) == r.i("type", 0)) l.add(d.c(id));
                return ok("content_lists", page(d.items(l, u), r));
            }
            case "exchange_vipcodekey": {
                String k = r.s("codekey");
                for (JsonObject v : arr(js, "vipCodes"))
                    if (S(v, "code").equalsIgnoreCase(k)) {
                        if (d.usedCodes.containsKey(S(v, "code"))) return err("002", "该激活码已被使用");
                        d.usedCodes.put(S(v, "code"), u.id);
                        u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + I(v, "days") * 86400000L;
                        return ok("message", "会员已开通，有效期至" + date(u.vipUntil, "yyyy-MM-dd"));
                    }
                return err("002", "激活码无效");
            }
            // ---- points ----
            case "get_user_signiIinfo": {
                long now = System.currentTimeMillis();
                String today = date(now, "yyyy-MM-dd");
                boolean first = !u.signDays.containsKey(today);
                if (first) {
                    u.streak = u.signDays.containsKey(date(now - 86400000L, "yyyy-MM-dd")) ? u.streak + 1 : 1;
                    int n = 4 + Math.min(u.streak, 6);
                    u.signDays.put(today, n);
                    d.points(u, n, "每日签到");
                }
                JsonObject cal = new JsonObject();
                Calendar k = Calendar.getInstance();
                for (int day = 1; day <= k.getActualMaximum(Calendar.DAY_OF_MONTH); day++)
                    cal.addProperty(String.valueOf(day), u.signDays.containsKey(today.substring(0, 8) + String.format("%02d", day)) ? "1" : "0");
                return ok("message", first ? "签到成功" : "今日已签到", "todayIntegral", String.valueOf(u.signDays.get(today)), "continuousDays", String.valueOf(u.streak), "calendar", cal);
            }
            case "get_integralMall_homepage": {
                List<JsonObject> all = new ArrayList<>(), rec = new ArrayList<>();
                for (JsonObject g : arr(js, "goods")) {
                    all.add(goods(g));
                    if (I(g, "commend") == 1) rec.add(goods(g));
                }
                return ok("h5Url", "@/web/integral_rule.html", "myIntegral", String.valueOf(u == null ? 0 : u.points),
                        "commendmall_lists", rec, "mall_lists", page(all, r));
            }
            case "get_integralMall_contents": {
                JsonObject g = goods(r.i("id", 0));
                return g == null ? err("004", "商品不存在") : ok("contents", goods(g));
            }
            case "get_myshippingAddress": return ok("lists", u.addresses);
            case "update_myshippingAddress": {
                boolean add = "add".equals(r.s("type"));
                JsonObject ad = add ? new JsonObject() : address(u, r.s("id"));
                if (ad == null) return err("004", "地址不存在");
                if (r.s("userName").isEmpty() || r.s("address").isEmpty() || !r.s("shippingPhoneNumber").matches("1\\d{10}")) return err("002", "请填写完整的收货信息");
                if ("1".equals(r.s("default"))) for (JsonObject x : u.addresses) x.addProperty("default", "0");
                if (add) {
                    ad.addProperty("id", String.valueOf(++d.seq));
                    u.addresses.add(ad);
                }
                for (String[] k : new String[][]{{"userName", "userName"}, {"gender", "gender"}, {"phoneNumber", "shippingPhoneNumber"}, {"address", "address"}})
                    ad.addProperty(k[0], r.s(k[1]));
                ad.addProperty("default", u.addresses.size() == 1 ? "1" : r.s("default").equals("1") ? "1" : "0");
                return ok("message", add ? "添加成功" : "修改成功");
            }
            case "addSubmitIntegralMallOrder": {
                JsonObject g = goods(r.i("id", 0)), ad = address(u, r.s("shippingAddressId"));
                int n = r.i("numbers", 1);
                if (g == null) return err("004", "商品不存在");
                if (ad == null) return err("002", "请选择收货地址");
                if (n < 1 || n > I(g, "stock")) return err("002", "库存不足");
                if (u.points < n * I(g, "integral")) return err("002", "积分不足");
                d.points(u, -n * I(g, "integral"), "兑换" + S(g, "title"));
                d.inc(g, "stock", -n);
                d.inc(g, "payTotal", n);
                int id = ++d.seq;
                u.exchanges.add(0, o("order_id", String.valueOf(id), "order_sn", "JF" + date(System.currentTimeMillis(), "yyyyMMdd") + id, "title", S(g, "title"),
                        "image_url", img("goods" + I(g, "id")), "introduce", S(g, "introduce"), "price", S(g, "price"), "number", String.valueOf(n),
                        "integral", String.valueOf(n * I(g, "integral")), "state", "1", "buyer_name", S(ad, "userName"), "buyer_phone", S(ad, "phoneNumber"),
                        "address", S(ad, "address"), "courierName", "", "courierNumber", ""));
                return ok("message", "兑换成功");
            }
            case "get_myexchange_lists": return ok("myexchange_lists", page(u.exchanges, r));
            case "get_myexchangecontents": {
                JsonObject x = exchange(u, r.s("order_id"));
                return x == null ? err("004", "订单不存在") : ok("myexchange_contents", x);
            }
            case "submit_myshipping": {
                JsonObject x = exchange(u, r.s("order_id"));
                if (x == null) return err("004", "订单不存在");
                if (!"2".equals(S(x, "state"))) return err("002", "订单尚未发货");
                x.addProperty("state", "3");
                return ok("message", "已确认收货");
            }
            case "get_myintegrals":
                return ok("myIntegral", String.valueOf(u.points), "page", pageInfo(u.pointLog.size(), r), "content_lists", page(u.pointLog, r));
            default: return err("404", "未知接口: " + a);
        }
    }

    // ---- helpers ----
    static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private String who(Req r) { return r.user != null ? "u" + r.user.id : "p" + r.phoneid; }

    private static Mark mk(int id, int type) {
        Mark m = new Mark();
        m.id = id;
        m.type = type;
        m.time = System.currentTimeMillis();
        return m;
    }

    private void mark(Req r, JsonObject c) {
        if (r.user == null && r.phoneid.isEmpty()) return;
        List<Mark> l = d.history.computeIfAbsent(who(r), k -> new ArrayList<>());
        l.removeIf(m -> m.id == id(c));
        l.add(0, mk(id(c), type(c)));
    }

    private static JsonObject stamp(JsonObject it, Mark m) {
        it.addProperty("historyTime", date(m.time, "yyyy-MM-dd HH:mm"));
        return it;
    }

    private List<JsonObject> kind(int type, int vct) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : d.all(type)) if (type != 3 || I(x, "videoContentType") == vct) l.add(x);
        return l;
    }

    private static List<JsonObject> rotate(List<JsonObject> pool, int n, int size) {
        List<JsonObject> l = new ArrayList<>();
        for (int k = 0; k < Math.min(size, pool.size()); k++) l.add(pool.get(Math.floorMod(n * size + k, pool.size())));
        return l;
    }

    private List<JsonObject> window(int type, int n) { return rotate(kind(type, 0), n, 3); }

    /** Others of the pool, those sharing a label or the singer first. */
    private List<JsonObject> related(JsonObject c, List<JsonObject> pool) {
        List<JsonObject> near = new ArrayList<>(), far = new ArrayList<>();
        for (JsonObject x : pool) {
            if (x == c) continue;
            boolean n = I(x, "singerId") != 0 && I(x, "singerId") == I(c, "singerId") || !Collections.disjoint(ints(x, "labels"), ints(c, "labels"));
            (n ? near : far).add(x);
        }
        near.addAll(far);
        return near;
    }

    private static boolean match(JsonObject x, String kw) {
        return kw.isEmpty() || (S(x, "title") + S(x, "sub_title") + S(x, "anchorName") + S(x, "introduce")).contains(kw);
    }

    /** Labels picked in one group widen the match; each group picked narrows it. */
    private boolean labels(JsonObject x, String ids) {
        Map<Integer, Boolean> groups = new HashMap<>();
        List<Integer> has = ints(x, "labels");
        int g = 0;
        for (JsonObject grp : arr(d.seed, "labelGroups")) {
            g++;
            for (JsonElement e : grp.getAsJsonArray("labels"))
                if (Arrays.asList(ids.split(",")).contains(e.getAsJsonArray().get(0).getAsString()))
                    groups.merge(g, has.contains(e.getAsJsonArray().get(0).getAsInt()), Boolean::logicalOr);
        }
        return !groups.isEmpty() && !groups.containsValue(false);
    }

    private JsonObject cat(int id) {
        for (JsonObject k : arr(d.seed, "categories")) if (I(k, "id") == id) return k;
        return null;
    }

    /** A category's items: those that name it, or the list it names (the old news channel's categories). */
    private List<JsonObject> inCat(int cat) {
        JsonObject k = cat(cat);
        if (k != null && k.has("items")) return d.list(ints(k, "items"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : d.contents.values()) if (I(x, "cat") == cat) l.add(x);
        return l;
    }

    /** The items as the old section lists read them: each with its web link (url). */
    private List<JsonObject> linked(List<JsonObject> l, User u) {
        List<JsonObject> a = d.items(l, u);
        for (JsonObject x : a) x.addProperty("url", S(x, "ref_url"));
        return a;
    }

    private JsonObject section(int id) {
        for (String k : new String[]{"home", "course", "children"})
            for (JsonObject s : arr(d.seed.getAsJsonObject(k), "sections")) if (I(s, "id") == id) return s;
        for (Map.Entry<String, JsonElement> e : d.seed.getAsJsonObject("channels").entrySet())
            for (JsonObject s : arr(e.getValue().getAsJsonObject(), "sections")) if (I(s, "id") == id) return s;
        return null;
    }

    private JsonArray sections(JsonObject h, User u) {
        JsonArray a = new JsonArray();
        for (JsonObject s : arr(h, "sections"))
            a.add(o("section_id", I(s, "id"), "section_title", S(s, "title"), "section_type", I(s, "style"), "videoShowType", I(s, "videoShowType"),
                    "content_lists", d.items(d.list(ints(s, "items")), u)));
        return a;
    }

    private JsonArray banners(JsonObject h, User u, int max) { return banners(h, u, max, "banners"); }

    private JsonArray banners(JsonObject h, User u, int max, String key) {
        JsonArray a = new JsonArray();
        for (JsonObject b : arr(h, key)) {
            if (max > 0 && a.size() >= max) break;
            if (b.has("act")) {
                for (JsonObject act : arr(d.seed, "activities"))
                    if (I(act, "id") == I(b, "act"))
                        a.add(o("id", I(act, "id"), "type", 13, "title", S(act, "activityName"), "sub_title", S(act, "subject"), "img_url", img("act" + I(act, "id")),
                                "image_url", img("act" + I(act, "id")), "ifPay", "0", "commendId", I(act, "id"), "videoContentType", 0));
            } else a.add(d.item(d.c(I(b, "id")), u));
        }
        return a;
    }

    private JsonArray songLists(List<SongList> ls) {
        JsonArray a = new JsonArray();
        for (SongList l : ls)
            a.add(o("id", l.id, "title", l.title, "songShare", "@/web/songlist" + l.id + ".html", "songCounts", l.songs.size(), "ifdefault", l.def ? "1" : "0",
                    "image", !l.image.isEmpty() ? l.image : l.songs.isEmpty() ? img("songlist") : S(d.item(d.c(l.songs.get(0)), null), "img_url")));
        return a;
    }

    private static SongList list(User u, int id) {
        for (SongList l : u.lists) if (l.id == id) return l;
        return null;
    }

    private JsonObject pkg(int id) {
        for (JsonObject p : arr(d.seed, "packages")) if (I(p, "id") == id) return p;
        return null;
    }

    private static JsonObject pkg(JsonObject p) {
        return o("id", I(p, "id"), "title", S(p, "title"), "price", S(p, "price"), "img_url", img("vip" + I(p, "id")), "effectiveTime", I(p, "days") + "天",
                "commend", S(p, "commend", "0"), "ifAutoPay", "0");
    }

    private String subject(Order x) { return x.model == 0 && x.action.equals("addGoodsOrder") ? S(pkg(x.target), "title") : S(d.c(x.target), "title"); }

    private JsonObject goods(int id) {
        for (JsonObject g : arr(d.seed, "goods")) if (I(g, "id") == id) return g;
        return null;
    }

    private static JsonObject goods(JsonObject g) {
        return o("id", String.valueOf(I(g, "id")), "title", S(g, "title"), "image_url", img("goods" + I(g, "id")), "integral", String.valueOf(I(g, "integral")),
                "introduce", S(g, "introduce"), "fulltext", S(g, "fulltext"), "price", S(g, "price"), "payTotal", String.valueOf(I(g, "payTotal")),
                "stock", I(g, "stock"), "ref_url", "@/web/goods" + I(g, "id") + ".html");
    }

    private static JsonObject address(User u, String id) {
        for (JsonObject x : u.addresses) if (S(x, "id").equals(id)) return x;
        return null;
    }

    private static JsonObject exchange(User u, String id) {
        for (JsonObject x : u.exchanges) if (S(x, "order_id").equals(id)) return x;
        return null;
    }

    /** Test hook: the order is paid; the buyer gets what it bought. */
    void paid(Order x) {
        if (x.paid) return;
        x.paid = true;
        User u = d.users.get(x.uid);
        if (x.model == 0 && x.action.equals("addGoodsOrder")) {
            x.start = Math.max(u.vipUntil, System.currentTimeMillis());
            u.vipUntil = x.end = x.start + I(pkg(x.target), "days") * 86400000L;
        }
        else {
            u.bought.add(x.target);
            d.inc(d.c(x.target), "payTotal", 1);
        }
    }
}
