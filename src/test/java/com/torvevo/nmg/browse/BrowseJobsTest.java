/*
 * Walks each browse job from the screen that starts it, as a person would. Screens are built with
 * Robolectric, and texts are awaited until the server's replies are bound. Taps go through
 * BrowseBase.click, and each opened screen is followed with next, which checks the class of the
 * intent the last screen started. Some tests arm a one-time server failure first and then check
 * that the list footer offers a retry that completes the list. Tests that need a user call logIn
 * midway, so the same screen is used both before and after the login.
 */
package com.torvevo.nmg.browse;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.db.ColumnClassifyDao;
import com.torvevo.nmg.ui.classify.ClassifyListActivity;
import com.torvevo.nmg.ui.digitalalbum.DigitalalbmScreenResultActivity;
import com.torvevo.nmg.ui.folktale.FolkTaleListActivity;
import com.torvevo.nmg.ui.home.HomeMoreActivity;
import com.torvevo.nmg.ui.main.Main2Activity;
import com.torvevo.nmg.ui.musician.AllClasscifyActivity;
import com.torvevo.nmg.ui.musician.MusicianDetailActivity;
import com.torvevo.nmg.ui.musician.MusicianListActivity;
import com.torvevo.nmg.ui.musician.ScreenResultActivity;
import com.torvevo.nmg.ui.musiclibrary.LibraryDetailActivity;
import com.torvevo.nmg.ui.news.ImagesActivity;
import com.torvevo.nmg.ui.news.NewsDetailActivity;
import com.torvevo.nmg.ui.ranking.RanKingDeatilActivity;
import com.torvevo.nmg.ui.sdnhy.SdnhyListActivity;
import com.torvevo.nmg.ui.sdnhy.SdnhyMoreActivity;
import com.torvevo.nmg.ui.search.SearchActivity;
import com.torvevo.nmg.ui.search.SearchResultActivity;
import com.torvevo.nmg.ui.singer.SingerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** One test per browse job (B1-B9), each from the screen the program opens it with. */
public class BrowseJobsTest extends BrowseBase {

    @Test
    public void b1HomeSectionsChangeMoreAndChannels() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The MV section's heading is the anchor; its change button and the row that holds both
        // are found from it.
        View mv = await(main, "草原之夜 MV");
        View change = inRow(mv, R.id.tv_change), row = (View) change.getParent();
        // Before the change, "四季草原" must not be in this row; after the tap it must appear, so the
        // button swaps the row's items in place.
        assertNull(withText(row, "四季草原"));
        click(change);
        await(row, "四季草原");

        // The same tv_change id in the "热门单曲" row does not swap items; it opens the section's more
        // screen.
        click(inRow(await(main, "热门单曲"), R.id.tv_change));
        HomeMoreActivity more = next(main, HomeMoreActivity.class);
        await(more, "鸿雁");
        assertTrue(shows(more, "热门单曲") && shows(more, "套马杆"));

        click(await(main, "音乐人"));
        MusicianListActivity musicians = next(main, MusicianListActivity.class);
        // Waiting inside the recycler view makes sure the musician rows come from the loaded list
        // and not from some other text on the home screen.
        await(musicians.findViewById(R.id.loadmore_recycler_view), "腾格尔");
    }

    @Test
    public void aMorePageThatFailsIsAskedForAgainFromTheFooter() throws Exception {
        // HomeMoreActivity reads its section type, id and name from these extras, as the home
        // screen would pass them.
        HomeMoreActivity more = open(HomeMoreActivity.class, new Intent().putExtra(HomeMoreActivity.INTENT_KEY_TYPE, 1)
                .putExtra(HomeMoreActivity.INTENT_KEY_ID, 1).putExtra(HomeMoreActivity.INTENT_KEY_NAME, "热门单曲"));
        View footer = await(more, "上拉加载更多");
        // The page-2 request of this list is set to fail once, so the first footer tap gets an
        // error and the retry gets the real page.
        server.failOnce("get_dynamic_conten_list", "page", "2");
        assertShown(footer);
        click(footer);
        // The failed load turns the footer into its retry text; tapping that asks for page 2
        // again, and the list then ends.
        View retry = await(more, "加载失败，点击重试");
        assertShown(retry);
        click(retry);
        await(more, "没有更多了");
    }

    @Test
    public void b2CultureHeadlinesArticleImagesComments() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bnv_home)).setSelectedItemId(R.id.navigation_music);
        await(main, "要闻");
        click(await(main, "那达慕大会七月开幕"));
        NewsDetailActivity news = next(main, NewsDetailActivity.class);
        WebView web = news.findViewById(R.id.news_detail_webview);
        // Robolectric's WebView does not run pages, so the test waits for the asset URL and then
        // calls onPageFinished itself; the client answers by loading the script call checked next.
        waitFor("the article page", () -> "file:///android_asset/detail_news/whtt_detail.html".equals(shadowOf(web).getLastLoadedUrl()));
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:setRelatedAndComments()", shadowOf(web).getLastLoadedUrl());
        // getBody and getRelatedAndComments are what the page script would read through the "java"
        // bridge.
        assertTrue(((String) page(web, "getBody")).contains("今年的那达慕大会将于七月在锡林郭勒举行"));
        assertTrue(((String) page(web, "getRelatedAndComments")).contains("自治区召开文化发展大会"));

        // Arguments are the JSON list of two image URLs, the tapped URL and its index "1"; the
        // second of two images gives the title "2/2".
        page(web, "onClickImage", "[\"http://x/a.png\",\"http://x/b.png\"]", "http://x/b.png", "1");
        assertEquals("2/2", ((TextView) next(news, ImagesActivity.class).findViewById(R.id.detail_center_title)).getText().toString());

        // Publishing a comment and collecting both need a user, so the login comes after the
        // anonymous checks above.
        logIn();
        ((TextView) news.findViewById(R.id.comment_edit)).setText("盼着看赛马");
        click(news.findViewById(R.id.comment_pub));
        // The new comment is checked through the bridge data the page would render, not through
        // native views.
        waitFor("the comment in the page", () -> ((String) page(web, "getRelatedAndComments")).contains("盼着看赛马"));
        click(news.findViewById(R.id.rel_collect));
        waitFor("collected", () -> "1".contentEquals(((TextView) news.findViewById(R.id.tv_collect_num)).getText()));
    }

    @Test
    public void b3MyCategoriesKeptAndOpened() throws Exception {
        // Emptying the saved categories makes "添加" list "马头琴" among the unchosen ones.
        new ColumnClassifyDao().deleteAll();
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bnv_home)).setSelectedItemId(R.id.navigation_live);
        await(main, "马头琴");
        click(await(main, "添加"));
        click(await(main, "马头琴"));
        View mine = main.findViewById(R.id.sub_grid);
        await(mine, "马头琴");
        // The choice is written to the local table at once, not only shown in the grid.
        assertEquals("马头琴", new ColumnClassifyDao().finalAll().get(0).getName());
        // "完成" ends edit mode; in edit mode a tap on a chosen category removes it instead of
        // opening it.
        click(await(main, "完成"));
        click(withText(mine, "马头琴"));
        View rows = next(main, ClassifyListActivity.class).findViewById(R.id.loadmore_recycler_view);
        await(rows, "草原之夜");
        // The class list shows only songs of this category: "天堂" must not be among them.
        assertTrue(shows(rows, "鸿雁") && !shows(rows, "天堂"));
    }

    @Test
    public void b4FilterByLabels() throws Exception {
        MusicianListActivity library = open(MusicianListActivity.class, new Intent().putExtra("type", 10));
        await(library, "推荐歌单");
        click(library.findViewById(R.id.iv_screen));
        // The filter opens as a popup window outside the activity's view tree, so it is fetched
        // from the application shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(await(pop.getContentView(), "呼麦"));
        // Two labels are picked before "完成"; the results below must match the chosen labels only.
        click(withText(pop.getContentView(), "流行"));
        assertShown(pop.getContentView().findViewById(R.id.complete));
        click(pop.getContentView().findViewById(R.id.complete));
        ScreenResultActivity songs = next(library, ScreenResultActivity.class);
        View rows = songs.findViewById(R.id.loadmore_recycler_view);
        await(rows, "天堂");
        assertFalse(shows(rows, "草原之夜") || shows(rows, "套马杆"));
        // the filter opens again from the results with the chosen labels, and one is taken off
        click(await(songs, "筛选"));
        // The filter opened from the results screen is a new popup, fetched again as the latest
        // one.
        View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View label = await(again, "呼麦");
        assertShown(label);
        click(label);
        click(again.findViewById(R.id.complete));
        // ScreenResultActivity is single-top, so next delivers the intent to the screen already on
        // top and returns that same instance.
        assertSame("the results screen shows the new labels itself", songs, next(songs, ScreenResultActivity.class));
        // With "呼麦" removed, the results widen to include "套马杆".
        await(rows, "套马杆");

        // The same AllClasscifyActivity serves several kinds by its "type" extra; here a tap on a
        // label goes straight to the matching result screen with no popup.
        AllClasscifyActivity albums = open(AllClasscifyActivity.class, new Intent().putExtra("type", 16));
        click(await(albums, "民族"));
        DigitalalbmScreenResultActivity found = next(albums, DigitalalbmScreenResultActivity.class);
        await(found, "《天堂（数字专辑）》");
        assertFalse(shows(found, "《草原之声》"));

        AllClasscifyActivity stories = open(AllClasscifyActivity.class, new Intent().putExtra("type", 7));
        click(await(stories, "童话"));
        await(next(stories, FolkTaleListActivity.class), "草原童话");
    }

    @Test
    public void anOldSongListTabPulledDownWhoseReplyFailsKeepsNoRowsItNoLongerHolds() throws Exception {
        SingerActivity lists = open(SingerActivity.class, new Intent().putExtra("type", 5));
        // The SwipeRefreshLayout is taken as the grandparent of the song-list row, the parent of
        // the list that holds the row.
        View swipe = (View) row(await(lists, "经典草原歌曲")).getParent().getParent();
        await(swipe, "没有更多了");
        // Only the reload of list 51 fails; the pull below triggers it.
        server.failOnce("get_section_list", "id", "51");
        pull(swipe);
        waitFor("the failed reload", () -> !((SwipeRefreshLayout) swipe).isRefreshing());
        // After the failed reload the old rows must not stay on screen, since the list no longer
        // holds them.
        waitFor("the rows the list no longer holds gone", () -> !shows(swipe, "经典草原歌曲"));
    }

    @Test
    public void b5MusiciansAndMusicLibrary() throws Exception {
        MusicianListActivity musicians = open(MusicianListActivity.class, new Intent().putExtra("type", 9));
        click(await(musicians.findViewById(R.id.loadmore_recycler_view), "腾格尔"));
        MusicianDetailActivity singer = next(musicians, MusicianDetailActivity.class);
        // "(共2首)" is the song count shown once the singer's songs are in.
        await(singer, "(共2首)");
        await(singer, "天堂 MV");
        assertTrue(shows(singer.findViewById(R.id.vp_singer_detail_viewpager), "蒙古人"));
        // the info page takes the intro only once the singer's detail has arrived
        waitFor("the singer's detail", () -> "腾格尔".contentEquals(((TextView) singer.findViewById(R.id.detail_center_title)).getText()));
        ((ViewPager) singer.findViewById(R.id.vp_singer_detail_viewpager)).setCurrentItem(2);
        await(singer, "腾格尔，蒙古族歌手、作曲家，代表作《天堂》《蒙古人》。");

        MusicianListActivity library = open(MusicianListActivity.class, new Intent().putExtra("type", 10));
        click(await(library, "草原流行新声"));
        LibraryDetailActivity list = next(library, LibraryDetailActivity.class);
        await(list, "(共2首)");
        View rows = list.findViewById(R.id.loadmore_recycler_view);
        assertTrue(shows(rows, "套马杆") && shows(rows, "天堂"));
    }

    @Test
    public void aSingersVideoPageThatFailsIsAskedForAgain() throws Exception {
        // The failure is armed before the screen opens, so the first request for video page 2
        // fails and the retry footer appears.
        server.failOnce("get_content_list_other", "video_page", "2");
        MusicianListActivity musicians = open(MusicianListActivity.class, new Intent().putExtra("type", 9));
        click(await(musicians.findViewById(R.id.loadmore_recycler_view), "腾格尔"));
        MusicianDetailActivity singer = next(musicians, MusicianDetailActivity.class);
        click(await(singer, "视频"));
        View retry = await(singer, "加载失败，点击重试");
        assertShown(retry);
        click(retry);
        await(singer, "没有更多了");
    }

    @Test
    public void b6RankingChartPlayAndCollect() throws Exception {
        MusicianListActivity musicians = open(MusicianListActivity.class, new Intent().putExtra("type", 9));
        await(musicians.findViewById(R.id.loadmore_recycler_view), "腾格尔");
        click(withText(root(musicians), "排行榜"));
        RanKingDeatilActivity chart = next(musicians, RanKingDeatilActivity.class);
        // The chart's count header must read six songs before a row is tapped.
        await(chart, "(共6首)");
        assertTrue(shows(chart, "草原热歌榜"));
        click(await(chart.findViewById(R.id.loadmore_recycler_view), "套马杆"));
        // The play service may not exist yet when the tap returns, so both it and its playing song
        // are polled.
        waitFor("the queue playing", () -> AppService.getInstance().getmPlayService() != null
                && AppService.getInstance().getmPlayService().getPlayingMusic() != null);
        assertEquals("套马杆", AppService.getInstance().getmPlayService().getPlayingMusic().getTitle());
        // Tapping one row queues the whole chart: all six songs, with the tapped one playing.
        assertEquals(6, AppService.getInstance().getmPlayService().queryMusic().size());

        logIn();
        click(chart.findViewById(R.id.iv_collect));
        // The collect count reads "1" only after the server has taken the collect.
        waitFor("collected", () -> "1".contentEquals(((TextView) chart.findViewById(R.id.tv_collect_num)).getText()));
    }

    @Test
    public void b7SearchHotWordsHistoryAndResults() throws Exception {
        SearchActivity search = open(SearchActivity.class, new Intent());
        // Tapping a hot word opens the results with that word as the "key_word" extra.
        click(await(search, "马头琴"));
        assertEquals("马头琴", next(search, SearchResultActivity.class).getIntent().getStringExtra("key_word"));
        search = open(SearchActivity.class, new Intent());
        TextView key = search.findViewById(R.id.et_search_key);
        // The search box must hold focus, as after a real tap, before text and the search action
        // reach it.
        focus(key);
        key.setText("草原");
        // The keyboard's search action starts the search, so no search button is used.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = next(search, SearchResultActivity.class);
        View found = results.findViewById(R.id.view_pager);
        await(found, "美丽的草原我的家");
        assertTrue(shows(found, "德德玛") && !shows(found, "天堂"));

        click(withText(root(results), "歌单"));
        await(results, "经典草原歌曲");
        click(withText(root(results), "数字专辑"));
        // The album row is found from its title so the price views can be read from that same row.
        View album = row(await(found, "《草原之声》"));
        // The current price "￥10.0" and the old price "￥15.0" come from the same album row.
        assertEquals("￥10.0", ((TextView) album.findViewById(R.id.tv_now_price)).getText().toString());
        assertEquals("￥15.0", ((TextView) album.findViewById(R.id.tv_old_price)).getText().toString());

        search = open(SearchActivity.class, new Intent());
        // "草原" was saved to history by the typed search above, so the history list now offers it.
        click(await(search.findViewById(R.id.history_listview), "草原"));
        assertEquals("草原", next(search, SearchResultActivity.class).getIntent().getStringExtra("key_word"));
    }

    @Test
    public void b8ChildrensZone() throws Exception {
        SdnhyListActivity zone = open(SdnhyListActivity.class, new Intent());
        View head = await(zone, "睡前故事");
        assertTrue(shows(zone, "蒙古包里的早餐"));
        click(inRow(head, R.id.tv_more));
        SdnhyMoreActivity more = next(zone, SdnhyMoreActivity.class);
        await(more.findViewById(R.id.rv_more), "勇敢的小骆驼");
        assertTrue(shows(more, "睡前故事") && !shows(more, "蒙古包里的早餐"));
    }

    @Test
    public void b9MiniProgramNeedsWeChat() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        click(await(main, "博物馆"));
        assertEquals("请安装微信客户端！", ShadowToast.getTextOfLatestToast());
        // Drains every intent the screen started; each has no component, so no screen of the app
        // was opened.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) assertNull(started.getComponent());
    }
}
