/*
 * Shows the settings screen. It has toggles for push and for Wi-Fi music and video downloads, the
 * image cache size with a clear action, the app version name, an update check and a link to
 * AboutActivity. init loads the toggle states from ConfigKeep, and onCheckedChanged writes them
 * back. Clearing the cache runs on a worker thread, which then messages handler so that the
 * dialog, the toast and the new size are handled on the main thread.
 */
package com.torvevo.nmg.ui.user;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.torvevo.nmg.R;
import com.torvevo.nmg.common.ConfigKeep;
import com.torvevo.nmg.ui.base.BaseActivity;
import com.torvevo.nmg.utils.ImageLoaderInterface;
import com.torvevo.nmg.utils.ToastUtils;
import com.torvevo.nmg.utils.Utils;
import com.torvevo.update.TorvevoUpdateAgent;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.iv_base_back)
    private ImageView backBtn;
    @ViewInject(R.id.user_setting_push_state)
    private ToggleButton pushInfoStateBtn;
    @ViewInject(R.id.user_setting_video_down)
    private ToggleButton video_downBtn;
    @ViewInject(R.id.user_setting_music_down)
    private ToggleButton music_downBtn;
    @ViewInject(R.id.detail_center_title)
    private TextView titleView;
    @ViewInject(R.id.user_setting_clear_cache)
    private RelativeLayout clearCacheBtn;
    @ViewInject(R.id.user_setting_about_we)
    private RelativeLayout aboutWeBtn;
    @ViewInject(R.id.user_setting_app_update)
    private RelativeLayout updateBtn;
    @ViewInject(R.id.cache_size)
    private TextView cache_size;
    @ViewInject(R.id.tv_build)
    private TextView tv_build;

    /**
     * Text of the last computed cache size. It guards the clear action and is quoted in the toast
     * after clearing.
     */
    private String size;

    @Override
    protected void setContentLayout() {
    }

    @Override
    protected void obtainData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        context = this;
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setImageResource(R.mipmap.base_back_icon);
        backBtn.setBackgroundResource(R.drawable.base_btn_pressed_selector);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("设置");


        // Each toggle receives its stored state before its listener is attached. Setting the state
        // here therefore does not fire onCheckedChanged or write the value back.
        boolean isAllowPush = ConfigKeep.isAllowPush(true);
        pushInfoStateBtn.setChecked(isAllowPush);
        pushInfoStateBtn.setOnCheckedChangeListener(this);

        boolean isWifiDownloadMusic = ConfigKeep.isAllowWifiMusicDown(true);
        music_downBtn.setChecked(isWifiDownloadMusic);
        music_downBtn.setOnCheckedChangeListener(this);

        boolean isWifiDownloadVideo = ConfigKeep.isAllowWifiVideoDown(true);
        video_downBtn.setChecked(isWifiDownloadVideo);
        video_downBtn.setOnCheckedChangeListener(this);

        loadCurrentCacheSize();

        try {
            // The version name comes from this package's own PackageInfo. A lookup failure is
            // printed and leaves tv_build unchanged.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if(null!=info){
                tv_build.setText(info.versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件处理
     */
    @Event(type = View.OnClickListener.class, value = {R.id.iv_base_back, R.id.user_setting_app_update, R.id.user_setting_clear_cache,
            R.id.user_setting_about_we})
    private void OnClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == updateBtn) {
            TorvevoUpdateAgent.forceUpdate(SettingActivity.this);
            showToast("正在检查更新...");
        } else if (v == clearCacheBtn) {
            // Clearing is skipped when no size has been computed or the label reads "0kb". "0kb"
            // is also the text loadCurrentCacheSize shows when the loader is not initialised.
            if(!TextUtils.isEmpty(size)&&!"0kb".equals(size)) {
                showProgressDialog("正在清理缓存...");
                // The disk and memory caches are cleared off the main thread. The one-second sleep
                // keeps the progress dialog up for at least that long before handler is signalled.
                new Thread(){
                    public void run() {
                        try {
                            ImageLoaderInterface.imageLoader.getDiskCache().clear();
                            ImageLoaderInterface.imageLoader.getMemoryCache().clear();
                            Thread.sleep(1000);
                            handler.sendEmptyMessage(0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    };
                }.start();
            }else{
                showToast("没有缓存");
            }
        } else if (v == aboutWeBtn) {
            Intent intent = new Intent(context, AboutActivity.class);
            startActivity(intent);
        }
    }

    /**
     * This handler is created with the activity, so handleMessage runs on the main thread and the
     * worker can hand UI work back by sending message 0. The toast quotes size before it is
     * recomputed, so it reports the amount that was just cleared.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            ToastUtils.showShortToast(context, "已清空,共清理了" + size + "缓存");
            loadCurrentCacheSize();
        };
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The music and video toggles only save their new value. The push toggle also resumes or
        // stops push delivery through JPushInterface.
        if(buttonView == music_downBtn){
            ConfigKeep.setAllowWifiMusicDown(isChecked);
        }else if(buttonView == video_downBtn){
            ConfigKeep.setAllowWifiVideoDown(isChecked);
        }else if(buttonView == pushInfoStateBtn){
            if(isChecked){
                JPushInterface.resumePush(context.getApplicationContext());
            }else{
                JPushInterface.stopPush(context.getApplicationContext());
            }
            // Turning push off also sends the com.torvevo.nmg.action.PAUSE broadcast before the
            // choice is saved.
            if(!isChecked){
                Intent intent=new Intent("com.torvevo.nmg.action.PAUSE");
                sendBroadcast(intent);
            }
            ConfigKeep.setAllowPush(isChecked);
        }
    }

    /**
     * 获取缓存大小
     */
    private void loadCurrentCacheSize() {
        //是否初始化ImageLoader
        if (imageLoader != null && imageLoader.isInited()) {
            // Sums the lengths of the files directly inside the disk cache directory, not in its
            // subfolders. listFiles returns null when the directory cannot be listed, which leaves
            // the total at 0. For example, files of 1024 and 2048 bytes give 3072, which
            // Utils.byteToKbOrMb formats for display.
            long lengh = 0;
            File[] files = imageLoader.getDiskCache().getDirectory().listFiles();
            if (files != null) {
                for (File f:files)    {
                        lengh += f.length();
                }
            }
            size = Utils.byteToKbOrMb(lengh);
            cache_size.setText(size);
        }else {
            cache_size.setText("0kb");
        }
    }

}
