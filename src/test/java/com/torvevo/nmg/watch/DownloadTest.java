/*
 * Tests downloading a video episode and songs, with the app started through startTheApp and
 * helpers inherited from WatchBase. Downloads run through the download service that opening
 * Main2Activity starts, and are read back from DownloadDao and the file system. The song test
 * builds up state across one allowed download, a repeat request, an unsupported song, and a
 * refusal once the mobile-data setting is toggled. download drives each per-song request and
 * returns the toast that answers it.
 */
package com.torvevo.nmg.watch;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.torvevo.nmg.R;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.ui.download.DownloadInfo;
import com.torvevo.nmg.ui.main.Main2Activity;
import com.torvevo.nmg.ui.ranking.RanKingDeatilActivity;
import com.torvevo.nmg.ui.user.MyDownloadActivity;
import com.torvevo.nmg.ui.user.UserSettingActivity;
import com.torvevo.nmg.ui.video.LocalVideoPlayerActivity;
import com.torvevo.nmg.ui.video.VideoDetailActivity;
import com.torvevo.nmg.ui.videoplayer.TorvevoVideoPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer.CURRENT_STATE_PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D6: download a video in a chosen quality, see it in my downloads, play it from the file, delete it. */
public class DownloadTest extends WatchBase {
    /**
     * The Robolectric application, used for system services, permissions and the download
     * database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device is on this network and the user allowed storage; the app is started (it starts the download service). */
    private void startTheApp(int network) {
        // network is a ConnectivityManager type such as TYPE_WIFI or TYPE_MOBILE. The shadow
        // reports it as the connected active network.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                network, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Main2Activity is opened only after the network and permissions are set.
        open(Main2Activity.class);
    }

    @Test
    public void downloadAnEpisodeInHdPlayItFromTheFileAndDeleteIt() throws Exception {
        startTheApp(ConnectivityManager.TYPE_WIFI);
        logIn();
        Intent intent = new Intent(app, VideoDetailActivity.class);
        intent.putExtra("video_content_id", 304);
        VideoDetailActivity detail = open(VideoDetailActivity.class, intent);
        // near picks the download button that belongs to the episode-count text.
        near(detail, "更新至2集", R.id.ll_video_download).performClick();
        waitFor("the download panel", () -> detail.findViewById(R.id.look_down) != null);
        // Back must close the download panel, not the screen.
        detail.onBackPressed();
        waitFor("the panel closed by back", () -> detail.findViewById(R.id.look_down) == null);
        assertFalse(detail.isFinishing());
        near(detail, "更新至2集", R.id.ll_video_download).performClick();
        waitFor("the download panel", () -> detail.findViewById(R.id.look_down) != null);
        // rel_top and then the HD entry in naviLayout pick the quality. later(50) lets that choice
        // apply before the first episode is picked.
        click(detail.findViewById(R.id.rel_top));
        tap(detail.findViewById(R.id.naviLayout), "高清");
        later(50);
        ((ViewGroup) detail.findViewById(R.id.video_recycleView)).getChildAt(0).performClick();
        // The confirm button counts the chosen episodes, so one chosen episode reads (1).
        await(detail, "确定下载（1)");
        click(detail.findViewById(R.id.look_down));
        waitFor("the download started", () -> "已添加到下载任务".equals(ShadowToast.getTextOfLatestToast()));
        // A second click on the same button, after the download has started, opens my downloads.
        click(detail.findViewById(R.id.look_down));

        MyDownloadActivity downloads = next(detail, MyDownloadActivity.class);
        // The row's menu icon turns visible once the download has finished.
        waitFor("the download finished", () -> near(downloads, "四季草原", R.id.iv_menu).getVisibility() == View.VISIBLE);
        List<DownloadInfo> infos = DownloadDao.getInstance(app).getInfos(3);
        // getInfos(3) must hold exactly one record, the one this download made.
        assertEquals(1, infos.size());
        File file = new File(infos.get(0).getFileUrl());
        // Both the record's server address and its local path are checked, and the file on disk
        // must be exactly 140 bytes long.
        assertTrue(infos.get(0).getDownUrl(), infos.get(0).getDownUrl().endsWith("/media/304_1_q2.mp4"));
        assertTrue(file.getPath(), file.getPath().contains("/NeiMengGu/downloadtow/") && file.getName().endsWith(".mp4"));
        assertEquals(140, file.length());
        assertTrue("the new folder is kept from media scanners", new File(file.getParentFile(), ".nomedia").exists());

        tap(downloads, "四季草原");
        LocalVideoPlayerActivity local = next(downloads, LocalVideoPlayerActivity.class);
        TorvevoVideoPlayer player = local.findViewById(R.id.video_player);
        waitFor("the file playing", () -> player.getCurrentState() == CURRENT_STATE_PLAYING);

        // Deleting through the row menu and the confirm dialog must empty the list and remove the
        // file from disk.
        click(near(downloads, "四季草原", R.id.iv_menu));
        tap(dialog(), "删除");
        click(dialog().findViewById(R.id.ok));
        await(downloads, "暂无视频下载内容");
        assertFalse(file.exists());
    }

    @Test
    public void theDownloadPanelKeepsItsEpisodesWhenTheScreenTurns() throws Exception {
        startTheApp(ConnectivityManager.TYPE_WIFI);
        logIn();
        Intent intent = new Intent(app, VideoDetailActivity.class);
        intent.putExtra("video_content_id", 304);
        VideoDetailActivity detail = open(VideoDetailActivity.class, intent);
        near(detail, "更新至2集", R.id.ll_video_download).performClick();
        waitFor("the download panel", () -> detail.findViewById(R.id.look_down) != null);
        // turn returns the recreated screen, and its panel must list both episodes again.
        VideoDetailActivity turned = turn(detail);
        waitFor("the panel's two episodes", () -> ((ViewGroup) turned.findViewById(R.id.video_recycleView)).getChildCount() == 2);
    }

    /** Asks to download the song from the ranking list in the quality, and returns the toast. */
    private String download(RanKingDeatilActivity list, String song, String quality) throws Exception {
        // Clearing toasts first means a null latest toast signals no answer yet.
        ShadowToast.reset();
        click(near(list, song, R.id.iv_menu));
        tap(dialog(), "下载");
        // Either a toast answers at once, for example already downloaded or unsupported, or the
        // quality dialog shows the wanted quality. Since && binds before ||, the two dialog checks
        // form one alternative.
        waitFor("the qualities", () -> ShadowToast.getTextOfLatestToast() != null
                || ShadowDialog.getLatestDialog().isShowing() && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), quality) != null);
        // The quality is picked and the download confirmed in the dialog only when no toast has
        // come yet.
        if (ShadowToast.getTextOfLatestToast() == null) {
            tap(dialog(), quality);
            tap(dialog(), "下载");
        }
        waitFor("an answer", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aSongDownloadsOnMobileDataInTheChosenQualityOnceUnlessTheSettingIsOff() throws Exception {
        startTheApp(ConnectivityManager.TYPE_MOBILE);
        logIn();
        Intent intent = new Intent(app, RanKingDeatilActivity.class);
        intent.putExtra("itemtype", true);
        intent.putExtra("itemid", 801);
        RanKingDeatilActivity list = open(RanKingDeatilActivity.class, intent);
        assertEquals("已添加到下载任务", download(list, "天堂", "高品"));
        // The first record in getInfos(2) must reach the finished state and point at the chosen
        // quality's file.
        waitFor("the song downloaded", () -> DownloadDao.getInstance(app).getInfos(2).get(0).getState() == DownloadInfo.STATE_FINISH);
        assertTrue(DownloadDao.getInstance(app).getInfos(2).get(0).getDownUrl().endsWith("/media/103_q2.mp3"));
        // Asking again for the same song must answer that it is already downloaded. Another song
        // must answer that it cannot be downloaded.
        assertEquals("已下载", download(list, "天堂", "高品"));
        assertEquals("该歌曲不支持下载！", download(list, "鸿雁", "高品"));

        UserSettingActivity settings = open(UserSettingActivity.class);
        // The click flips the download setting. A new song must then be refused with the toast
        // that points to the setting, and no record may be added.
        settings.findViewById(R.id.user_setting_down_state).performClick();
        assertEquals("请打开设置-关闭仅WIFI网络下载歌曲", download(list, "套马杆", "高品"));
        assertEquals(1, DownloadDao.getInstance(app).getInfos(2).size());

        Intent mine = new Intent(app, MyDownloadActivity.class);
        MyDownloadActivity downloads = open(MyDownloadActivity.class, mine);
        // My downloads must list the one finished song inside its pager.
        waitFor("the downloaded song", () -> withText(downloads.findViewById(R.id.view_pager), "天堂") != null);
    }
}
