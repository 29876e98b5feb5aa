/*
 * Application subclass that sets up shared services when the process starts and holds process-wide
 * state. onCreate stores the context and instance, then initializes xUtils, the image loader, the
 * database config, ConfigKeep, JPush and SpUtils. It then loads the saved user, calls
 * AppService.getInstance and sets the video player options. Static fields share a media player,
 * music preferences, the DAO config and the current network type; setNetworkType pushes changes of
 * the type to registered listeners. Weibo and Umeng are set up separately in initPrivacy.
 */
package com.torvevo.nmg.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.request.target.ViewTarget;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.torvevo.nmg.R;
import com.torvevo.nmg.bean.SharedUser;
import com.torvevo.nmg.bean.User;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.musicplayer.shinyvmusic.utils.SpUtils;
import com.torvevo.nmg.ui.play.utils.MusicPreference;
import com.torvevo.nmg.utils.NetworkType;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MyApplication extends MultiDexApplication {

    public static Context context;
    public static MyApplication instance;
    public static IMediaPlayer mediaPlayer = new IjkMediaPlayer();
    public static MusicPreference musicPreference = new MusicPreference();
    /**
     * Null until onCreate runs initDaoConfig, and getDaoConfig returns it as is.
     */
    private static DbManager.DaoConfig daoConfig;
    private static NetworkType networkType;
    /**
     * Listeners are notified in the order they registered. contains rejects a listener already
     * present, using equals.
     */
    private static List<OnNetworkTypeChangeListener> onNetworkTypeChangeListeners = new ArrayList<>();

    public static interface OnNetworkTypeChangeListener {
        public void onNetworkTypeChange(NetworkType networkType);
    }

    static {
        // Glide keeps its request under an id of its own, so the views it loads keep the tags the lists give them
        ViewTarget.setTagId(R.id.glide_tag);
    }

    /**
     * Activities register through addActivity and removeActivity, so exit can finish whatever is
     * still open.
     */
    private List<Activity> activityList = new LinkedList<>();

    private User user;
    private SharedUser shareUser;

    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public static DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public static void addOnNetworkTypeChangeListener(OnNetworkTypeChangeListener onNetworkTypeChangeListener) {
        if (onNetworkTypeChangeListeners != null && !onNetworkTypeChangeListeners.contains(onNetworkTypeChangeListener))
            onNetworkTypeChangeListeners.add(onNetworkTypeChangeListener);
    }

    /**
     * The new type is stored before notifying, so a listener that calls getNetworkType or isWIFI
     * sees the new value. Every call notifies each non-null listener, even when the type has not
     * changed.
     */
    public static void setNetworkType(NetworkType networkType) {
        MyApplication.networkType = networkType;
        if (onNetworkTypeChangeListeners != null) {
            for (int i = 0; i < onNetworkTypeChangeListeners.size(); i++) {
                OnNetworkTypeChangeListener onNetworkTypeChangeListener = onNetworkTypeChangeListeners.get(i);
                if (onNetworkTypeChangeListener != null)
                    onNetworkTypeChangeListener.onNetworkTypeChange(networkType);
            }
        }
    }

    public static NetworkType getNetworkType() {
        return networkType;
    }

    /**
     * False while networkType is still null, before the first setNetworkType.
     */
    public static boolean isWIFI() {
        return networkType == NetworkType.WIFI;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        instance = this;
        // x.http(), used by AppUpdateApi, needs x.Ext.init to have run, so this step comes first.
        initXUtils();
        initImageLoader();
        initDaoConfig();
        ConfigKeep.init(this);

        initJPush();
        SpUtils.init(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        initUserInfo();
        // the play service is started and bound before any screen reads it
        AppService.getInstance();

        // 4 is ijkplayer's player option category, and value 1 turns accurate seek on.
        VideoOptionModel videoOptionModel = new
                VideoOptionModel(4, "enable-accurate-seek", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        GSYVideoManager.instance().setOptionModelList(list);
    }

    /**
     * onCreate does not call this, so Weibo and Umeng stay uninitialized until a caller runs it.
     */
    public void initPrivacy() {
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                        "follow_app_official_microblog," + "invitation_write"));
        initUmeng();
    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }


    public void initXUtils() {
        x.Ext.init(this);
        x.Ext.setDebug(true);
    }

    private void initImageLoader() {
        // 10 * 1024 * 1024 bytes gives a 10 MB memory cache. Five loader threads run at
        // NORM_PRIORITY - 2 = 3 and take tasks first in, first out.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2) // 加载图片的线程优先级
                .threadPoolSize(5)
                .denyCacheImageMultipleSizesInMemory() // 缓存同样图片不进行多尺寸存储
                .memoryCacheSize(10 * 1024 * 1024) // 缓存容量
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    private void initDaoConfig() {
        daoConfig = new DbManager.DaoConfig();
        // A schema change reaches existing installs by raising setDbVersion. Renaming nmg_db would
        // open a fresh, empty database.
        daoConfig.setDbName("nmg_db").setDbVersion(3) //数据库版本号
                .setAllowTransaction(true);//设置开启数据库的事务操作
    }

    private void initUserInfo() {
        shareUser = new SharedUser(this);
        user = shareUser.readUserInfo();
    }

    public void addActivity(Activity ac) {
        this.activityList.add(ac);
    }

    public void removeActivity(Activity ac) {
        this.activityList.remove(ac);
    }

    /**
     * System.exit(0) ends the process right after the finish requests, without waiting for the
     * activities to be destroyed.
     */
    public void exit() {
        for (Activity ac : activityList) {
            ac.finish();
        }
        System.exit(0);
    }

    private void initUmeng() {
        // Walle reads the channel from the APK signing block. Without one the channel falls back
        // to "Umeng".
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(this);
        String channel = "Umeng";
        if (channelInfo != null) {
            channel = channelInfo.getChannel();
        }
        UMConfigure.setLogEnabled(false);
        MobclickAgent.openActivityDurationTrack(false);
        UMConfigure.init(this, getResources().getString(R.string.umeng_appkey),
                channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
