/*
 * Main screen that holds five fragments in a non-swipeable pager and switches pages from a bottom
 * navigation bar. The centre item is selected at start. On creation it starts and binds the
 * download service and publishes the bound instance in a static field. It also requests runtime
 * permissions and checks for an app update. A floating animation reflects whether the shared play
 * service is playing, and tapping it opens the player for the first queued track. Search and "my"
 * buttons open their own screens.
 */
package com.torvevo.nmg.ui.main;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvevo.nmg.R;
import com.torvevo.nmg.apiupdate.AppUpdateManager;
import com.torvevo.nmg.base.AppService;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.ui.classify.ClassifyFragment;
import com.torvevo.nmg.ui.course.activity.CourseFragment;
import com.torvevo.nmg.ui.digitalalbum.fragment.DigitalAlbumMainFragment;
import com.torvevo.nmg.ui.download.DownloadService;
import com.torvevo.nmg.ui.handle.OpenHandler;
import com.torvevo.nmg.ui.home.HomeFragment;
import com.torvevo.nmg.ui.main.adapter.MainVpAdapter;
import com.torvevo.nmg.ui.musicplayer.customview.AudioDanceView;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.Music;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.bean.MusicPlayList;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.service.PlayService;
import com.torvevo.nmg.ui.news.NewsMainFragment;
import com.torvevo.nmg.utils.permission.PermissionCallBack;
import com.torvevo.nmg.utils.permission.PermissionManager;
import com.torvevo.nmg.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener
        , View.OnClickListener {
    private BottomNavigationView bnvHome;
    private NoScrollViewPager vpMain;
    private AudioDanceView adv;
    private LinearLayout llSearch;
    private LinearLayout llMy;
    private ImageView ivBottom;
    private ArrayList<Fragment> fragmentContainer = new ArrayList<Fragment>();
    private MainVpAdapter mainVpAdapter;
    private PlayService playService;
    /**
     * Static so that other code can reach the download service. It is null until the binding
     * connects, and null again after a disconnect.
     */
    public static DownloadService mDownloadService;

    /**
     * 开启下载service
     */
    public void startDownloadService() {
        Intent intent = new Intent(this, DownloadService.class);
        startService(intent);
        bindService(intent, mConnectionDownloadService, BIND_AUTO_CREATE);

    }

    /**
     * 下载service连接
     */
    private ServiceConnection mConnectionDownloadService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.LocalBinder localBinder = (DownloadService.LocalBinder) service;
            mDownloadService = localBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mDownloadService = null;
        }
    };

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_main2);
    }

    @Override
    protected void initView() {
        //开启下载
        startDownloadService();
        // Asks for storage, location and camera permissions as soon as the screen is built. The
        // callbacks receive each permission's result.
        PermissionManager.getInstance().requestEachCombined(this, new PermissionCallBack() {
            @Override
            public void onGranted(String permission) {
            }

            @Override
            public void onDenied(String permission) {
            }

            @Override
            public void onDeniedWithNeverAsk(String permission) {
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
        // The play service is read only once here. If it is null at this point, onResume never
        // syncs the animation and tapping it does nothing.
        playService = AppService.getInstance().getmPlayService();
        bnvHome = (BottomNavigationView) findViewById(R.id.bnv_home);
        vpMain = (NoScrollViewPager) findViewById(R.id.vp_main);
        adv = (AudioDanceView) findViewById(R.id.adv);
        adv.setOnClickListener(this);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        llSearch.setOnClickListener(this);
        llMy = (LinearLayout) findViewById(R.id.ll_my);
        llMy.setOnClickListener(this);
        ivBottom = (ImageView) findViewById(R.id.iv_bottom);

        // The order matters: the indices 0 to 4 must match the page numbers used in
        // onNavigationItemSelected, with HomeFragment at index 2 as the centre page.
        fragmentContainer.add(NewsMainFragment.newInstance());
        fragmentContainer.add(DigitalAlbumMainFragment.newInstance());
        fragmentContainer.add(HomeFragment.newInstance());
        fragmentContainer.add(CourseFragment.newInstance());
        fragmentContainer.add(ClassifyFragment.newInstance());

        mainVpAdapter = new MainVpAdapter(getSupportFragmentManager(), fragmentContainer);
        vpMain.setNoScroll(true);//禁止滑动
        vpMain.setAdapter(mainVpAdapter);

        // The first state matches "not checked" and the second "checked", so colors[0] is the
        // normal color and colors[1] the selected one.
        int[][] state = new int[2][];
        state[0] = new int[]{-android.R.attr.state_checked};
        state[1] = new int[]{android.R.attr.state_checked};
        //默认,选中
        int[] colors = new int[]{getResources().getColor(R.color.color_bottom_navigation_normals),
                getResources().getColor(R.color.color_bottom_navigation_select)};
        ColorStateList stateList = new ColorStateList(state, colors);
        //设置字体颜色
        bnvHome.setItemTextColor(stateList);
        // The size is in pixels, so the icons do not scale with screen density.
        bnvHome.setItemIconSize(130);
        //设置ICON图标还原本身的颜色：
        bnvHome.setItemIconTintList(null);
        // The checked menu item, the pager page and the selected centre image start together on
        // index 2, keeping the three in step before the listener is attached.
        bnvHome.getMenu().getItem(2).setChecked(true);
        vpMain.setCurrentItem(2);
        ivBottom.setSelected(true);
        bnvHome.setOnNavigationItemSelectedListener(this);
        AppUpdateManager.getInstance().updateApp(this, false);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void obtainData() {
        MainActivity.getLogoImg();
    }

    /**
     * Each return to the screen syncs the floating animation with the player, because playback may
     * have started or stopped elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (playService != null) {
            if (playService.isPlaying()) {
                adv.start();
            } else {
                adv.stop();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_music:
                changeCenterState(false);
                vpMain.setCurrentItem(0);
                return true;
            case R.id.navigation_video:
                changeCenterState(false);
                vpMain.setCurrentItem(1);
                return true;
            case R.id.navigation_center:
                changeCenterState(true);
                vpMain.setCurrentItem(2);
                return true;
            case R.id.navigation_sound:
                changeCenterState(false);
                vpMain.setCurrentItem(3);
                return true;
            case R.id.navigation_live:
                changeCenterState(false);
                vpMain.setCurrentItem(4);
                return true;
        }
        return false;
    }

    /**
     * The centre image's selected state follows the centre tab: it is selected only while page 2
     * is shown.
     */
    private void changeCenterState(boolean isCenter) {
        if (ivBottom != null) {
            ivBottom.setSelected(isCenter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adv:
                //悬浮动图，跳转到音频播放器
                if (playService != null) {
                    MusicPlayList musicPlayList = playService.getMusicPlayList();
                    if (musicPlayList != null) {
                        try {
                            List<Music> queue = musicPlayList.getQueue();
                            // Only the first track in the queue decides which player screen opens,
                            // through its type. Any exception from reading the queue is printed
                            // and the tap is ignored.
                            if (queue != null && queue.size() > 0) {
                                Music music = queue.get(0);
                                OpenHandler.jumpSongPlayActivity(this, music.getType());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
            case R.id.ll_search:
                OpenHandler.openSearchMain(context);
                break;
            case R.id.ll_my:
                OpenHandler.openMy(context);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only. The service started in startDownloadService keeps running without this
        // activity.
        unbindService(mConnectionDownloadService);
    }
}
