package com.torvevo.nmg.old;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ScreenText;
import com.torvevo.nmg.ServerTestBase;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.main.MainActivity;
import com.torvevo.nmg.ui.ranking.RanKingMonthDtailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** O: the old four-tab main screen with its ranking tab, and the old ranking detail. */
public class OldMainTest extends ServerTestBase {

    @After
    public void dropStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Lays the screen out (pagers and lists bind on layout) and looks for the text. */
    static boolean shows(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return ScreenText.of(root).contains(text);
    }

    @Test
    public void fourTabsShowTheHomeAndTheRankingLists() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        View root = main.getWindow().getDecorView();
        assertTrue(ScreenText.of(root).containsAll(Arrays.asList("推荐", "分类", "排行", "我的")));
        waitFor("the home sections", () -> ScreenText.of(root).contains("热门单曲"));

        OpenHandler.openDetailRanking(main, 0, 0); // the ranking entry of the main version
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem());
        waitFor("the ranking lists", () -> shows(root, "1.天堂"));
    }

    @Test
    public void rankingDetailListsItsItems() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RanKingMonthDtailActivity.class)
                .putExtra(RanKingMonthDtailActivity.EXTRA_ID, 801);
        RanKingMonthDtailActivity detail = Robolectric.buildActivity(RanKingMonthDtailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        // the chart is ordered by plays, which earlier tests add to: a user scrolls to find the song
        waitScrolling("the ranking items", root, () -> shows(root, "草原之夜"));
    }
}
