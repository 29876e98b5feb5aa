/*
 * Opens the old event screens straight from intents and checks what they show from the server: the
 * event lists, the user's joined events, the search screen, paging with a page size of one, and an
 * event detail with its rules and sign-up buttons. intent() builds an explicit intent for a screen
 * class. get() reads a private field by reflection, so a test can tell a reply has arrived even
 * when the list it fills is empty. Only the first test logs in, part-way through, so the detail
 * test runs without a login.
 */
package com.torvevo.nmg.old;

import android.content.Intent;

import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.Page;
import com.torvevo.nmg.events.EventsBase;
import com.torvevo.nmg.ui.activity.HuodongJoinlistSearchActivity;
import com.torvevo.nmg.ui.activity.HuodongListActivity;
import com.torvevo.nmg.ui.activity.LiveAcDetailRuleActivity;
import com.torvevo.nmg.ui.huodong.HuodongDetailActivity;
import com.torvevo.nmg.ui.user.MyHuodongListActivity;
import com.torvevo.nmg.ui.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** O: the old event lists, opened by their intents. */
public class OldEventsTest extends EventsBase {

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** A private field of the screen's own code (here: to know its reply came). */
    static Object get(Object o, String name) throws Exception {
        // getDeclaredField looks only in the object's own class, not its superclasses, and an
        // unknown name throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void eventListsShowTheServerEventsOrNone() throws Exception {
        HuodongListActivity list = Robolectric.buildActivity(HuodongListActivity.class, intent(HuodongListActivity.class)).setup().get();
        await(list, "草原歌手大赛");
        await(list, "那达慕摄影展");

        // With openFrom 2 and no login yet, the list is expected to show the server's events.
        MyHuodongListActivity found = Robolectric.buildActivity(MyHuodongListActivity.class,
                intent(MyHuodongListActivity.class).putExtra("openFrom", 2)).setup().get();
        await(found, "草原歌手大赛");

        logIn();
        // With openFrom 1 and a user logged in, the screen lists that user's joined events.
        MyHuodongListActivity mine = Robolectric.buildActivity(MyHuodongListActivity.class,
                intent(MyHuodongListActivity.class).putExtra("openFrom", 1)).setup().get();
        await(mine, "我的活动");
        Object adapter = get(mine, "adapter");
        // activityList stays null until the reply arrives. Waiting for non-null separates "no
        // reply yet" from "a reply with no events".
        waitFor("the user's events", () -> get(adapter, "activityList") != null);
        assertEquals("a new user has joined no event", 0, ((List<?>) get(adapter, "activityList")).size());

        HuodongJoinlistSearchActivity search = Robolectric.buildActivity(HuodongJoinlistSearchActivity.class,
                intent(HuodongJoinlistSearchActivity.class)).setup().get();
        await(search, "搜索");
    }

    @Test
    public void eventListPagesOnToTheLaterEvents() throws Exception {
        ActivityController<HuodongListActivity> list = Robolectric.buildActivity(HuodongListActivity.class, intent(HuodongListActivity.class));
        // Sets the page size to 1 before setup, so the first request asks for one event. 美丽草原摄影大赛
        // then appears only if later pages are loaded.
        ReflectionHelpers.<Page>getField(list.get(), "page").setPageSize(1);
        await(list.setup().get(), "草原歌手大赛");
        await(list.get(), "美丽草原摄影大赛");
    }

    @Test
    public void oldEventDetailShowsTheEventOpensItsRulesAndAsksToLogInToSignUp() throws Exception {
        HuodongDetailActivity detail = Robolectric.buildActivity(HuodongDetailActivity.class,
                intent(HuodongDetailActivity.class).putExtra("activityId", 1)).setup().get();
        await(detail, "草原歌手大赛");
        await(detail, "呼和浩特市新华广场");
        tap(detail.findViewById(R.id.tv_huodongdetail_rule));
        // Only the started intent's component is checked. The rules screen itself is not built.
        assertEquals(LiveAcDetailRuleActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // This test does not log in, so signing up must lead to UserLoginActivity.
        tap(detail.findViewById(R.id.button_signuphuodong));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
