package com.torvevo.nmg.old;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.events.EventsBase;
import com.torvevo.nmg.ui.albums.DetailAblumActivity;
import com.torvevo.nmg.ui.basic.HomeMainActivity;
import com.torvevo.nmg.ui.conveninece.ConvenineceActivity;
import com.torvevo.nmg.ui.down.MyDownActivity;
import com.torvevo.nmg.ui.folktale.FolkTaleActivity;
import com.torvevo.nmg.ui.library.LibraryHomeListActivity;
import com.torvevo.nmg.ui.library.LibraryListActivity;
import com.torvevo.nmg.ui.library.LibraryListSelectionActivity;
import com.torvevo.nmg.ui.news.MoreOtherListActivity;
import com.torvevo.nmg.ui.play.MusicPlayActivity;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.ui.singer.DetailSingerActivity;
import com.torvevo.nmg.ui.singer.SingerActivity;
import com.torvevo.nmg.ui.video.VideoPlayerActivity;
import com.torvevo.nmg.ui.video.player.VideoPlayer;
import com.torvevo.nmg.ui.weather.WeatherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** O: the old player, channel, library, story, singer, album, download, convenience, weather and video screens, opened by their intents. */
public class Old1ScreensTest extends EventsBase {

    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void oldPlayerLoadsTheSongAndPlaysIt() throws Exception {
        Robolectric.buildService(MusicPlayerService.class).create().startCommand(0, 1);
        MusicPlayActivity player = open(MusicPlayActivity.class, new Intent().putExtra("id", 101).putExtra("flag", true));
        await(player, "草原之夜");
        waitFor("the song to play", () -> MyApplication.mediaPlayer.isPlaying());
        assertTrue(Integer.parseInt(((TextView) player.findViewById(R.id.hit_number)).getText().toString()) > 3200);
    }

    @Test
    public void oldChannelLibraryAndStoryPagesShowTheServersCategoriesAndItems() throws Exception {
        await(open(SingerActivity.class, new Intent().putExtra("type", 3)), "民族音乐");
        FolkTaleActivity tales = open(FolkTaleActivity.class, null);
        tap(await(tales, "童话故事"));
        await(next(tales, MoreOtherListActivity.class), "草原童话");
    }

    @Test
    public void oldChannelRowsSongListsAndHomeMoreOpenTheirPages() throws Exception {
        SingerActivity singers = open(SingerActivity.class, new Intent().putExtra("type", 1));
        tap(await(singers, "腾格尔"));
        assertEquals(202, started(singers, DetailSingerActivity.class).getIntExtra("id", 0));

        LibraryHomeListActivity library = open(LibraryHomeListActivity.class, new Intent().putExtra("type", 5));
        tap(await(library, "经典歌单"));
        LibraryListSelectionActivity lists = next(library, LibraryListSelectionActivity.class);
        tap(await(lists, "经典草原歌曲"));
        LibraryListActivity songs = next(lists, LibraryListActivity.class);
        View song = await(songs, "鸿雁");
        await(row(song), "乌兰图雅"); // each song names its author
        tap(song);
        assertEquals(106, started(songs, MusicPlayActivity.class).getIntExtra("id", 0));

        HomeMainActivity home = open(HomeMainActivity.class, new Intent());
        tap(row(await(home, "热门单曲")).findViewById(R.id.tv_change));
        await(next(home, SingerActivity.class), "那达慕大会七月开幕");
    }

    @Test
    public void oldSingerAndAlbumPagesShowTheirItems() throws Exception {
        DetailSingerActivity singer = open(DetailSingerActivity.class, new Intent().putExtra("id", 201));
        await(singer, "德德玛");
        tap(await(singer, "简介"));
        await(singer, "德德玛，蒙古族著名女中音歌唱家，代表作《美丽的草原我的家》。");
        DetailAblumActivity album = open(DetailAblumActivity.class, new Intent().putExtra("id", 251));
        await(album, "经典草原歌曲");
        await(album, "草原之夜");
    }

    @Test
    public void oldVideoPlayerPlaysTheGivenAddress() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .setData(Uri.parse(server.baseUrl() + "/media/301.mp4")).putExtra(VideoPlayerActivity.EXTRA_TITLE, "草原之夜 MV");
        VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoPlayer player = (VideoPlayer) screen.findViewById(R.id.video_player);
        assertEquals("草原之夜 MV", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
        waitFor("the video to play", player::isPlaying);
    }

    @Test
    public void weatherShowsTheCitysForecast() throws Exception {
        WeatherActivity weather = open(WeatherActivity.class, new Intent().putExtra("cityCode", "101080101"));
        await(weather, "呼和浩特");
        assertTrue(((TextView) weather.findViewById(R.id.tv_weather_air)).getText().toString().startsWith("空气质量"));
        await(open(WeatherActivity.class, null), "暂无天气信息");
    }

    @Test
    public void screensWithoutServerDataShowTheirEmptyState() throws Exception {
        await(open(MyDownActivity.class, null), "暂时无下载内容");
        await(open(ConvenineceActivity.class, null), "便民服务");
    }
}
