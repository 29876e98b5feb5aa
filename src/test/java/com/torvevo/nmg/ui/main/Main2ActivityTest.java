/*
 * Opens Main2Activity with its default intent and checks that the bottom tabs and the ViewPager
 * move together. It waits for the home tab's sections from the server, then taps a home song and
 * checks playback through the shared AppService player. Last, the floating button must open
 * SongPlayActvity. The local find and tap walk the window's view tree by text.
 */
package com.torvevo.nmg.ui.main;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ScreenText;
import com.torvevo.nmg.ServerTestBase;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.ui.musicplayer.ui.activity.SongPlayActvity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A2: the main shell's five tabs, the home tab filled from the server, and the floating player button. */
public class Main2ActivityTest extends ServerTestBase {

    @Test
    public void fiveTabsAndTheHomeSections() throws Exception {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        BottomNavigationView tabs = main.findViewById(R.id.bnv_home);
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(5, tabs.getMenu().size());
        // The pager opens on item 2, the middle tab.
        assertEquals(2, pager.getCurrentItem());

        waitFor("the home sections", () -> ScreenText.of(main.getWindow().getDecorView()).contains("热门单曲"));

        // The ids are in pager order, so selecting ids[i] must move the pager to position i. For
        // example, navigation_sound at index 3 shows page 3.
        int[] ids = {R.id.navigation_music, R.id.navigation_video, R.id.navigation_center, R.id.navigation_sound, R.id.navigation_live};
        for (int i = 0; i < ids.length; i++) {
            tabs.setSelectedItemId(ids[i]);
            assertEquals(i, pager.getCurrentItem());
        }

        tabs.setSelectedItemId(R.id.navigation_center);
        waitFor("a song on the home page", () -> find(main.getWindow().getDecorView(), "草原之夜") != null);
        tap(main.getWindow().getDecorView(), "草原之夜");
        waitFor("the song playing", () -> AppService.getInstance().getmPlayService().getPlayingMusic() != null);
        // Drains every activity started so far, so the next one read below is the one the floating
        // button started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the song's tap opened
        }
        main.findViewById(R.id.adv).performClick();
        assertEquals(SongPlayActvity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the first shown text, as a finger on it would: its nearest parent that takes clicks. */
    private static void tap(View root, String text) {
        // find returns null when no shown text matches, and the parent climb below then throws.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Searches depth first, parent before children, and the first match in that order wins. A
     * match must be shown, laid out with width above zero and equal to the text exactly, so hidden
     * or unmeasured pages are skipped.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && v.getWidth() > 0 && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
