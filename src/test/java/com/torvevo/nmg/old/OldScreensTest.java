/*
 * Robolectric tests that open each old screen directly with an explicit intent through open, then
 * drive it against the test server with the wait, tap and navigation helpers inherited from
 * EventsBase. Several tests share app-wide state: the music service and MyApplication.mediaPlayer,
 * the stored download setting, the connectivity and location shadows, and the download database.
 * When a test depends on another screen existing first, it opens that screen before its own. For
 * example, the download test opens Main2Activity first so that the download service is running.
 * The nested geocoder shadow applies only to the test whose @Config names it.
 */
package com.torvevo.nmg.old;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.torvevo.nmg.R;
import com.torvevo.nmg.base.MyApplication;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.db.DownloadDao;
import com.torvevo.nmg.events.EventsBase;
import com.torvevo.nmg.ui.albums.DetailAblumActivity;
import com.torvevo.nmg.ui.basic.HomeMainActivity;
import com.torvevo.nmg.ui.conveninece.ConvenineceActivity;
import com.torvevo.nmg.ui.conveninece.EatPlayActivity;
import com.torvevo.nmg.ui.down.MyDownActivity;
import com.torvevo.nmg.ui.download.DownloadInfo;
import com.torvevo.nmg.ui.folktale.FolkTaleActivity;
import com.torvevo.nmg.ui.library.LibraryHomeListActivity;
import com.torvevo.nmg.ui.library.LibraryListActivity;
import com.torvevo.nmg.ui.library.LibraryListSelectionActivity;
import com.torvevo.nmg.ui.main.Main2Activity;
import com.torvevo.nmg.ui.news.MoreOtherListActivity;
import com.torvevo.nmg.ui.play.MusicPlayActivity;
import com.torvevo.nmg.ui.play.bean.Music;
import com.torvevo.nmg.ui.play.notify.MusicNotiofation;
import com.torvevo.nmg.ui.play.service.MusicPlayerService;
import com.torvevo.nmg.ui.singer.DetailSingerActivity;
import com.torvevo.nmg.ui.singer.SingerActivity;
import com.torvevo.nmg.ui.video.VideoPlayerActivity;
import com.torvevo.nmg.ui.video.player.VideoPlayer;
import com.torvevo.nmg.ui.weather.WeatherActivity;
import com.torvevo.nmg.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O: the old player, channel, library, story, singer, album, download, convenience, weather and video screens, opened by their intents. */
public class OldScreensTest extends EventsBase {

    /**
     * Builds an explicit intent for type and copies in only the extras of the given intent,
     * dropping its action and data. It then runs the activity through setup, so the screen is
     * created, started and resumed before the test touches it. Passing null opens the screen with
     * no extras.
     */
    private static <T extends Activity> T open(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void oldPlayerLoadsTheSongAndPlaysIt() throws Exception {
        // The music service is created and given one start command (flags 0, start id 1) before
        // the player screen opens. The story test below leaves this step out.
        Robolectric.buildService(MusicPlayerService.class).create().startCommand(0, 1);
        // Song 101 with the flag extra set: the screen must show the song's title, then the shared
        // MediaPlayer in MyApplication must report playing.
        MusicPlayActivity player = open(MusicPlayActivity.class, new Intent().putExtra("id", 101).putExtra("flag", true));
        await(player, "草原之夜");
        waitFor("the song to play", () -> MyApplication.mediaPlayer.isPlaying());
        // The hit count must parse as a plain integer, since parseInt throws otherwise, and must
        // be above 3200. For example, a shown 3201 passes and 3200 fails.
        assertTrue(Integer.parseInt(((TextView) player.findViewById(R.id.hit_number)).getText().toString()) > 3200);
    }

    @Test
    public void theOldPlayerPlaysAgainAfterAStop() throws Exception {
        Robolectric.buildService(MusicPlayerService.class).create().startCommand(0, 1);
        MusicPlayActivity player = open(MusicPlayActivity.class, new Intent().putExtra("id", 101).putExtra("flag", true));
        waitFor("the song to play", () -> MyApplication.mediaPlayer.isPlaying());
        // The stop comes as an app-wide broadcast with this action string, not through the screen
        // itself.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.torvevo.nmg.action.STOP"));
        waitFor("the song to stop", () -> !MyApplication.mediaPlayer.isPlaying());
        View play = player.findViewById(R.id.iv_play_void_playing);
        // After the stop the play button has to be visible again, and tapping it must restart the
        // same shared player.
        assertShown(play);
        tap(play);
        waitFor("the song to play again", () -> MyApplication.mediaPlayer.isPlaying());
    }

    @Test
    public void theOldPlayerShowsAStoryWithItsIntroduction() throws Exception {
        // Id 401 is a story, and the screen is checked for its introduction line.
        MusicPlayActivity player = open(MusicPlayActivity.class, new Intent().putExtra("id", 401).putExtra("flag", true));
        await(player, "故事内容：讲述一代天骄的传奇故事。");
    }

    /** The notification as the old player's service posts it (its close handler ends the app, so no service here). */
    @Test
    public void theOldPlayersNotificationCloseButtonClosesOnMobileDataToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The active network is reported as a connected mobile connection. Together with the
        // setting below, this is the case the test name covers.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ConfigKeep.setAllowDownload(false); // the user turned mobile data use off in the settings
        Music song = new Music();
        song.setMusicName("草原之夜");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts the notification for the song straight through the notifier class, with no player
        // service running.
        MusicNotiofation.getNotifMusic(app, song, manager);
        // The posted RemoteViews are inflated into a real view tree, so a click on the close
        // button runs its pending action as a tap would.
        View shown = shadowOf(manager).getNotification(MusicNotiofation.NOTIFICATION_ID).contentView.apply(app, null);
        shown.findViewById(R.id.iv_close).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the latest broadcast is checked, so any earlier broadcasts do not matter. An empty
        // list would make get(-1) throw.
        assertEquals("com.torvevo.nmg.notif_cancelled", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void oldChannelLibraryAndStoryPagesShowTheServersCategoriesAndItems() throws Exception {
        // Type 3 opens the channel page on a category list that must include the named category.
        await(open(SingerActivity.class, new Intent().putExtra("type", 3)), "民族音乐");
        FolkTaleActivity tales = open(FolkTaleActivity.class, null);
        // Tapping a story category must start MoreOtherListActivity, which then has to show that
        // category's items.
        tap(await(tales, "童话故事"));
        await(next(tales, MoreOtherListActivity.class), "草原童话");
    }

    @Test
    public void oldChannelRowsSongListsAndHomeMoreOpenTheirPages() throws Exception {
        SingerActivity singers = open(SingerActivity.class, new Intent().putExtra("type", 1));
        tap(await(singers, "腾格尔"));
        // The tapped singer row must start the detail screen with extra id 202. getIntExtra falls
        // back to 0 when the extra is missing, which fails the check.
        assertEquals(202, started(singers, DetailSingerActivity.class).getIntExtra("id", 0));

        // Library type 5 leads through three screens: the list of song lists, one list, then its
        // songs.
        LibraryHomeListActivity library = open(LibraryHomeListActivity.class, new Intent().putExtra("type", 5));
        tap(await(library, "经典歌单"));
        LibraryListSelectionActivity lists = next(library, LibraryListSelectionActivity.class);
        tap(await(lists, "经典草原歌曲"));
        LibraryListActivity songs = next(lists, LibraryListActivity.class);
        View song = await(songs, "鸿雁");
        await(row(song), "乌兰图雅"); // each song names its author
        tap(song);
        // Tapping a song row must start the player with that song's id, 106 for this one.
        assertEquals(106, started(songs, MusicPlayActivity.class).getIntExtra("id", 0));

        HomeMainActivity home = open(HomeMainActivity.class, new Intent());
        // row climbs from the section title to its whole row, so the section's change button is
        // tapped rather than the title. It must open the channel page listing that section's
        // items.
        tap(row(await(home, "热门单曲")).findViewById(R.id.tv_change));
        await(next(home, SingerActivity.class), "那达慕大会七月开幕");
    }

    @Test
    public void oldSingerAndAlbumPagesShowTheirItems() throws Exception {
        DetailSingerActivity singer = open(DetailSingerActivity.class, new Intent().putExtra("id", 201));
        await(singer, "德德玛");
        // The introduction tab has to reveal the singer's full biography on the same screen.
        tap(await(singer, "简介"));
        await(singer, "德德玛，蒙古族著名女中音歌唱家，代表作《美丽的草原我的家》。");
        // Album 251 must show both its name and one of its songs.
        DetailAblumActivity album = open(DetailAblumActivity.class, new Intent().putExtra("id", 251));
        await(album, "经典草原歌曲");
        await(album, "草原之夜");
    }

    @Test
    public void anAlbumKeepsItsSongsWhenOneIsPlayedAfterTheLastPage() throws Exception {
        DetailAblumActivity album = open(DetailAblumActivity.class, new Intent().putExtra("id", 251));
        // The footer first offers to load more. Tapping it reaches the last page, where the footer
        // reads that there is no more.
        View more = await(album, "上拉加载更多");
        assertShown(more);
        tap(more);
        await(album, "没有更多了");
        View song = await(album, "草原之夜");
        assertShown(song);
        // Playing a song from the fully loaded list must not empty the list: the footer returns to
        // its first text and the song is still listed.
        tap(song);
        await(album, "上拉加载更多"); // the list is loaded again
        await(album, "草原之夜");
    }

    @Test
    public void anAlbumsCollectButtonWaitsForTheAlbumToLoad() throws Exception {
        logIn();
        // The first content-list request for item 251 fails once, so the album opens with no first
        // page. The first tap on collect therefore comes before any album data exists.
        server.failOnce("get_content_list", "item_id", "251");
        DetailAblumActivity album = open(DetailAblumActivity.class, new Intent().putExtra("id", 251));
        View collect = album.findViewById(R.id.iv_detail_ablum_collect);
        assertShown(collect);
        tap(collect); // the album's first page has not loaded
        // Pulling the refresh layout repeats the request. Only the second tap on collect, after
        // the song shows, must end in the collected toast.
        pull(album.findViewById(R.id.swipe_refresh_layout));
        await(album, "草原之夜");
        tap(collect);
        awaitToast("收藏成功");
    }

    @Test
    public void oldVideoPlayerPlaysTheGivenAddress() throws Exception {
        // The video address is a media file on the test server, passed as the intent's data, with
        // the title as an extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .setData(Uri.parse(server.baseUrl() + "/media/301.mp4")).putExtra(VideoPlayerActivity.EXTRA_TITLE, "草原之夜 MV");
        VideoPlayerActivity screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoPlayer player = (VideoPlayer) screen.findViewById(R.id.video_player);
        // The title extra must reach the player's own title view.
        assertEquals("草原之夜 MV", ((TextView) player.findViewById(R.id.player_title)).getText().toString());
        waitFor("the video to play", player::isPlaying);
    }

    @Test
    public void weatherShowsTheCitysForecast() throws Exception {
        // With a city code the screen must show the city and an air quality line. Opened without
        // extras, it must show the no-weather placeholder instead.
        WeatherActivity weather = open(WeatherActivity.class, new Intent().putExtra("cityCode", "101080101"));
        await(weather, "呼和浩特");
        assertTrue(((TextView) weather.findViewById(R.id.tv_weather_air)).getText().toString().startsWith("空气质量"));
        await(open(WeatherActivity.class, null), "暂无天气信息");
    }

    /** The phone's geocoder, naming the city of the phone's location. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        /**
         * Makes Geocoder.isPresent report true while this shadow is in force.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and the result limit and always returns one address with its
         * locality set, so any location resolves to that same city.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("呼和浩特市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = PhoneGeocoder.class)
    public void theConveniencePageShowsTheWeatherOfThePhonesCityAndOpensItsServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The location permission plus a last known network fix give the page a location without a
        // real provider. The shadow geocoder above turns that fix into the city.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.84);
        fix.setLongitude(111.75);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        ConvenineceActivity page = open(ConvenineceActivity.class, null);
        await(page, "呼和浩特");
        // The temperature line counts as filled once it ends with the degree sign. By then the
        // weather image must have a background.
        waitFor("the weather", () -> ((TextView) page.findViewById(R.id.tv_converninece_w)).getText().toString().endsWith("℃"));
        assertTrue(page.findViewById(R.id.iv_weather_image).getBackground() != null);
        tap(await(page, "天气"));
        // The weather tile must pass the resolved city code on to the weather screen.
        assertEquals("101080101", started(page, WeatherActivity.class).getStringExtra("cityCode"));
        tap(await(page, "吃喝玩乐"));
        await(next(page, EatPlayActivity.class), "美食");
        tap(await(page, "公交查询"));
        // The bus tile must open the web screen with the test server's bus page as its intent
        // data.
        assertEquals(server.baseUrl() + "/web/bus.html", started(page, WebActivity.class).getDataString());
    }

    @Test
    public void aSongDownloadedFromTheOldSongListShowsInTheOldDownloads() throws Exception {
        // Write permission is granted up front so the download can save its file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(Main2Activity.class, null); // the app's start starts the download service
        logIn();
        LibraryListActivity songs = open(LibraryListActivity.class, new Intent().putExtra("id", 251).putExtra("title", "经典草原歌曲"));
        tap(row(await(songs, "草原之夜")).findViewById(R.id.sing_play_down));
        // Waits until the download table holds exactly one record in the downloaded state.
        waitFor("the song downloaded", () -> DownloadDao.getInstance(songs).getInfosOfState(DownloadInfo.TAG_DOWNLOADED).size() == 1);
        MyDownActivity downloads = open(MyDownActivity.class, null);
        // The downloads screen first shows its empty text. The song appears only after switching
        // to the downloaded tab.
        await(downloads, "暂时无下载内容");
        tap(await(downloads, "已经下载"));
        View row = await(downloads, "草原之夜");
        while (row.findViewById(R.id.load_item_txt_time) == null) row = (View) row.getParent();
        TextView date = row.findViewById(R.id.load_item_txt_time);
        // The time shown must be today's date as year-month-day, each part zero-padded and joined
        // by hyphens.
        assertEquals("the day it was downloaded", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), date.getText().toString());
    }
}
