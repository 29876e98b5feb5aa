package com.torvevo.nmg.ui.main;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ScreenText;
import com.torvevo.nmg.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** A2: the main shell's five tabs, and the home tab filled from the server. */
public class Main2ActivityTest extends ServerTestBase {

    @Test
    public void fiveTabsAndTheHomeSections() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.bnv_home);
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(5, tabs.getMenu().size());
        assertEquals(2, pager.getCurrentItem());

        waitFor("the home sections", () -> ScreenText.of(main.getWindow().getDecorView()).contains("热门单曲"));

        int[] ids = {R.id.navigation_music, R.id.navigation_video, R.id.navigation_center, R.id.navigation_sound, R.id.navigation_live};
        for (int i = 0; i < ids.length; i++) {
            tabs.setSelectedItemId(ids[i]);
            assertEquals(i, pager.getCurrentItem());
        }
    }
}
