/*
 * Walks the main event flows end to end against the test server: the events list to a detail
 * screen and its rules page, sign-up then review then uploading a work, liking an entry and voting
 * for two, a ballot vote that earns a draw, shaking for a prize, and the wheel game in a web view.
 * Each test that acts as a user calls `logIn()` for a new phone, then moves from screen to screen
 * with `next`, which builds the activity from the intent the last screen started. `back` returns a
 * result along the intent `started` last stored in `opened`. Web pages are driven through
 * `ShadowWebView`: the test loads the page and calls the JavaScript bridge by hand.
 */
package com.torvevo.nmg.events;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.api.AmApi;
import com.torvevo.nmg.ui.activity.HuodongJoinItemDetailActivity;
import com.torvevo.nmg.ui.activity.HuodongJoinlistActivity;
import com.torvevo.nmg.ui.activity.HuodongSignUpActivity;
import com.torvevo.nmg.ui.activity.HuodongUploadWorkActivity;
import com.torvevo.nmg.ui.activity.LiveAcDetailActivity;
import com.torvevo.nmg.ui.activity.LiveAcDetailRuleActivity;
import com.torvevo.nmg.ui.activity.LiveAcMainActivity;
import com.torvevo.nmg.ui.shake.ShakeActivity;
import com.torvevo.nmg.ui.shake.WebShakeActivity;
import com.torvevo.nmg.ui.shake.dialog.DialogAwardWinActivity;
import com.torvevo.nmg.ui.shake.dialog.DialogNoWinActivity;
import com.torvevo.nmg.ui.shake.dialog.ShowGoldActivity;
import com.torvevo.nmg.ui.vote.VoteDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H1-H5: events, sign-up and works, votes for entries, ballots, prize draws. */
public class EventsTest extends EventsBase {

    @Test
    public void eventsListDetailAndRules() throws Exception {
        LiveAcMainActivity list = Robolectric.buildActivity(LiveAcMainActivity.class).setup().get();
        await(list, "往期回顾");
        await(list, "那达慕摄影展");
        await(list, "美丽草原摄影大赛");
        tap(await(list, "草原歌手大赛"));
        LiveAcDetailActivity detail = next(list, LiveAcDetailActivity.class);
        await(detail, "已有103人参加");
        await(detail, "2024-06-01~2030-12-31");
        await(detail, "内蒙古广播电视台");
        tap(detail.findViewById(R.id.tv_huodongdetail_rule));
        LiveAcDetailRuleActivity rules = next(detail, LiveAcDetailRuleActivity.class);
        WebView web = rules.findViewById(R.id.webview_huodongrule);
        ShadowWebView page = shadowOf(web);
        assertEquals("file:///android_asset/activityContent.html", page.getLastLoadedUrl());
        // `ShadowWebView` calls no client on its own, so `onPageFinished` is invoked here; the
        // rules screen answers by loading the rules text into the page.
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        // The rules reach the page as a `javascript:` URL calling `setContent`, so the last loaded
        // URL carries the text itself.
        waitFor("the rules", () -> page.getLastLoadedUrl().equals("javascript:setContent('1. 每人可上传2个作品；2. 每天可投3票。')"));
    }

    @Test
    public void signUpIsReviewedThenAWorkIsUploaded() throws Exception {
        String phone = logIn();
        LiveAcDetailActivity detail = detail(3, "美丽草原摄影大赛");
        tap(detail.findViewById(R.id.button_signuphuodong));
        HuodongSignUpActivity form = next(detail, HuodongSignUpActivity.class);
        ((EditText) field(form, "* 姓名")).setText("娜仁");
        tap(await(form, "女"));
        tap(await(form, "提交"));
        awaitToast("报名成功，请等待审核");
        // After sign-up a raffle-chance dialog appears; this test only waits for it and leaves it
        // open.
        waitFor("the raffle chance", () -> ShadowDialog.getLatestDialog() != null);

        tap(detail.findViewById(R.id.button_signuphuodong));
        // Before review the button reports the sign-up as pending; after `reviewSignUp` with
        // status 1 the same button opens the upload screen.
        awaitToast("您的报名尚未审核，请耐心等待");
        assertTrue(server.reviewSignUp(3, phone, 1));
        tap(detail.findViewById(R.id.button_signuphuodong));
        HuodongUploadWorkActivity upload = next(detail, HuodongUploadWorkActivity.class);
        ((EditText) field(upload, "* 作品名称")).setText("敖包相会");
        tap(field(upload, "* 作品图片"));
        Uri photo = Uri.parse("content://media/external/images/media/77");
        // A four-byte stream under a media URI stands for the picked photo.
        shadowOf(upload.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2}));
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        View pick = field(upload, "* 作品图片");
        ViewGroup box = (ViewGroup) pick.getParent();
        TextView names = (TextView) box.getChildAt(box.indexOfChild(pick) + 1);
        // The name shown ends with `_77`, the last segment of the picked URI, so it proves this
        // photo was the one uploaded.
        waitFor("the upload", () -> names.getText().toString().endsWith("_77"));
        tap(await(upload, "提交"));
        awaitToast("作品提交成功");

        tap(detail.findViewById(R.id.tv_huodongdetail_vote));
        HuodongJoinlistActivity list = next(detail, HuodongJoinlistActivity.class);
        // The entry is listed as 用户 plus the phone's last four digits; for 13660012345 that is
        // 用户2345.
        tap(await(list, "用户" + phone.substring(phone.length() - 4)));
        HuodongJoinItemDetailActivity work = next(list, HuodongJoinItemDetailActivity.class);
        await(work, "敖包相会");
        await(work, "作品名称:");
        // The test expects the button to report the works limit once this one work is in.
        tap(detail.findViewById(R.id.button_signuphuodong));
        awaitToast("您提交的作品已达到上限");
    }

    @Test
    public void likeOneEntryThenVoteForTwo() throws Exception {
        logIn();
        LiveAcDetailActivity detail = detail(1, "草原歌手大赛");
        tap(detail.findViewById(R.id.tv_huodongdetail_vote));
        HuodongJoinlistActivity list = next(detail, HuodongJoinlistActivity.class);
        // The list states event 1's limits: 3 votes a day, 2 people a vote.
        await(list, "注：每人每天限3次投票,一次限对2人投票");
        View page = firstPage(list);
        tap(await(page, "巴特尔"));
        HuodongJoinItemDetailActivity entry = next(list, HuodongJoinItemDetailActivity.class);
        await(entry, "鸿雁 清唱");
        // The likes are read before the tap, so the check is `likes + 1` and not a fixed number.
        int likes = Integer.parseInt(((TextView) entry.findViewById(R.id.huodongContent_topcount)).getText().toString());
        tap(entry.findViewById(R.id.iv_dianzan));
        awaitToast("点赞成功");
        await(entry, String.valueOf(likes + 1));
        // `back` finishes the entry screen and delivers its result to the list along the intent
        // stored in `opened`; the list must update the row's count from that result.
        back(entry, list);
        waitFor("the new count in the list", () -> count(page, "巴特尔") == likes + 1);

        int qiqige = count(page, "其其格");
        // The checkboxes react to their touch listener, so `finger` dispatches a press and a lift
        // instead of a click; three are touched, and the toast must report 2 chosen.
        finger(row(withText(page, "其其格")).findViewById(R.id.cb_choice));
        finger(row(withText(page, "萨仁娜")).findViewById(R.id.cb_choice));
        finger(row(withText(page, "巴特尔")).findViewById(R.id.cb_choice));
        awaitToast("已选中2个,快来投票吧~");
        tap(await(list, "（2）投票"));
        awaitToast("投票成功呦！");
        // The list is finished and opened again, so the count comes fresh from the server and not
        // from the old list's rows.
        list.finish();
        tap(detail.findViewById(R.id.tv_huodongdetail_vote));
        HuodongJoinlistActivity again = next(detail, HuodongJoinlistActivity.class);
        View fresh = firstPage(again);
        await(fresh, "其其格");
        assertEquals(qiqige + 1, count(fresh, "其其格"));
    }

    @Test
    public void voteInABallotEarnsADraw() throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteDetailActivity.class).putExtra("id", 1);
        VoteDetailActivity vote = Robolectric.buildActivity(VoteDetailActivity.class, intent).setup().get();
        await(vote, "你最喜欢的参赛歌手");
        await(vote, "单选");
        View choice = row(await(vote, "萨仁娜"));
        // `choice` holds the whole row, so after the vote the same row can show its result layout
        // and hide its radio button.
        tap(choice.findViewById(R.id.vote_radiobtn));
        tap(vote.findViewById(R.id.vote_submit));
        awaitToast("投票成功");
        await(vote, "你最喜欢的参赛歌手");
        assertTrue(choice.findViewById(R.id.vote_item_result_layout).isShown());
        assertTrue(!choice.findViewById(R.id.vote_radiobtn).isShown());
        waitFor("the raffle chance", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog's OK button opens the shake screen for the draw the vote earned.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        ShakeActivity shake = next(vote, ShakeActivity.class);
        // `opened` is the intent `started` stored; a draw from a ballot is expected to carry
        // `lotteyr_type` 2.
        assertEquals(2, opened.getIntExtra("lotteyr_type", 0));
        await(shake, "直播间摇一摇");
    }

    @Test
    public void shakeThePhoneForAPrize() throws Exception {
        logIn();
        // Voting in ballot 1 through the API and asking for a draw chance gives this user one draw
        // before the shake screen opens.
        call(cb -> AmApi.addBallotData("1", "1", cb));
        call(cb -> AmApi.getDrawRaffleChance(1, 1, 3, cb));
        LiveAcDetailActivity detail = detail(1, "草原歌手大赛");
        tap(detail.findViewById(R.id.tv_huodongdetail_jiang));
        ShakeActivity shake = nextWithSensor(detail, ShakeActivity.class);
        await(shake, "直播间摇一摇");
        TextView left = shake.findViewById(R.id.tv_shake_num);
        // The counter shows 1 draw left; one shake must bring it to 0.
        waitFor("the draws left", () -> left.getText().toString().equals("1"));
        shakePhone(shake);
        waitFor("the draw", () -> left.getText().toString().equals("0"));
        // Advances the main looper's clock by 3 s, so the animation's delayed start of the result
        // screen runs.
        pass(Duration.ofSeconds(3));
        Intent result = shadowOf(shake).getNextStartedActivity();
        String screen = result.getComponent().getClassName();
        // every second draw of the raffle wins, the prizes in turn: which one this is depends on the draws before it
        if (screen.equals(DialogNoWinActivity.class.getName())) await(Robolectric.buildActivity(DialogNoWinActivity.class, result).setup().get(), "再来一次");
        else if (screen.equals(DialogAwardWinActivity.class.getName())) await(Robolectric.buildActivity(DialogAwardWinActivity.class, result).setup().get(), "摇到马头琴钥匙扣!");
        else assertEquals(ShowGoldActivity.class.getName() + " 50", screen + " " + result.getIntExtra("awardNum", 0));
        shakePhone(shake);
        // With no draws left, a second shake is refused.
        awaitToast("暂无摇奖次数,暂不能摇奖!");
    }

    /**
     * Calls a no-argument public method of the bridge by reflection, as the page's script would,
     * and returns its value as text; a null result becomes `"null"`.
     */
    private static String js(Object bridge, String method) throws Exception {
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        return String.valueOf(m.invoke(bridge));
    }

    @Test
    public void playTheWheelAfterSigningUp() throws Exception {
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HuodongSignUpActivity.class).putExtra("signUpRaffleId", 2).putExtra("activityId", 3);
        HuodongSignUpActivity form = Robolectric.buildActivity(HuodongSignUpActivity.class, intent).setup().get();
        ((EditText) field(form, "* 姓名")).setText("巴雅尔");
        tap(await(form, "男"));
        tap(await(form, "提交"));
        waitFor("the raffle chance", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
        WebShakeActivity game = next(form, WebShakeActivity.class);
        await(game, "幸运大转盘");
        WebView web = game.findViewById(R.id.webview);
        ShadowWebView page = shadowOf(web);
        waitFor("the wheel", () -> "file:///android_asset/raffle_zhuan.html".equals(page.getLastLoadedUrl()));
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        // The screen adds its bridge to the page under the name `java`.
        Object bridge = page.getJavascriptInterface("java");
        JSONObject raffle = new JSONObject(js(bridge, "getRaffle"));
        // Signing up with `signUpRaffleId` 2 gives exactly one spin.
        assertEquals(1, raffle.getInt("surplusTimesBefore"));
        assertEquals("20积分", raffle.getJSONArray("awardList").getJSONObject(0).getString("awardName"));
        js(bridge, "onClickGetRaffleResult");
        waitFor("the result", () -> !js(bridge, "getRaffleResult").isEmpty());
        JSONObject first = new JSONObject(js(bridge, "getRaffleResult"));
        // The first spin uses up the one chance and reports `surplusTimes` 0.
        assertEquals(0, first.getInt("surplusTimes"));
        assertTrue(first.getInt("result") <= 1);
        js(bridge, "onClickGetRaffleResult");
        // The second spin, made with no spins left, must end with result 3.
        waitFor("the second result", () -> new JSONObject(js(bridge, "getRaffleResult")).getInt("result") == 3);
    }
}
