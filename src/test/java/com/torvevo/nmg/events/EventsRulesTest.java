/*
 * Drives the event screens against the test server to check the rules the app enforces: each test
 * starts logged out, goes through a screen while logged out to reach the login screen, then logs
 * in with `logIn()` and repeats the action. The expected outcome is read from the toast the app
 * shows. Between taps the test changes server state with `server` calls: reviewing a sign-up,
 * expiring a token, signing in on site. This lets the next tap on the same screen take another
 * branch. The screens are driven only through the `EventsBase` helpers `tap`, `await`,
 * `awaitToast`, `started` and `next`.
 */
package com.torvevo.nmg.events;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.ui.activity.HuodongJoinItemDetailActivity;
import com.torvevo.nmg.ui.activity.HuodongJoinlistActivity;
import com.torvevo.nmg.ui.activity.HuodongSignUpActivity;
import com.torvevo.nmg.ui.activity.HuodongUploadWorkActivity;
import com.torvevo.nmg.ui.activity.LiveAcDetailActivity;
import com.torvevo.nmg.ui.shake.ShakeActivity;
import com.torvevo.nmg.ui.user.UserLoginActivity;
import com.torvevo.nmg.ui.vote.VoteDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the event jobs rest on: login gates, review, daily limits, on-site sign-in, chances. */
public class EventsRulesTest extends EventsBase {

    /**
     * The caller passes an intent holding only extras; `setClass` points it at the screen's type,
     * and `setup()` runs the activity up to resumed, as a caller screen would start it.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void signUpNeedsLoginAndTheRequiredFieldsAndARefusedUserSignsUpAgain() throws Exception {
        // `loggedOut()` has cleared the user before each test, so this first tap must lead to the
        // login screen; `started` only checks the intent, and the login screen itself is never
        // built.
        LiveAcDetailActivity detail = detail(3, "美丽草原摄影大赛");
        tap(detail.findViewById(R.id.button_signuphuodong));
        started(detail, UserLoginActivity.class);
        // `logIn` writes the user into shared storage, so the same detail screen, tapped again,
        // opens the form instead of the login screen.
        String phone = logIn();
        tap(detail.findViewById(R.id.button_signuphuodong));
        HuodongSignUpActivity form = next(detail, HuodongSignUpActivity.class);
        await(form, "* 姓名");
        // The order of the toasts checks the order of the form's checks: an empty form is refused
        // on the name first, and on gender only once the name is filled.
        tap(await(form, "提交"));
        awaitToast("请填写姓名");
        ((EditText) field(form, "* 姓名")).setText("其木格");
        tap(await(form, "提交"));
        awaitToast("请选择性别");
        tap(await(form, "女"));
        tap(await(form, "提交"));
        awaitToast("报名成功，请等待审核");

        // The test expects review status 2 to make the next tap report the sign-up as refused and
        // then open a fresh form.
        assertTrue(server.reviewSignUp(3, phone, 2));
        tap(detail.findViewById(R.id.button_signuphuodong));
        awaitToast("您的报名未通过审核，请重新报名");
        HuodongSignUpActivity again = next(detail, HuodongSignUpActivity.class);
        ((EditText) field(again, "* 姓名")).setText("其木格");
        tap(await(again, "女"));
        tap(await(again, "提交"));
        awaitToast("报名成功，请等待审核");

        // Event 1's detail screen is expected to hide the sign-up button.
        assertFalse(detail(1, "草原歌手大赛").findViewById(R.id.button_signuphuodong).isShown());
    }

    @Test
    public void likesNeedLoginAndAreCountedPerDay() throws Exception {
        // The list is opened directly, with the extras a caller screen would pass.
        HuodongJoinlistActivity list = open(HuodongJoinlistActivity.class, new Intent().putExtra("activityId", 3).putExtra("applyFormType", 1)
                .putExtra("isMultiselect", false).putExtra("voteTimes", 1));
        View page = firstPage(list);
        tap(row(await(page, "图雅")).findViewById(R.id.item_huodong_joinlist_userzan_hot));
        awaitToast("请先登录");
        started(list, UserLoginActivity.class);

        String phone = logIn();
        // The counts are read after login, so the checks are relative to the server's current
        // counts and not to fixed numbers.
        int tuya = count(page, "图雅"), erdun = count(page, "额尔敦");
        tap(row(withText(page, "图雅")).findViewById(R.id.item_huodong_joinlist_userzan_hot));
        awaitToast("投票成功");
        // `await` lays the page out again, so the row rebinds with the new count before it is
        // read.
        await(page, "图雅");
        assertEquals(tuya + 1, count(page, "图雅"));
        tap(row(withText(page, "额尔敦")).findViewById(R.id.item_huodong_joinlist_userzan_hot));
        // The first like used up the day's votes, so this one is refused and its count must not
        // change.
        awaitToast("今日投票次数已用完");
        assertEquals(erdun, count(page, "额尔敦"));

        HuodongJoinItemDetailActivity over = open(HuodongJoinItemDetailActivity.class, new Intent().putExtra("applyFormId", 4).putExtra("applyFormStatus", 1));
        await(over, "赛马");
        tap(over.findViewById(R.id.iv_dianzan));
        awaitToast("活动不在投票时间内");

        // The token expires only on the server, so the app still has its user stored, and the
        // server's refusal is what produces the expiry toast.
        server.expireToken(phone);
        tap(over.findViewById(R.id.iv_dianzan));
        awaitToast("登录已过期，请重新登录");
    }

    @Test
    public void aBallotTakesOneVoteFromAUserWhoChose() throws Exception {
        Intent ballot = new Intent().putExtra("id", 1);
        VoteDetailActivity first = open(VoteDetailActivity.class, ballot);
        // The choice is made while logged out, so the submit goes to the login screen.
        View choice = row(await(first, "巴特尔")).findViewById(R.id.vote_radiobtn);
        tap(choice);
        tap(first.findViewById(R.id.vote_submit));
        started(first, UserLoginActivity.class);

        logIn();
        VoteDetailActivity second = open(VoteDetailActivity.class, ballot);
        await(second, "巴特尔");
        // A screen opened after login has no choice made, so its submit is refused, while the
        // first screen still holds its choice and its submit goes through.
        tap(second.findViewById(R.id.vote_submit));
        awaitToast("请选择投票项");
        tap(first.findViewById(R.id.vote_submit));
        awaitToast("投票成功");
        tap(row(await(second, "巴特尔")).findViewById(R.id.vote_radiobtn));
        tap(second.findViewById(R.id.vote_submit));
        // The same user choosing again is refused, so a ballot takes one vote from a user.
        awaitToast("已经投过票");

        VoteDetailActivity third = open(VoteDetailActivity.class, ballot);
        await(third, "巴特尔");
        // A screen opened fresh after the vote is expected to report the ballot as ended for this
        // user.
        tap(third.findViewById(R.id.vote_submit));
        awaitToast("投票已结束");
    }

    @Test
    public void aDrawNeedsLoginOnSiteSignInAndAChance() throws Exception {
        LiveAcDetailActivity detail = detail(3, "美丽草原摄影大赛");
        tap(detail.findViewById(R.id.tv_huodongdetail_jiang));
        started(detail, UserLoginActivity.class);

        String phone = logIn();
        tap(detail.findViewById(R.id.tv_huodongdetail_jiang));
        // A logged-in user who has not signed in on site is refused before any shake screen opens.
        awaitToast("请到现场签到后再抽奖!");
        server.signInOnSite(3, phone);
        tap(detail.findViewById(R.id.tv_huodongdetail_jiang));
        // `nextWithSensor` adds an accelerometer before `setup`, so the shake screen finds one
        // when it starts.
        ShakeActivity shake = nextWithSensor(detail, ShakeActivity.class);
        awaitToast("您的抽奖次数已用完");
        // The screen reports no draws left as soon as it opens, and a shake after that is refused
        // as well.
        shakePhone(shake);
        awaitToast("暂无摇奖次数,暂不能摇奖!");
    }

    @Test
    public void aLargeFilePickedFromDownloadsIsCopiedOffTheScreenAndUploaded() throws Exception {
        logIn();
        HuodongUploadWorkActivity upload = open(HuodongUploadWorkActivity.class, new Intent().putExtra("activityId", 3));
        View pick = field(upload, "* 作品图片");
        tap(pick);
        // The document id is `raw:` followed by a file path, as the downloads provider gives for a
        // file picked from Downloads.
        Uri doc = Uri.parse("content://com.android.providers.downloads.documents/document/raw%3A%2Fstorage%2Femulated%2F0%2FDownload%2Fnadam.jpg");
        Thread[] reader = new Thread[1];
        // A 1 MiB stream whose `read` records the calling thread, so the test can later compare
        // that thread with the main looper's.
        shadowOf(upload.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream(new byte[1 << 20]) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                reader[0] = Thread.currentThread();
                return super.read(b, off, len);
            }
        });
        // Answers the picker intent the form started, as the system picker would, with the
        // document as its data.
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(doc));
        awaitToast("正在上传…");
        TextView names = (TextView) ((ViewGroup) pick.getParent()).getChildAt(((ViewGroup) pick.getParent()).indexOfChild(pick) + 1);
        // The text view after the picker lists uploaded names; the upload is done once it ends
        // with `_nadam.jpg`.
        waitFor("the upload", () -> names.getText().toString().endsWith("_nadam.jpg"));
        assertNotSame("the file is read off the screen's thread", Looper.getMainLooper().getThread(), reader[0]);
    }
}
