/*
 * Opens the old news, more-list and search screens from intents on a phone-size screen, and
 * follows taps from one screen to the next. open() sets the target class on an intent that already
 * carries extras, so callers pass only the extras. The search test checks that a keyword search
 * shows a match and leaves out a non-match, and that a new search screen offers the earlier word
 * again. It also checks that the library screen's search picture and its 搜索 button each open
 * search results.
 */
package com.torvevo.nmg.old;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.torvevo.nmg.R;
import com.torvevo.nmg.events.EventsBase;
import com.torvevo.nmg.ui.basic.HomeMainActivity;
import com.torvevo.nmg.ui.library.LibraryHomeListActivity;
import com.torvevo.nmg.ui.news.MoreOtherListActivity;
import com.torvevo.nmg.ui.news.NewsActivity;
import com.torvevo.nmg.ui.search.SearchAllActivity;
import com.torvevo.nmg.ui.search.SearchAllResultActivity;
import com.torvevo.nmg.ui.search.SearchResultActivity;
import com.torvevo.nmg.ui.video.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O: the old news lists and the old search, opened by their intents, on a phone-size screen. */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OldNewsTest extends EventsBase {

    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        // setClass fills in only the component and keeps the extras already on the intent.
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void oldNewsListsShowTheColumnsTabsAndItems() throws Exception {
        NewsActivity news = open(NewsActivity.class, new Intent().putExtra("type", 1));
        await(news, "要闻");
        await(news, "那达慕大会七月开幕");

        NewsActivity courses = open(NewsActivity.class, new Intent().putExtra("type", 5));
        tap(await(courses, "马头琴入门"));
        // Tapping a course must start VideoDetailActivity with that item's video_content_id, which
        // is 321 here. The 0 is only the fallback when the extra is missing.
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
        // Sending IME_ACTION_SEARCH starts the search the way the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchAllResultActivity results = next(search, SearchAllResultActivity.class);
        await(results, "草原之夜");
        // withText returning null means no view shows 腾格尔, so a non-matching item is left out of
        // the results.
        assertNull(withText(results.getWindow().getDecorView(), "腾格尔"));

        SearchAllActivity again = open(SearchAllActivity.class, new Intent());
        // A new search screen lists the earlier word, and tapping it must start the results with
        // key_word set to 草原.
        tap(await(again, "草原"));
        assertEquals("草原", started(again, SearchAllResultActivity.class).getStringExtra("key_word"));

        // the old library's search picture opens the results on the video tab; its 搜索 button searches the typed word
        LibraryHomeListActivity library = open(LibraryHomeListActivity.class, new Intent().putExtra("type", 5));
        await(library, "经典歌单");
        tap(library.findViewById(R.id.iv_home_search));
        await(next(library, SearchResultActivity.class), "视频教程");
        EditText word = library.findViewById(R.id.search_content_edit);
        word.requestFocus();
        // Focus is given to the box both on the view and through the shadow activity before the
        // word is typed.
        shadowOf(library).setCurrentFocus(word);
        word.setText("草原");
        tap(await(library, "搜索"));
        await(next(library, SearchResultActivity.class), "草原之夜 MV");
        tap(library.findViewById(R.id.iv_base_back));
        // The back arrow must finish the library screen.
        assertTrue(library.isFinishing());
    }
}
