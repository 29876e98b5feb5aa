package com.torvevo.nmg.old;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.torvevo.nmg.R;
import com.torvevo.nmg.events.EventsBase;
import com.torvevo.nmg.ui.basic.HomeMainActivity;
import com.torvevo.nmg.ui.news.MoreOtherListActivity;
import com.torvevo.nmg.ui.news.NewsActivity;
import com.torvevo.nmg.ui.search.SearchAllActivity;
import com.torvevo.nmg.ui.search.SearchAllResultActivity;
import com.torvevo.nmg.ui.video.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** O: the old news lists and the old search, opened by their intents, on a phone-size screen. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Old3NewsTest extends EventsBase {

    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void oldNewsListsShowTheColumnsTabsAndItems() throws Exception {
        NewsActivity news = open(NewsActivity.class, new Intent().putExtra("type", 1));
        await(news, "要闻");
        await(news, "那达慕大会七月开幕");

        NewsActivity courses = open(NewsActivity.class, new Intent().putExtra("type", 5));
        tap(await(courses, "马头琴入门"));
        assertEquals(321, started(courses, VideoDetailActivity.class).getIntExtra("video_content_id", 0));

        await(open(MoreOtherListActivity.class, new Intent().putExtra("id", 251).putExtra("title", "经典草原歌曲")), "鸿雁");
    }

    @Test
    public void oldSearchFromTheOldHomeFindsByKeywordAndKeepsTheWord() throws Exception {
        HomeMainActivity home = open(HomeMainActivity.class, new Intent());
        await(home, "热门单曲");
        tap(home.findViewById(R.id.iv_home_search));
        SearchAllActivity search = next(home, SearchAllActivity.class);
        EditText box = search.findViewById(R.id.home_searche_content_edit);
        box.setText("草原");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchAllResultActivity results = next(search, SearchAllResultActivity.class);
        await(results, "草原之夜");
        assertNull(withText(results.getWindow().getDecorView(), "腾格尔"));

        SearchAllActivity again = open(SearchAllActivity.class, new Intent());
        tap(await(again, "草原"));
        assertEquals("草原", started(again, SearchAllResultActivity.class).getStringExtra("key_word"));
    }
}
