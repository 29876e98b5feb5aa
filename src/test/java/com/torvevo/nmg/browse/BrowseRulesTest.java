/*
 * Checks the rules that the browse jobs depend on, one per test, each from a screen opened with
 * the extras its caller would pass. Some tests seed or clear the local category and search-history
 * tables through their DAOs. Others shrink a screen's private PageOne page size by reflection and
 * pull to refresh, so a short server list spreads over several pages, and may arm a one-time
 * failure to exercise the retry footer. Login gates are checked by the toast and the started login
 * intent, then passed with logIn. Item counts of paged lists include one footer row.
 */
package com.torvevo.nmg.browse;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Column;
import com.torvevo.nmg.bean.ColumnClassify;
import com.torvevo.nmg.bean.PageOne;
import com.torvevo.nmg.db.ColumnClassifyDao;
import com.torvevo.nmg.db.SearchHistoryDao;
import com.torvevo.nmg.ui.classify.ClassifyListActivity;
import com.torvevo.nmg.ui.course.activity.CourseScreenResultActivity;
import com.torvevo.nmg.ui.digitalalbum.DigitalalbmScreenResultActivity;
import com.torvevo.nmg.ui.main.Main2Activity;
import com.torvevo.nmg.ui.musician.AllClasscifyActivity;
import com.torvevo.nmg.ui.musician.MusicianDetailActivity;
import com.torvevo.nmg.ui.musician.MusicianListActivity;
import com.torvevo.nmg.ui.musician.ScreenResultActivity;
import com.torvevo.nmg.ui.ranking.RanKingDeatilActivity;
import com.torvevo.nmg.ui.search.SearchActivity;
import com.torvevo.nmg.ui.search.SearchResultActivity;
import com.torvevo.nmg.ui.user.UserLoginActivity;

import android.webkit.WebView;

import com.torvevo.nmg.ui.news.NewsDetailActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the browse jobs rest on: local categories, login gates, paging, filters, search history. */
public class BrowseRulesTest extends BrowseBase {

    /**
     * Builds a saved category with type 2 and the given sort order, as the category table holds
     * it.
     */
    static ColumnClassify label(int id, String name, int sort) {
        ColumnClassify c = new ColumnClassify();
        c.setId(id);
        c.setName(name);
        c.setType(2);
        c.setSort(sort);
        return c;
    }

    /**
     * Builds a filter chip with only the id and name, the fields the result screens read from
     * their "list" extra.
     */
    static Column chip(int id, String name) {
        Column c = new Column();
        c.setId(id);
        c.setName(name);
        return c;
    }

    @Test
    public void myCategoriesFollowTheServerAndEditModeDeletes() throws Exception {
        ColumnClassifyDao dao = new ColumnClassifyDao();
        dao.deleteAll();
        // Id 999 is a category the server does not list; the screen must drop it from the table
        // once the server's list arrives.
        dao.save(label(999, "旧分类", 1));
        dao.save(label(4, "马头琴", 2));
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bnv_home)).setSelectedItemId(R.id.navigation_live);
        View mine = main.findViewById(R.id.sub_grid), others = main.findViewById(R.id.rv_classify);
        await(others, "呼麦");
        // The drop happens after the server reply, so the table is polled until only "马头琴"
        // remains.
        waitFor("the dropped category deleted", () -> dao.finalAll().size() == 1);
        assertNull(withText(mine, "旧分类"));
        assertNotNull(withText(mine, "马头琴"));
        // A chosen category shows in the mine grid only, never also in the other list.
        assertNull(withText(others, "马头琴"));

        // In edit mode a tap on a chosen category deletes it from the table and moves it back to
        // the other list.
        click(await(main, "编辑"));
        click(withText(mine, "马头琴"));
        await(others, "马头琴");
        assertTrue(dao.finalAll().isEmpty());
        assertTrue(shows(main, "添加"));
    }

    @Test
    public void collectingAndCourseResultsAskForALogin() throws Exception {
        // "itemid" 801 selects the chart, and the boolean "itemtype" is passed as the chart caller
        // passes it.
        RanKingDeatilActivity chart = open(RanKingDeatilActivity.class, new Intent().putExtra("itemid", 801).putExtra("itemtype", true));
        await(chart, "(共6首)");
        click(chart.findViewById(R.id.iv_collect));
        // Without a user, collect shows the login toast and starts the login screen instead of
        // calling the server.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(chart).getNextStartedActivity().getComponent().getClassName());

        AllClasscifyActivity courses = open(AllClasscifyActivity.class, new Intent().putExtra("type", 18));
        click(await(courses, "器乐"));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(courses).getNextStartedActivity().getComponent().getClassName());
        // Only the login screen was started; no second intent means the course results did not
        // open before login.
        assertNull(shadowOf(courses).getNextStartedActivity());
        logIn();
        // The same label is tapped again after login and now opens the course results.
        click(withText(root(courses), "器乐"));
        CourseScreenResultActivity found = next(courses, CourseScreenResultActivity.class);
        await(found, "马头琴入门");
        assertTrue(shows(found, "视频教程") && !shows(found, "蒙古族民歌赏析"));
    }

    @Test
    public void labelListLoadsEveryPageOnce() throws Exception {
        ClassifyListActivity list = open(ClassifyListActivity.class, new Intent().putExtra("classid", 1).putExtra("style", 2).putExtra("title", "民歌"));
        await(list, "经典草原歌曲");
        // Page size 2 makes the five songs arrive as pages of 2, 2 and 1 after the pull reloads
        // from page 1.
        ReflectionHelpers.<PageOne>getField(list, "pageOne").setPageSize(2);
        pull(list.findViewById(R.id.swipe_refresh_layout));
        RecyclerView rows = list.findViewById(R.id.loadmore_recycler_view);
        // Three items mean the first page of two songs plus the footer row is in.
        waitFor("the first page of two", () -> rows.getAdapter().getItemCount() >= 2 + 1);
        await(rows, "经典草原歌曲");
        // Five songs plus one footer: six items exactly, so no page was loaded twice.
        assertEquals(5 + 1, rows.getAdapter().getItemCount());
        for (String song : new String[]{"草原之夜", "美丽的草原我的家", "蒙古人", "鸿雁", "经典草原歌曲"}) assertNotNull(withText(rows, song));
    }

    @Test
    public void labelListEndsAndAsksForAFailedPageAgain() throws Exception {
        ClassifyListActivity list = open(ClassifyListActivity.class, new Intent().putExtra("classid", 1).putExtra("style", 2).putExtra("title", "民歌"));
        RecyclerView rows = list.findViewById(R.id.loadmore_recycler_view);
        await(rows, "没有更多了");
        // Replies from the first load must land before the page size changes, or they would mix
        // with the paged reload.
        settle();
        ReflectionHelpers.<PageOne>getField(list, "pageOne").setPageSize(2);
        // Page 2 of the reloaded list fails once, so paging stops at the retry footer until it is
        // tapped.
        server.failOnce("get_lableforcontent_lists", "page", "2");
        pull(list.findViewById(R.id.swipe_refresh_layout));
        View retry = await(rows, "加载失败，点击重试");
        assertShown(retry);
        click(retry);
        await(rows, "没有更多了");
        // After the retry the list holds each of the five songs once, plus the footer.
        assertEquals(5 + 1, rows.getAdapter().getItemCount());
    }

    @Test
    public void removingAFilterChipWidensTheResults() throws Exception {
        ArrayList<Column> chips = new ArrayList<>();
        chips.add(chip(2, "流行"));
        chips.add(chip(5, "呼麦"));
        // The chips travel as a serializable ArrayList under "list", as the filter screen sends
        // them.
        ScreenResultActivity songs = open(ScreenResultActivity.class, new Intent().putExtra("style", 10).putExtra("list", chips));
        View rows = songs.findViewById(R.id.loadmore_recycler_view);
        await(rows, "天堂");
        // the screen asks for the first page once per chip: those replies land before the tap
        settle();
        assertFalse(shows(rows, "套马杆"));
        // Tapping a chip in the chip bar removes that filter and reloads with the remaining chip
        // only.
        click(withText(songs.findViewById(R.id.naviLayout), "呼麦"));
        await(rows, "套马杆");
        // The remaining chip "流行" and its results stay, and the removed chip "呼麦" is gone from the
        // screen.
        assertTrue(shows(songs, "草原流行新声") && shows(songs, "流行") && !shows(songs, "呼麦"));
    }

    @Test
    public void courseResultsPageOn() throws Exception {
        ArrayList<Column> chips = new ArrayList<>();
        chips.add(chip(21, "器乐"));
        chips.add(chip(22, "语言"));
        CourseScreenResultActivity found = open(CourseScreenResultActivity.class, new Intent().putExtra("itemType", 3).putExtra("list", chips));
        await(found, "蒙古语日常会话");
        settle();
        // Page size 1 makes the two courses come back on two pages after the pull.
        ReflectionHelpers.<PageOne>getField(found, "pageOne").setPageSize(1);
        SwipeRefreshLayout swipe = found.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        // The refresh spinner stops once the first page has arrived; the second course must then
        // follow by paging.
        waitFor("the first page of one", () -> !swipe.isRefreshing());
        await(found, "马头琴入门");
        await(found, "蒙古语日常会话");
    }

    @Test
    public void digitalAlbumResultsPageOn() throws Exception {
        ArrayList<Column> chips = new ArrayList<>();
        chips.add(chip(15, "民族"));
        chips.add(chip(16, "流行"));
        DigitalalbmScreenResultActivity found = open(DigitalalbmScreenResultActivity.class, new Intent().putExtra("list", chips));
        await(found, "《草原之声》");
        settle();
        // As for courses: with page size 1, each of the two albums needs its own page.
        ReflectionHelpers.<PageOne>getField(found, "pageOne").setPageSize(1);
        SwipeRefreshLayout swipe = found.findViewById(R.id.swipe_refresh_layout);
        pull(swipe);
        waitFor("the first page of one", () -> !swipe.isRefreshing());
        await(found, "《天堂（数字专辑）》");
        await(found, "《草原之声》");
    }

    @Test
    public void removingTheLastAlbumChipLeavesNoOldAlbums() throws Exception {
        ArrayList<Column> chips = new ArrayList<>();
        chips.add(chip(15, "民族"));
        DigitalalbmScreenResultActivity found = open(DigitalalbmScreenResultActivity.class, new Intent().putExtra("list", chips));
        await(found, "《天堂（数字专辑）》");
        settle();
        View chip = withText(found.findViewById(R.id.naviLayout), "民族");
        assertShown(chip);
        click(chip);
        // With no label left, the results must not keep the album of the removed label.
        waitFor("the album of the removed label gone", () -> !shows(found, "《天堂（数字专辑）》"));
    }

    @Test
    public void removingTheLastCourseChipLeavesNoOldCourses() throws Exception {
        ArrayList<Column> chips = new ArrayList<>();
        chips.add(chip(21, "器乐"));
        CourseScreenResultActivity found = open(CourseScreenResultActivity.class, new Intent().putExtra("itemType", 3).putExtra("list", chips));
        await(found, "马头琴入门");
        settle();
        View chip = withText(found.findViewById(R.id.naviLayout), "器乐");
        assertShown(chip);
        click(chip);
        // As for albums: removing the only chip must clear the old course rows.
        waitFor("the course of the removed label gone", () -> !shows(found, "马头琴入门"));
    }

    @Test
    public void aChannelWithoutBannersStillShowsItsGrid() throws Exception {
        // setChannelBanners returns the banners it replaced, and the finally block puts them back
        // so later tests see them.
        JsonElement had = server.setChannelBanners("9", new JsonArray());
        try {
            MusicianListActivity musicians = open(MusicianListActivity.class, new Intent().putExtra("type", 9));
            await(musicians.findViewById(R.id.loadmore_recycler_view), "腾格尔");
        } finally {
            server.setChannelBanners("9", had);
        }
    }

    @Test
    public void aMusiciansSongsPulledDownBindTheirMvRowsAgain() throws Exception {
        MusicianListActivity musicians = open(MusicianListActivity.class, new Intent().putExtra("type", 9));
        click(await(musicians.findViewById(R.id.loadmore_recycler_view), "腾格尔"));
        MusicianDetailActivity singer = next(musicians, MusicianDetailActivity.class);
        View songs = singer.findViewById(R.id.swipe_refresh_layout);
        // The MV icon of a song row must be shown after the first load and again after a pull
        // rebinds the rows.
        assertShown(row(await(songs, "天堂")).findViewById(R.id.iv_have_mv));
        pull(songs);
        waitFor("the songs again", () -> !((SwipeRefreshLayout) songs).isRefreshing());
        assertShown(row(await(songs, "天堂")).findViewById(R.id.iv_have_mv));
    }

    @Test
    public void searchRejectsBlankWordsAndKeepsOneHistoryRowPerWord() throws Exception {
        SearchHistoryDao history = new SearchHistoryDao();
        history.deteleAll();
        SearchActivity search = open(SearchActivity.class, new Intent());
        TextView key = search.findViewById(R.id.et_search_key);
        focus(key);
        // A word of spaces only counts as blank: the toast shows and no screen starts.
        key.setText("   ");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("输入关键词不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        click(await(search, "那达慕"));
        // The same hot word is tapped twice, yet history keeps a single row for it.
        click(withText(root(search), "那达慕"));
        assertEquals(1, history.getHistories().size());
        SearchResultActivity results = next(search, SearchResultActivity.class);
        await(results, "那达慕纪录片");
        TextView again = results.findViewById(R.id.et_search_key);
        focus(again);
        again.setText("草原");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(results.findViewById(R.id.view_pager), "草原之夜");
        // The newest word heads the history list.
        assertEquals("草原", history.getHistories().get(0).getWord());

        search = open(SearchActivity.class, new Intent());
        View rows = search.findViewById(R.id.history_listview);
        // Each history row has its own delete icon, found from the row that shows the word.
        click(inRow(await(rows, "草原"), R.id.iv_delete));
        assertEquals("那达慕", history.getHistories().get(0).getWord());
        waitFor("the row deleted", () -> withText(rows, "草原") == null);
        click(search.findViewById(R.id.tv_clear_history));
        waitFor("the history cleared", () -> withText(rows, "那达慕") == null);
        // After clearing, the DAO may return null or an empty list; both count as no history.
        assertTrue(history.getHistories() == null || history.getHistories().isEmpty());
    }

    @Test
    public void searchResultsPageOnToTheLastPage() throws Exception {
        SearchResultActivity results = open(SearchResultActivity.class, new Intent().putExtra("key_word", "草原"));
        // The songs tab is the first fragment in the screen's private fragment list, reached by
        // reflection.
        android.support.v4.app.Fragment songs = ReflectionHelpers.<java.util.List<android.support.v4.app.Fragment>>getField(results, "mFragmentList").get(0);
        View rows = songs.getView().findViewById(R.id.loadmore_recycler_view);
        await(rows, "美丽的草原我的家");
        ReflectionHelpers.<PageOne>getField(songs, "pageOne").setPageSize(1);
        // the list may page on as soon as the first page is in: each count it shows is kept
        RecyclerView.Adapter<?> list = ((RecyclerView) rows).getAdapter();
        java.util.List<Integer> counts = new java.util.ArrayList<>();
        // Each change of the adapter records its item count, so a count seen only briefly before
        // the next page arrives is still caught.
        list.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                counts.add(list.getItemCount());
            }
        });
        pull(songs.getView().findViewById(R.id.swipe_refresh_layout));
        // Waits until a count of three has been recorded at some point, even if later pages have
        // raised it since.
        waitFor("the first page of one", () -> counts.contains(2 + 1));
        await(rows, "草原之夜");
        await(rows, "美丽的草原我的家");
    }

    @Test
    public void aSearchPageThatFailsIsAskedForAgainFromTheFooter() throws Exception {
        SearchResultActivity results = open(SearchResultActivity.class, new Intent().putExtra("key_word", "草原"));
        android.support.v4.app.Fragment songs = ReflectionHelpers.<java.util.List<android.support.v4.app.Fragment>>getField(results, "mFragmentList").get(0);
        View rows = songs.getView().findViewById(R.id.loadmore_recycler_view);
        await(rows, "没有更多了");
        settle();
        ReflectionHelpers.<PageOne>getField(songs, "pageOne").setPageSize(1);
        // Page 2 of the search fails once; with one song per page, the second song shows only
        // after the retry.
        server.failOnce("search_list", "page", "2");
        pull(songs.getView().findViewById(R.id.swipe_refresh_layout));
        View retry = await(rows, "加载失败，点击重试");
        assertShown(retry);
        click(retry);
        await(rows, "美丽的草原我的家");
        await(rows, "没有更多了");
    }

    @Test
    public void theArticlePageLikesCommentsAndOpensRelatedArticles() throws Exception {
        logIn();
        NewsDetailActivity news = open(NewsDetailActivity.class, new Intent().putExtra("cid", 603));
        WebView web = news.findViewById(R.id.news_detail_webview);
        waitFor("the article page", () -> shadowOf(web).getLastLoadedUrl() != null);
        ((TextView) news.findViewById(R.id.comment_edit)).setText("长调真美");
        click(news.findViewById(R.id.comment_pub));
        waitFor("the comment in the page", () -> ((String) page(web, "getRelatedAndComments")).contains("长调真美"));
        // The first entry of "comment_lists" in the bridge data gives the id of the comment to
        // like.
        String id = new JSONObject((String) page(web, "getRelatedAndComments")).getJSONArray("comment_lists").getJSONObject(0).getString("id");
        // The script reports a like with the comment id and two "0" values; the app answers with
        // setCommentZan carrying that id and '1','1'.
        page(web, "onCommentZanClick", id, "0", "0");
        waitFor("the like shown", () -> ("javascript:setCommentZan('" + id + "','1','1')").equals(shadowOf(web).getLastLoadedUrl()));

        // A related-article tap with id "601" must open another NewsDetailActivity with "cid" 601.
        page(web, "onRelatedClick", "601", "0");
        Intent related = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), related.getComponent().getClassName());
        assertEquals(601, related.getIntExtra("cid", 0));
    }
}
